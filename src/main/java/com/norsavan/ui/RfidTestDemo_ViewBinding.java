/*
 * Connects RfidTestDemo to its layout. The constructor looks up the text view and two edit fields
 * by id and stores them on the activity. It also attaches a debouncing click listener to each of
 * the seven buttons, which calls process and wraps the call in the tracing agent's click
 * enter/exit hooks. unbind reverses this by clearing the activity's fields and detaching every
 * listener, and it may run only once.
 */
package com.norsavan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RfidTestDemo_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also serves as the guard against a second unbind.
     */
    private RfidTestDemo target;

    /**
     * Button references are kept only so unbind can detach their listeners.
     */
    private View btnSingleView;
    private View btnMultiView;
    private View btnStopView;
    private View btnWriteView;
    private View btnWriteUserView;
    private View btnSetPowerView;
    private View btnGetPowerView;

    @UiThread
    public RfidTestDemo_ViewBinding(RfidTestDemo target) {
        // Uses the window's decor view as the root, so the ids are searched across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RfidTestDemo_ViewBinding(final RfidTestDemo target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with an exception that names the field or method when an id is
        // missing from the layout, or, for typed lookups, when the view has the wrong class.
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.etWriteContent = Utils.findRequiredViewAsType(source, R.id.et_write_content, "field 'etWriteContent'", EditText.class);
        target.etPower = Utils.findRequiredViewAsType(source, R.id.et_power, "field 'etPower'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_single, "method 'process'");
        btnSingleView = view;
        // The debouncing listener drops rapid repeat clicks before doClick. The enter/exit pair
        // around process lets the tracing agent measure the click, and passes the listener itself
        // as the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.process(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_multi, "method 'process'");
        btnMultiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.process(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_stop, "method 'process'");
        btnStopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.process(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_write, "method 'process'");
        btnWriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.process(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_write_user, "method 'process'");
        btnWriteUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.process(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_setpower, "method 'process'");
        btnSetPowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.process(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Every button uses the same process method, which tells them apart by view id, so adding
        // a button means adding both a lookup here and a case there.
        view = Utils.findRequiredView(source, R.id.btn_getpower, "method 'process'");
        btnGetPowerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0, this);
                target.process(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RfidTestDemo target = this.target;
        // Calling unbind a second time throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvContent = null;
        target.etWriteContent = null;
        target.etPower = null;

        // Detaching the listeners stops the views from keeping a reference to the activity through
        // process after unbind.
        btnSingleView.setOnClickListener(null);
        btnSingleView = null;
        btnMultiView.setOnClickListener(null);
        btnMultiView = null;
        btnStopView.setOnClickListener(null);
        btnStopView = null;
        btnWriteView.setOnClickListener(null);
        btnWriteView = null;
        btnWriteUserView.setOnClickListener(null);
        btnWriteUserView = null;
        btnSetPowerView.setOnClickListener(null);
        btnSetPowerView = null;
        btnGetPowerView.setOnClickListener(null);
        btnGetPowerView = null;
    }
}
