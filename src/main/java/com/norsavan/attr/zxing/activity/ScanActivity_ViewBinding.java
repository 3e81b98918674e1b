/*
 * Connects ScanActivity's view fields to views in a layout and sends clicks on three of those
 * views to ScanActivity.onClick. The constructor looks up each view by id, and a missing required
 * view makes the lookup throw. Clickable views are cast into their fields, kept in this object and
 * given listeners that forward to the activity. unbind clears every bound field and removes the
 * listeners. It may run only once: a second call throws IllegalStateException.
 */
package com.norsavan.attr.zxing.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ScanActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, so a null value means the bindings are already cleared.
   */
  private ScanActivity target;

  /**
   * These three references exist only so that unbind can detach the click listeners.
   */
  private View ivLightView;
  private View qrcodeGalleryView;
  private View qrcodeBackView;

  @UiThread
  public ScanActivity_ViewBinding(ScanActivity target) {
    // The activity form searches the window's decor view, which holds the whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanActivity_ViewBinding(final ScanActivity target, View source) {
    this.target = target;

    target.scanPreview = Utils.findRequiredViewAsType(source, R.id.capture_preview, "field 'scanPreview'", SurfaceView.class);
    target.scanContainer = Utils.findRequiredView(source, R.id.capture_container, "field 'scanContainer'");
    target.scanCropView = Utils.findRequiredView(source, R.id.capture_crop_view, "field 'scanCropView'");
    target.scanLine = Utils.findRequiredViewAsType(source, R.id.capture_scan_line, "field 'scanLine'", ImageView.class);
    // Each clickable view is looked up once, then cast into its field, stored for unbind and given
    // a forwarding listener.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_light, "field 'iv_light' and method 'onClick'");
    target.iv_light = Utils.castView(view, R.id.iv_light, "field 'iv_light'", TextView.class);
    ivLightView = view;
    // The debouncing listener suppresses repeated clicks that arrive together before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      	// The enter and exit calls bracket the forwarded click for the instrumentation agent.
      	NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_g_gallery, "field 'qrcode_g_gallery' and method 'onClick'");
    target.qrcode_g_gallery = Utils.castView(view, R.id.qrcode_g_gallery, "field 'qrcode_g_gallery'", TextView.class);
    qrcodeGalleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      	NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    view = Utils.findRequiredView(source, R.id.qrcode_ic_back, "field 'qrcode_ic_back' and method 'onClick'");
    target.qrcode_ic_back = Utils.castView(view, R.id.qrcode_ic_back, "field 'qrcode_ic_back'", TextView.class);
    qrcodeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
      	NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onClick(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.scan_image = Utils.findRequiredViewAsType(source, R.id.scan_image, "field 'scan_image'", ImageView.class);
    target.scan_hint = Utils.findRequiredViewAsType(source, R.id.scan_hint, "field 'scan_hint'", TextView.class);
    target.tv_scan_result = Utils.findRequiredViewAsType(source, R.id.tv_scan_result, "field 'tv_scan_result'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanActivity target = this.target;
    // A second call fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.scanPreview = null;
    target.scanContainer = null;
    target.scanCropView = null;
    target.scanLine = null;
    target.iv_light = null;
    target.qrcode_g_gallery = null;
    target.qrcode_ic_back = null;
    target.scan_image = null;
    target.scan_hint = null;
    target.tv_scan_result = null;

    // The anonymous listeners capture target, so removing them keeps the views from holding the
    // activity.
    ivLightView.setOnClickListener(null);
    ivLightView = null;
    qrcodeGalleryView.setOnClickListener(null);
    qrcodeGalleryView = null;
    qrcodeBackView.setOnClickListener(null);
    qrcodeBackView = null;
  }
}
