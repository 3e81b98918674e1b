/*
 * Binds views from an inflated departure-form layout into the fields of a DepartureFormFragment
 * and wires its OK button to the fragment's onClick, then reverses both on unbind. The constructor
 * writes straight into the target's fields, so those fields must be reachable from this package.
 * The fragment keeps the returned object and must call unbind exactly once, after the constructor,
 * because a second call throws.
 */
package com.norsavan.ui.newui.departure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.attr.AutoSoftInputEditText;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DepartureFormFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private DepartureFormFragment target;

  /**
   * Kept so unbind can remove the listener set on the OK button.
   */
  private View okBtnView;

  /**
   * Must run on the UI thread with the inflated root as source, before any code reads the target's
   * view fields.
   */
  @UiThread
  public DepartureFormFragment_ViewBinding(final DepartureFormFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is missing from source or the view is
    // not of the given class, so a layout change fails here rather than later in the fragment.
    target.tvFlightNo = Utils.findRequiredViewAsType(source, R.id.tv_flight_no, "field 'tvFlightNo'", TextView.class);
    target.tvFlightDate = Utils.findRequiredViewAsType(source, R.id.tv_flight_date, "field 'tvFlightDate'", TextView.class);
    target.tvRegNo = Utils.findRequiredViewAsType(source, R.id.tv_reg_no, "field 'tvRegNo'", TextView.class);
    target.tvStd = Utils.findRequiredViewAsType(source, R.id.tv_std, "field 'tvStd'", TextView.class);
    target.tvNormalBag = Utils.findRequiredViewAsType(source, R.id.tv_normal_bag, "field 'tvNormalBag'", TextView.class);
    target.tvRushBag = Utils.findRequiredViewAsType(source, R.id.tv_rush_bag, "field 'tvRushBag'", TextView.class);
    // Bound as TextView although the id and field name start with et_, so the field only needs
    // TextView methods.
    target.etActCheckinWeight = Utils.findRequiredViewAsType(source, R.id.et_act_checkin_weight, "field 'etActCheckinWeight'", TextView.class);
    target.tvTransferCount = Utils.findRequiredViewAsType(source, R.id.tv_transfer_count, "field 'tvTransferCount'", TextView.class);
    target.etActTransportCount = Utils.findRequiredViewAsType(source, R.id.et_act_transport_count, "field 'etActTransportCount'", TextView.class);
    target.tvSortCount = Utils.findRequiredViewAsType(source, R.id.tv_sort_count, "field 'tvSortCount'", TextView.class);
    target.textSy = Utils.findRequiredViewAsType(source, R.id.text_sy, "field 'textSy'", TextView.class);
    target.llNotPVGCountContainer = Utils.findRequiredViewAsType(source, R.id.ll_not_pvg_count_container, "field 'llNotPVGCountContainer'", LinearLayout.class);
    target.llPVGCountContainer = Utils.findRequiredViewAsType(source, R.id.ll_pvg_count_container, "field 'llPVGCountContainer'", LinearLayout.class);
    target.llT1S1Container = Utils.findRequiredViewAsType(source, R.id.ll_t1_s1_container, "field 'llT1S1Container'", LinearLayout.class);
    // These three inputs are cast to the project's AutoSoftInputEditText, so the layout must
    // declare that view type for these ids.
    target.etActS1Count = Utils.findRequiredViewAsType(source, R.id.et_act_s1_count, "field 'etActS1Count'", AutoSoftInputEditText.class);
    target.etActT1Count = Utils.findRequiredViewAsType(source, R.id.et_act_t1_count, "field 'etActT1Count'", AutoSoftInputEditText.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
    target.tvDepartCount = Utils.findRequiredViewAsType(source, R.id.tv_depart_count, "field 'tvDepartCount'", TextView.class);
    target.tvT1Value = Utils.findRequiredViewAsType(source, R.id.tv_t1_value, "field 'tvT1Value'", TextView.class);
    target.tvS1Value = Utils.findRequiredViewAsType(source, R.id.tv_s1_value, "field 'tvS1Value'", TextView.class);
    target.tvOtherValue = Utils.findRequiredViewAsType(source, R.id.tv_other_value, "field 'tvOtherValue'", TextView.class);
    target.etActSortCount = Utils.findRequiredViewAsType(source, R.id.et_act_sort_count, "field 'etActSortCount'", AutoSoftInputEditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // Only the view is fetched here; the string names the target method for ButterKnife's error
    // message.
    view = Utils.findRequiredView(source, R.id.ok_btn, "method 'onClick'");
    okBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so onClick is not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The enter and exit instrumentation calls bracket the fragment's handler so that its work
        // is timed as one click event.
        NBSActionInstrumentation.onClickEventEnter(clickedView, this);
        target.onClick(clickedView);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DepartureFormFragment target = this.target;
    // Reading the field into a local first lets the null check and the clearing below act on the
    // same reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the object already counts as unbound when the fields are
    // nulled.
    this.target = null;

    target.tvFlightNo = null;
    target.tvFlightDate = null;
    target.tvRegNo = null;
    target.tvStd = null;
    target.tvNormalBag = null;
    target.tvRushBag = null;
    target.etActCheckinWeight = null;
    target.tvTransferCount = null;
    target.etActTransportCount = null;
    target.tvSortCount = null;
    target.textSy = null;
    target.llNotPVGCountContainer = null;
    target.llPVGCountContainer = null;
    target.llT1S1Container = null;
    target.etActS1Count = null;
    target.etActT1Count = null;
    target.tvTotalCount = null;
    target.tvDepartCount = null;
    target.tvT1Value = null;
    target.tvS1Value = null;
    target.tvOtherValue = null;
    target.etActSortCount = null;
    target.etRemark = null;

    // Removing the listener drops the anonymous class, which captures target, so the button no
    // longer refers to the fragment.
    okBtnView.setOnClickListener(null);
    okBtnView = null;
  }
}
