/*
 * Butter Knife binding for ArrivalQualityActivity: the constructor looks up the toolbar and title
 * views in the given root and assigns them to the activity's fields. unbind nulls those fields and
 * the stored target, and a second call to unbind throws.
 */
package com.norsavan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norsavan.bag.R;

/**
 * Binds the toolbar and title of ArrivalQualityActivity; unbind clears them.
 */
public class ArrivalQualityActivity_ViewBinding implements Unbinder {
    private ArrivalQualityActivity target;

    @UiThread
    public ArrivalQualityActivity_ViewBinding(ArrivalQualityActivity target) {
        // Uses the window decor view as the search root, so it must run after setContentView or
        // the views will not be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ArrivalQualityActivity_ViewBinding(ArrivalQualityActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is of another type; the
        // string names the field in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ArrivalQualityActivity target = this.target;
        // A cleared target marks a binding already undone, so a second unbind fails instead of
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.toolbar = null;
        target.title = null;
    }
}
