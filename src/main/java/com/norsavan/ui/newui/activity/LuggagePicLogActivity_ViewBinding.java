/*
 * Connects LuggagePicLogActivity's toolbar, title and list fields to their views by resource id,
 * and clears them again on unbind.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsavan.bag.R;

public class LuggagePicLogActivity_ViewBinding implements Unbinder {
  private LuggagePicLogActivity target;

  @UiThread
  public LuggagePicLogActivity_ViewBinding(LuggagePicLogActivity target) {
    // Looks up the views in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuggagePicLogActivity_ViewBinding(LuggagePicLogActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerViewPicLog = Utils.findRequiredViewAsType(source, R.id.recyclerview_pic_log, "field 'recyclerViewPicLog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuggagePicLogActivity target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.recyclerViewPicLog = null;
  }
}
