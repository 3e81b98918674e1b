package com.norsavan.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the arrival, departure, rota, query and offline screens: the menu's ways in (backend and login: testsupport.LoggedInServer). */
final class OldArrivalSession {

    private OldArrivalSession() {
    }

    /** A menu tile for a fragment (FunctionItemAdapter): NavActivity, or NavToolBarActivity for "navTool" tiles, with extra "fragmentName". */
    static FragmentActivity tile(Class<? extends Fragment> fragment, boolean navTool) {
        Intent i = new Intent().putExtra("fragmentName", fragment);
        return navTool ? Robolectric.buildActivity(NavToolBarActivity.class, i).setup().get()
                : Robolectric.buildActivity(NavActivity.class, i).setup().get();
    }

    /** The screen a host started with startActivity(Class, Bundle): NavActivity with "fragmentName" and "bundle". */
    static NavActivity next(FragmentActivity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(NavActivity.class, started).setup().get();
    }

    static Fragment shown(FragmentActivity a) {
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    static void setText(Fragment f, int id, String value) {
        ((TextView) f.getView().findViewById(id)).setText(value);
    }

    static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    /** Whether the page's busy dialog (BaseFragment's) has been shown and is closed again: the query it opened with is answered. */
    static boolean answered(Fragment page) throws Exception {
        java.lang.reflect.Field busy = BaseFragment.class.getDeclaredField("mProgressdlg");
        busy.setAccessible(true);
        android.app.Dialog dialog = (android.app.Dialog) busy.get(page);
        return dialog != null && !dialog.isShowing();
    }

    /** Runs the main looper for half a second, for answers that should not come. */
    static void settle() throws Exception {
        TestSession.waitUntil(() -> false, 500);
    }
}
