/*
 * Butter Knife binding for BasDepartureDetailShowActivity: the constructor finds the toolbar under
 * the given root and assigns it to the activity, and unbind nulls that field and the stored
 * target. Calling unbind twice throws IllegalStateException.
 */
package com.norsavan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsavan.bag.R;

/**
 * Binds the toolbar of BasDepartureDetailShowActivity; unbind clears it.
 */
public class BasDepartureDetailShowActivity_ViewBinding implements Unbinder {
    private BasDepartureDetailShowActivity target;

    @UiThread
    public BasDepartureDetailShowActivity_ViewBinding(BasDepartureDetailShowActivity target) {
        // Searches the whole window through its decor view, which holds the content only after
        // setContentView has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BasDepartureDetailShowActivity_ViewBinding(BasDepartureDetailShowActivity target, View source) {
        this.target = target;
        // Fails at once if R.id.toolbar is absent or not a Toolbar, rather than leaving the field
        // null.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BasDepartureDetailShowActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field, so the binding can never be used again after
        // this call.
        this.target = null;
        target.toolbar = null;
    }
}
