/*
 * Connects the activity's annotated fields and click handler to the inflated layout, then releases
 * them again. The constructor looks up each required view by id, casts it, and stores it in the
 * matching field of the target. For the four clickable ids, it also installs a debouncing listener
 * that forwards to target.onClick. unbind clears the fields and the listeners, and after that the
 * binding cannot be used again.
 */
package com.norsavan.ui.newui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norsavan.bag.R;
import com.norsavan.ui.views.MyRadioGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class UnloadFromAirPlaneActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private UnloadFromAirPlaneActivity target;

    /**
     * These keep the views that received click listeners so unbind can remove those listeners
     * later.
     */
    private View view2131297566;
    private View view2131297434;
    private View view2131297409;
    private View view2131297600;

    @UiThread
    public UnloadFromAirPlaneActivity_ViewBinding(UnloadFromAirPlaneActivity target) {
        // Binds against the window's decor view, so every id is searched in the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnloadFromAirPlaneActivity_ViewBinding(final UnloadFromAirPlaneActivity target, View source) {
        this.target = target;

        View view;
        // A missing view or a view of the wrong type fails here, while the binding is set up, and
        // the field name is given in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.recyclerViewContainer = Utils.findRequiredViewAsType(source, R.id.recycler_container, "field 'recyclerViewContainer'", RecyclerView.class);
        target.etContainerNo = Utils.findRequiredViewAsType(source, R.id.et_container_no, "field 'etContainerNo'", EditText.class);
        target.rlScanDriverContainer = Utils.findRequiredViewAsType(source, R.id.rl_scan_driver_container, "field 'rlScanDriverContainer'", RelativeLayout.class);
        // tv_confirm is both a field and a click target, so it is looked up once and then cast
        // into tvConfirm.
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        view2131297409 = view;
        // DebouncingOnClickListener passes on only doClick, so a quick repeat tap does not run
        // onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        target.myRadioGroup = Utils.findRequiredViewAsType(source, R.id.my_radiogroup, "field 'myRadioGroup'", MyRadioGroup.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        target.rbT = Utils.findRequiredViewAsType(source, R.id.rb_t, "field 'rbT'", RadioButton.class);
        target.rbFT = Utils.findRequiredViewAsType(source, R.id.rb_ft, "field 'rbFT'", RadioButton.class);
        target.rbFY = Utils.findRequiredViewAsType(source, R.id.rb_fy, "field 'rbFY'", RadioButton.class);
        target.rbYT = Utils.findRequiredViewAsType(source, R.id.rb_yt, "field 'rbYT'", RadioButton.class);
        target.rbFYT = Utils.findRequiredViewAsType(source, R.id.rb_fyt, "field 'rbFYT'", RadioButton.class);
        // These ids have no field, so only the listener is installed and the view is kept for
        // unbind.
        view = Utils.findRequiredView(source, R.id.tv_no_qr, "method 'onClick'");
        view2131297566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClick'");
        view2131297434 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_placeholder, "method 'onClick'");
        view2131297600 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                NBSActionInstrumentation.onClickEventEnter(p0,this);
                target.onClick(p0);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnloadFromAirPlaneActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.title = null;
        target.recyclerViewContainer = null;
        target.etContainerNo = null;
        target.rlScanDriverContainer = null;
        target.tvConfirm = null;
        target.myRadioGroup = null;
        target.etRemark = null;
        target.rbT = null;
        target.rbFT = null;
        target.rbFY = null;
        target.rbYT = null;
        target.rbFYT = null;

        // Removing the listeners stops the views from holding a reference to the activity through
        // target.
        view2131297409.setOnClickListener(null);
        view2131297409 = null;
        view2131297566.setOnClickListener(null);
        view2131297566 = null;
        view2131297434.setOnClickListener(null);
        view2131297434 = null;
        view2131297600.setOnClickListener(null);
        view2131297600 = null;
    }
}
