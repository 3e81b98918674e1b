/*
 * Looks up the required buttons, progress text, list and container-number text in the RFID
 * multi-pick layout and stores each in the matching fragment field. unbind nulls them again, so
 * the fragment must not use these fields after unbind.
 */
package com.norsavan.ui.rfid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsavan.bag.R;

public class RfidBagPickMulti2Fragment_ViewBinding implements Unbinder {
    private RfidBagPickMulti2Fragment target;

    /**
     * Each lookup fails at once if its view ID is missing from the source view or has the wrong
     * type, so the layout must contain all six views.
     */
    @UiThread
    public RfidBagPickMulti2Fragment_ViewBinding(RfidBagPickMulti2Fragment target, View source) {
        this.target = target;

        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
        target.resetBtn = Utils.findRequiredViewAsType(source, R.id.reset_btn, "field 'resetBtn'", Button.class);
        target.hzBtn = Utils.findRequiredViewAsType(source, R.id.hz_btn, "field 'hzBtn'", Button.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.lv_bag, "field 'listview'", ListView.class);
        target.containerNumText = Utils.findRequiredViewAsType(source, R.id.container_num_text, "field 'containerNumText'", TextView.class);
    }

    /**
     * Drops the fragment reference first, so a second call throws instead of clearing fields
     * twice.
     */
    @Override
    @CallSuper
    public void unbind() {
        RfidBagPickMulti2Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.okBtn = null;
        target.resetBtn = null;
        target.hzBtn = null;
        target.tvProgress = null;
        target.listview = null;
        target.containerNumText = null;
    }
}
