package com.norsavan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.norsavan.ui.NavActivity;

import org.robolectric.Robolectric;

/** Test helpers of the old sorting screens: the menu's ways in and what they show (backend and login: testsupport.LoggedInServer). */
final class OldSortSession {

    private OldSortSession() {
    }

    /** A menu tile for a fragment: NavActivity with extra "fragmentName" (and "bundle"). */
    static NavActivity nav(Class<? extends Fragment> fragment, Bundle bundle) {
        Intent i = new Intent().putExtra("fragmentName", fragment);
        if (bundle != null) {
            i.putExtra("bundle", bundle);
        }
        return Robolectric.buildActivity(NavActivity.class, i).setup().get();
    }

    static <A extends Activity> A open(Class<A> host, Intent extras) {
        return Robolectric.buildActivity(host, extras).setup().get();
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }
}
