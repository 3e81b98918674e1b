/*
 * Tests how NavActivity hosts the fragment whose class is passed in the "fragmentName" extra. Two
 * minimal fragments are defined here: MenuFragment shows an empty view, and FlightFragment also
 * records the last scan code it was given. In the tests, a hosted MenuFragment calls
 * BaseFragment's startActivity or startActivityWithToolbar with a bundle. The captured intent is
 * then used to build the next host, and the test checks the hosted fragment, its arguments, the
 * toolbar title and scan forwarding. The @After method stops the log dumper that App starts.
 */
package com.norsavan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsavan.App;
import com.norsavan.bag.R;
import com.norsavan.ui.fragment.BaseFragment;
import com.norsavan.util.LogcatHelper;
import com.obmeren.ScanerCallBack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Neither test logs in or starts the backend; they use only fragments declared in this class.
 */
@RunWith(RobolectricTestRunner.class)
public class NavActivityTest {

    /** A menu function screen that opens another one with arguments. */
    public static class MenuFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // An empty FrameLayout is enough; the tests only check which fragment is hosted and
            // what reaches it.
            return new FrameLayout(inflater.getContext());
        }
    }

    /** The screen opened with arguments; it takes scans. */
    public static class FlightFragment extends BaseFragment implements ScanerCallBack {
        /**
         * Holds the last code passed to returnScanCode and stays null until a scan arrives.
         */
        String scanned;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void returnScanCode(String code) {
            scanned = code;
        }
    }

    @After
    public void stopLogDumper() {
        // App.onCreate starts the log dumper of the process-wide LogcatHelper; the next test's App starts it again.
        LogcatHelper.getInstance(App.getInstance()).stop();
    }

    @Test
    public void hostedFragmentGetsTheBundleAsArgumentsAndTheScans() {
        // A Class object is Serializable, so it travels as a serializable extra, which is how
        // NavActivity is told which fragment to show.
        Intent menu = new Intent().putExtra("fragmentName", MenuFragment.class);
        NavActivity first = Robolectric.buildActivity(NavActivity.class, menu).setup().get();
        // R.id.frameLayout is the host's fragment container, and both hosts are checked through
        // it.
        MenuFragment menuFragment = (MenuFragment) first.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertNotNull(menuFragment);

        Bundle bundle = new Bundle();
        bundle.putString("flightNo", "MU5101");
        bundle.putString("flightDate", "2026-12-16");
        // BaseFragment.startActivity is expected to start another NavActivity that hosts
        // FlightFragment, with the bundle as its arguments.
        menuFragment.startActivity(FlightFragment.class, bundle);

        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), started.getComponent().getClassName());
        // The second host is built from the captured intent, since Robolectric records started
        // activities without launching them.
        NavActivity second = Robolectric.buildActivity(NavActivity.class, started).setup().get();
        Fragment shown = second.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(shown instanceof FlightFragment);
        assertEquals("MU5101", shown.getArguments().getString("flightNo"));
        assertEquals("2026-12-16", shown.getArguments().getString("flightDate"));

        // The scan is given to the activity; FlightFragment only receives it if the activity
        // passes it on to the fragment shown.
        second.returnScanCode("3781100001");
        assertEquals("3781100001", ((FlightFragment) shown).scanned);

        // after a screen change and Back, scans reach the screen shown again
        second.changeFragment(new MenuFragment());
        // Runs the queued replace now, so the back stack holds it before the pop.
        second.getSupportFragmentManager().executePendingTransactions();
        second.popBackStack();
        // After the pop, FlightFragment is shown again.
        second.getSupportFragmentManager().executePendingTransactions();
        second.returnScanCode("3781100002");
        // The check is on the same FlightFragment instance as before, which shows the scan went to
        // the fragment restored by Back and not to MenuFragment.
        assertEquals("3781100002", ((FlightFragment) shown).scanned);
    }

    @Test
    public void toolbarHostShowsTheTitleFromTheBundle() {
        Intent menu = new Intent().putExtra("fragmentName", MenuFragment.class);
        NavActivity first = Robolectric.buildActivity(NavActivity.class, menu).setup().get();
        MenuFragment menuFragment = (MenuFragment) first.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        Bundle bundle = new Bundle();
        bundle.putString("title", "航班详情");
        bundle.putString("flightNo", "MU5101");
        // The "title" entry in the bundle is what the toolbar host shows; flightNo still arrives
        // as a fragment argument.
        menuFragment.startActivityWithToolbar(FlightFragment.class, bundle);

        Intent started = shadowOf(first).getNextStartedActivity();
        assertEquals(NavToolBarActivity.class.getName(), started.getComponent().getClassName());
        NavToolBarActivity host = Robolectric.buildActivity(NavToolBarActivity.class, started).setup().get();
        // NavToolBarActivity puts the bundle's title on its action bar.
        assertEquals("航班详情", host.getSupportActionBar().getTitle());
        Fragment shown = host.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertEquals("MU5101", shown.getArguments().getString("flightNo"));
        // The toolbar host forwards scans to its fragment in the same way as NavActivity.
        host.returnScanCode("3781100001");
        assertEquals("3781100001", ((FlightFragment) shown).scanned);
    }
}
