/*
 * Connects BagActivity's pager and four radio buttons to views in its layout and routes each
 * button's clicks to BagActivity.onClick. The constructor looks up every view, stores it in the
 * activity's fields and attaches a listener. unbind later clears those fields and listeners, and
 * may be called only once.
 */
package com.norsavan.ui.newui.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BagActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here marks the bindings as already
   * cleared.
   */
  private BagActivity target;

  /**
   * The button views are kept here as well as in the activity, so unbind can still detach their
   * listeners after clearing the activity's fields.
   */
  private View rbBagPickView;

  private View rbBagPickReturnView;

  private View rbFlightLinkView;

  private View rbFlightDynamicView;

  /**
   * Uses the window's decor view as the root, so the views are searched for across the whole
   * activity window.
   */
  @UiThread
  public BagActivity_ViewBinding(BagActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BagActivity_ViewBinding(final BagActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.rb_bag_pick, "field 'rbBagPick' and method 'onClick'");
    target.rbBagPick = Utils.castView(view, R.id.rb_bag_pick, "field 'rbBagPick'", RadioButton.class);
    rbBagPickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    view = Utils.findRequiredView(source, R.id.rb_bag_pick_return, "field 'rbBagPickReturn' and method 'onClick'");
    target.rbBagPickReturn = Utils.castView(view, R.id.rb_bag_pick_return, "field 'rbBagPickReturn'", RadioButton.class);
    rbBagPickReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    view = Utils.findRequiredView(source, R.id.rb_flight_link, "field 'rbFlightLink' and method 'onClick'");
    target.rbFlightLink = Utils.castView(view, R.id.rb_flight_link, "field 'rbFlightLink'", RadioButton.class);
    rbFlightLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
    view = Utils.findRequiredView(source, R.id.rb_flight_dynamic, "field 'rbFlightDynamic' and method 'onClick'");
    target.rbFlightDynamic = Utils.castView(view, R.id.rb_flight_dynamic, "field 'rbFlightDynamic'", RadioButton.class);
    rbFlightDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        NBSActionInstrumentation.onClickEventEnter(p0, this);
        target.onClick(p0);
        NBSActionInstrumentation.onClickEventExit();

      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling target first makes a second call throw instead of clearing twice.
    BagActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.rbBagPick = null;
    target.rbBagPickReturn = null;
    target.rbFlightLink = null;
    target.rbFlightDynamic = null;

    // Removing the listeners drops each anonymous listener's captured reference to the activity.
    rbBagPickView.setOnClickListener(null);
    rbBagPickView = null;
    rbBagPickReturnView.setOnClickListener(null);
    rbBagPickReturnView = null;
    rbFlightLinkView.setOnClickListener(null);
    rbFlightLinkView = null;
    rbFlightDynamicView.setOnClickListener(null);
    rbFlightDynamicView = null;
  }
}
