/*
 * Binds the scan button of the RFID bag pick fragment and forwards its clicks to the fragment's
 * onClick. Clicks go through a debouncing listener wrapped in tracing calls. The view reference is
 * kept so unbind can detach the listener.
 */
package com.norsavan.ui.rfid.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RfidBagPickFragment_ViewBinding implements Unbinder {
    private RfidBagPickFragment target;

    private View scanBtnView;

    /**
     * Fails if the scan button is missing from the layout or is not a Button, then stores it in
     * the fragment and attaches the click listener.
     */
    @UiThread
    public RfidBagPickFragment_ViewBinding(final RfidBagPickFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.scan_btn, "field 'scanBtn' and method 'onClick'");
        target.scanBtn = Utils.castView(view, R.id.scan_btn, "field 'scanBtn'", Button.class);
        scanBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked,this);
                target.onClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Can run once only; a second call throws. It clears the fragment's button field and removes
     * the click listener so neither holds the view.
     */
    @Override
    @CallSuper
    public void unbind() {
        RfidBagPickFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanBtn = null;

        scanBtnView.setOnClickListener(null);
        scanBtnView = null;
    }
}
