package com.norsavan.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.norsavan.App;
import com.norsavan.testsupport.TestServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.NavActivity;
import com.norsavan.util.LogcatHelper;

import org.robolectric.Robolectric;

import stubs.backend.BackendServer;

/** Test session of the old sorting screens: the backend replacement, a login through LoginActivity, the menu's ways in. */
final class OldSortSession {

    final BackendServer server;

    private OldSortSession(BackendServer server) {
        this.server = server;
    }

    /** Starts the backend replacement and logs in through the launcher screen as the given user. */
    static OldSortSession login(String user, String password) throws Exception {
        OldSortSession s = new OldSortSession(TestServer.start());
        TestSession.login(user, password);
        return s;
    }

    void close() {
        server.stop();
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
