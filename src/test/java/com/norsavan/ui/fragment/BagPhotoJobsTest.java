/*
 * Exercises the photo gallery, the flight progress page and the local bag-progress screens under
 * Robolectric against a logged-in test server. Lists are driven through their adapters. pick fires
 * a quick-adapter item click, and photoPage follows the recorded start intent into
 * PhotoShowActivity and builds it by hand. The last three tests leave a screen while its request
 * is still pending, two of them with the server stopped so the request fails. They then wait with
 * TestSession.awaitReplies and pass when nothing throws.
 */
package com.norsavan.ui.fragment;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.testsupport.TestSession;
import com.norsavan.ui.NavActivity;
import com.norsavan.ui.NavToolBarActivity;
import com.norsavan.ui.bag.PhotoShowActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.norsavan.ui.fragment.OldArrivalSession.*;
import static com.norsavan.testsupport.TestSession.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 图片查看 with the photo pages, 进度查询 with its op-log timeline, from their menu tiles. */
@RunWith(RobolectricTestRunner.class)
public class BagPhotoJobsTest {

    @Rule
    public final LoggedInServer session = new LoggedInServer("admin", "Admin1234");

    @SuppressWarnings("unchecked")
    private static void pick(RecyclerView list, int position) {
        BaseQuickAdapter<Object, ?> adapter = (BaseQuickAdapter<Object, ?>) list.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
    }

    /** The photo screen a page started, with its first page shown. */
    private static PhotoShowFragment photoPage(FragmentActivity from) throws Exception {
        // Robolectric records started intents without launching them; this takes the next one and
        // requires it to target the photo screen.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(PhotoShowActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the photo screen adds its fragments before
        // they are read.
        PhotoShowActivity photos = Robolectric.buildActivity(PhotoShowActivity.class, started).setup().get();
        waitUntil(() -> !photos.getSupportFragmentManager().getFragments().isEmpty());
        PhotoShowFragment page = (PhotoShowFragment) photos.getSupportFragmentManager().getFragments().get(0);
        assertNotNull(page.getView().findViewById(R.id.iv_photo));
        return page;
    }

    @Test
    public void galleryOpensTheBagsPhotos() throws Exception {
        NavActivity host = (NavActivity) tile(ImageGalleryFragment.class, false);
        ImageGalleryFragment gallery = (ImageGalleryFragment) shown(host);
        click(gallery, R.id.query_btn);                                  // today's photos of every bag
        RecyclerView grid = gallery.getView().findViewById(R.id.grid_recycler);
        // More than one photo is required because the test later pages to the second one.
        waitUntil(() -> grid.getAdapter().getItemCount() > 1);
        // Comparing the hint with the query_success string confirms the answer itself, not only
        // that rows appeared.
        assertEquals(gallery.getString(R.string.query_success), text(gallery, R.id.hint_text));
        pick(grid, 0);
        FragmentActivity photos = photoPage(host).getActivity();
        TextView panelBag = photos.findViewById(R.id.bag_no_edit);      // the info panel's header
        TextView pageBag = photos.findViewById(R.id.tv_current_matrix);
        // After the click, the test waits until the panel header's text matches tv_current_matrix,
        // the label of the current page.
        panelBag.performClick();
        waitUntil(() -> pageBag.getText().toString().equals(panelBag.getText().toString()));
        // the next photo: its own bag in the panel
        ((ViewPager) photos.findViewById(R.id.pvp_image)).setCurrentItem(1);
        // After paging to item 1 the header is clicked twice, then the same match is awaited, now
        // expected to be 3781100001.
        panelBag.performClick();
        panelBag.performClick();
        waitUntil(() -> pageBag.getText().toString().equals(panelBag.getText().toString()));
        assertEquals("3781100001", panelBag.getText().toString());
    }

    @Test
    public void flightProgressListsTheStepsWithTheirTimes() throws Exception {
        NavActivity host = (NavActivity) tile(BagProgressFragment.class, false);
        Fragment progress = shown(host);
        // The flight progress page is filled from a scanned bag number, with no flight typed.
        host.returnScanCode("3781100001");
        android.widget.ListView steps = progress.getView().findViewById(R.id.listview);
        waitUntil(() -> steps.getAdapter() != null && steps.getAdapter().getCount() > 0);
        android.view.View first = steps.getAdapter().getView(0, null, steps);
        String line = ((android.widget.TextView) first.findViewById(R.id.tv_logInfo)).getText().toString();
        // Each step line must contain a time written as two digits, a colon and two digits. (?s)
        // lets the dot cross line breaks, and the line itself is the failure message.
        assertEquals(line, true, line.matches("(?s).*\\d\\d:\\d\\d.*"));
    }

