/*
 * Implements the ButterKnife binding that ButterKnife.bind in onCreateView creates. The
 * constructor finds each view by id in the inflated layout and stores it in the fragment's field;
 * unbind then clears those fields.
 */
package com.norsavan.ui.newui.loaddoc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsavan.attr.MyEditText;
import com.norsavan.bag.R;

public class LoadPickFragment_ViewBinding implements Unbinder {
  private LoadPickFragment target;

  /**
   * Utils.findRequiredViewAsType throws if a view is missing from the layout or has another type,
   * with the field name given in the message.
   */
  @UiThread
  public LoadPickFragment_ViewBinding(LoadPickFragment target, View source) {
    this.target = target;

    target.tvLoadProgress = Utils.findRequiredViewAsType(source, R.id.tv_load_progress, "field 'tvLoadProgress'", TextView.class);
    target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
    target.tvBagNum = Utils.findRequiredViewAsType(source, R.id.tv_bag_num, "field 'tvBagNum'", TextView.class);
    target.tvContainerNum = Utils.findRequiredViewAsType(source, R.id.tv_container_num, "field 'tvContainerNum'", TextView.class);
    target.tvCargoNum = Utils.findRequiredViewAsType(source, R.id.tv_cargo_num, "field 'tvCargoNum'", TextView.class);
    target.swContainerMode = Utils.findRequiredViewAsType(source, R.id.sw_container_mode, "field 'swContainerMode'", Switch.class);
    target.etBagNo = Utils.findRequiredViewAsType(source, R.id.et_bag_no, "field 'etBagNo'", MyEditText.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.bagPickLinear = Utils.findRequiredViewAsType(source, R.id.bag_pick_linear, "field 'bagPickLinear'", LinearLayout.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
  }

  /**
   * A second unbind throws because the target is cleared first; after that, every bound field on
   * the fragment is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoadPickFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoadProgress = null;
    target.pbLoad = null;
    target.tvBagNum = null;
    target.tvContainerNum = null;
    target.tvCargoNum = null;
    target.swContainerMode = null;
    target.etBagNo = null;
    target.ivResult = null;
    target.tvResult = null;
    target.bagPickLinear = null;
    target.llResult = null;
  }
}
