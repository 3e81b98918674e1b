/*
 * Binds the main screen's views into Main2Activity. The constructor finds each view by id under a
 * root view and assigns it to the matching activity field. The two image views also get debounced
 * click listeners that forward to target.onClick. These two are kept here as well so that unbind
 * can remove their listeners. unbind works only once; it nulls every field on the activity and
 * detaches both listeners.
 */
package com.norsavan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.attr.MyEditText;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class Main2Activity_ViewBinding implements Unbinder {
  private Main2Activity target;

  /**
   * Holds the menu image view so unbind can remove its click listener.
   */
  private View view2131296835;

  /**
   * Holds the switch image view for the same reason.
   */
  private View view2131296846;

  @UiThread
  public Main2Activity_ViewBinding(Main2Activity target) {
    // Looks up views under the decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Main2Activity_ViewBinding(final Main2Activity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Fails with a message naming the field if et_info is missing or is not a MyEditText.
    target.etInfo = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'etInfo'", MyEditText.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvBagTotal = Utils.findRequiredViewAsType(source, R.id.tv_bag_total, "field 'tvBagTotal'", TextView.class);
    target.tvBagTotalDesc = Utils.findRequiredViewAsType(source, R.id.tv_bag_total_desc, "field 'tvBagTotalDesc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    view2131296835 = view;
    // Shares target.onClick with the switch listener below; the activity tells them apart by the
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    // Views without listeners need no local copy, because unbind only has to null the activity
    // field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_title_1, "field 'tvTitle1'", TextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.tv_title_2, "field 'tvTitle2'", TextView.class);
    target.tvTitle3 = Utils.findRequiredViewAsType(source, R.id.tv_title_3, "field 'tvTitle3'", TextView.class);
    target.tvTitle4 = Utils.findRequiredViewAsType(source, R.id.tv_title_4, "field 'tvTitle4'", TextView.class);
    target.tvTitle5 = Utils.findRequiredViewAsType(source, R.id.tv_title_5, "field 'tvTitle5'", TextView.class);
    target.tvTitle6 = Utils.findRequiredViewAsType(source, R.id.tv_title_6, "field 'tvTitle6'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_switch, "field 'ivSwitch' and method 'onClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_switch, "field 'ivSwitch'", ImageView.class);
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Main2Activity target = this.target;
    // A second unbind throws, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etInfo = null;
    target.tvNotice = null;
    target.tvBagTotal = null;
    target.tvBagTotalDesc = null;
    target.ivMenu = null;
    target.recyclerView = null;
    target.tvTitle1 = null;
    target.tvTitle2 = null;
    target.tvTitle3 = null;
    target.tvTitle4 = null;
    target.tvTitle5 = null;
    target.tvTitle6 = null;
    target.ivSwitch = null;
    target.tvLocal = null;

    // The listener captures target, so it is removed to stop the view keeping the activity
    // reachable.
    view2131296835.setOnClickListener(null);
    view2131296835 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
  }
}