    @Test
    public void bagProgressShowsItsTimelineAndPhoto() throws Exception {
        // In these tests tile's second argument is true for the screen hosted in
        // NavToolBarActivity and false for those hosted in NavActivity.
        NavToolBarActivity search = (NavToolBarActivity) tile(BagProcessLocalSearchFragment.class, true);
        BagProcessLocalSearchFragment find = (BagProcessLocalSearchFragment) shown(search);
        search.returnScanCode("3781200002");
        RecyclerView bags = find.getView().findViewById(R.id.result_recycler);
        waitUntil(() -> bags.getAdapter().getItemCount() > 0);
        pick(bags, 0);

        // Choosing a result starts a new toolbar host; as with the photo screen, the recorded
        // intent is built into an activity here.
        Intent started = shadowOf(search).getNextStartedActivity();
        NavToolBarActivity host = Robolectric.buildActivity(NavToolBarActivity.class, started).setup().get();
        Fragment shown = shown(host);
        BagProcessLocalFragment progress = (BagProcessLocalFragment) shown;
        // The bag number arrives with the start intent, so it shows before any reply.
        assertEquals("3781200002", text(progress, R.id.tv_bag_no));
        RecyclerView timeline = progress.getView().findViewById(R.id.timeline_recycler);
        waitUntil(() -> timeline.getAdapter().getItemCount() > 0);
        // Tapping the bag image must start the photo screen, which photoPage then verifies.
        click(progress, R.id.iv_bag_image);
        photoPage(host);
    }

    @Test
    public void leavingTheBagProgressBeforeItsReplyIsQuiet() throws Exception {
        NavToolBarActivity search = (NavToolBarActivity) tile(BagProcessLocalSearchFragment.class, true);
        BagProcessLocalSearchFragment find = (BagProcessLocalSearchFragment) shown(search);
        search.returnScanCode("3781200002");
        RecyclerView bags = find.getView().findViewById(R.id.result_recycler);
        waitUntil(() -> bags.getAdapter().getItemCount() > 0);
        pick(bags, 0);

        Intent started = shadowOf(search).getNextStartedActivity();
        // Only create() runs here, not setup(), so that start, stop and destroy can be driven by
        // hand below without resuming.
        NavToolBarActivity host = Robolectric.buildActivity(NavToolBarActivity.class, started).create().get();
        Instrumentation system = new Instrumentation();                  // no main-looper run until the reply
        system.callActivityOnStart(host);                                // the screen opens: its query goes out
        // The progress fragment is already attached after onStart, while its query is still
        // outstanding.
        assertTrue(shown(host) instanceof BagProcessLocalFragment);
        system.callActivityOnStop(host);                                 // and is left before the reply
        system.callActivityOnDestroy(host);
        // Waits out the pending replies after destroy; the test passes when none of them throws.
        TestSession.awaitReplies();
    }

    @Test
    public void leavingTheBagSearchBeforeItsQueryFailsIsQuiet() throws Exception {
        NavToolBarActivity search = (NavToolBarActivity) tile(BagProcessLocalSearchFragment.class, true);
        assertTrue(shown(search) instanceof BagProcessLocalSearchFragment);
        // Stopping this test's server makes the next request fail.
        session.server().stop();                                         // the query will fail
        search.returnScanCode("3781200002");
        Instrumentation system = new Instrumentation();                  // left before the main looper runs the reply
        // Pause comes first here because this host went through setup() and was resumed, unlike
        // the host above that was only started.
        system.callActivityOnPause(search);
        system.callActivityOnStop(search);
        system.callActivityOnDestroy(search);
        TestSession.awaitReplies();
    }

    @Test
    public void leavingTheFlightProgressBeforeItsSearchFailsIsQuiet() throws Exception {
        NavActivity host = (NavActivity) tile(BagProgressFragment.class, false);
        Fragment progress = shown(host);
        // The search here is driven by a typed flight number, not a scan.
        setText(progress, R.id.et_flightNo, "MU5101");
        session.server().stop();                                         // the search will fail
        click(progress, R.id.imgBtn_search_pro);
        Instrumentation system = new Instrumentation();                  // left before the main looper runs the reply
        system.callActivityOnPause(host);
        system.callActivityOnStop(host);
        system.callActivityOnDestroy(host);
        // Same ending as above: wait for the failed reply after destroy and pass if nothing
        // throws.
        TestSession.awaitReplies();
    }
}
