package com.norsavan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.LogcatHelper;

import org.robolectric.Robolectric;

/** Test session of the old sorting screens: the backend replacement, a login through LoginActivity, the menu's ways in. */
final class OldSortSession extends LoggedInServer {

    /** For each test: the backend replacement, and the given user logged in as LoginActivity logs in. */
    OldSortSession(String user, String password) {
        super(user, password);
    }

    @Override
    protected void after() {
        super.after();
        LogcatHelper.getInstance(App.getInstance()).stop();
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
