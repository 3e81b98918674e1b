/*
 * Connects the fragment's annotated fields and its click handler to views in the root layout. The
 * constructor looks up each required view, assigns the fields, and gives the date field, search
 * button and detail button a debouncing listener. That listener forwards to the fragment's onClick
 * inside NBS click tracing. The three clickable views are kept in fields so that unbind can detach
 * their listeners.
 */
package com.norsavan.ui.newui.bag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BagTrackFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private BagTrackFragment target;

  private View view2131296647;

  private View view2131296704;

  private View view2131297447;

  @UiThread
  public BagTrackFragment_ViewBinding(final BagTrackFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here rather than later.
    target.etBagNo = Utils.findRequiredViewAsType(source, R.id.et_bag_no, "field 'etBagNo'", EditText.class);
    // The date field is both a bound field and a click source, so it is found once, then cast for
    // the field and given a listener.
    view = Utils.findRequiredView(source, R.id.et_flight_date, "field 'etFlightDate' and method 'onClick'");
    target.etFlightDate = Utils.castView(view, R.id.et_flight_date, "field 'etFlightDate'", EditText.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.ivBagImage = Utils.findRequiredViewAsType(source, R.id.iv_bag_image, "field 'ivBagImage'", ImageView.class);
    target.tvBagNo = Utils.findRequiredViewAsType(source, R.id.tv_bag_no, "field 'tvBagNo'", TextView.class);
    target.tvPsnInfo = Utils.findRequiredViewAsType(source, R.id.tv_psn_info, "field 'tvPsnInfo'", TextView.class);
    target.tvContainerNo = Utils.findRequiredViewAsType(source, R.id.tv_container_no, "field 'tvContainerNo'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.fl_search, "method 'onClick'");
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onClick'");
    view2131297447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BagTrackFragment target = this.target;
    // A second unbind throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etBagNo = null;
    target.etFlightDate = null;
    target.ivBagImage = null;
    target.tvBagNo = null;
    target.tvPsnInfo = null;
    target.tvContainerNo = null;
    target.recyclerView = null;

    // Removing the listeners stops these views from keeping a reference to the fragment.
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131297447.setOnClickListener(null);
    view2131297447 = null;
  }
}
