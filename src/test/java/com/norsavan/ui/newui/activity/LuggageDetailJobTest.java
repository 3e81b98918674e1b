/*
 * Exercises the bag detail screen and the picture log. Several tests scan two bags in a row on one
 * screen and check that a field the second bag lacks (outbound flight, picture, cargo class) is
 * cleared rather than left over from the first bag. Two tests destroy the activity while replies
 * are still pending, and they pass only if running those replies throws nothing. The last test
 * swaps RxJava's computation scheduler for a TestScheduler, so the log's poll runs only when the
 * test moves virtual time. It then follows a log row into the detail screen and checks that the
 * intent's extras fill it.
 */
package com.norsavan.ui.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norsavan.bag.R;
import com.norsavan.testsupport.LoggedInServer;
import com.norsavan.ui.newui.NewuiJobs;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 行李详情 and 图片记录, both started as their main menu tiles start them. */
@RunWith(RobolectricTestRunner.class)
public class LuggageDetailJobTest {
    @Rule
    public final LoggedInServer session = NewuiJobs.adminLoggedIn();

    @Test
    public void aScannedBagShowsItsFlightContainerAndRecords() throws Exception {
        LuggageDetailActivity detail = Robolectric.buildActivity(LuggageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuggageDetailActivity.class)).setup().get();
        detail.returnScanCode("3781100001");
        TextView flight = detail.findViewById(R.id.tv_flight_no);
        NewuiJobs.waitUntil(() -> flight.getText().length() > 0);
        assertEquals("MU5101", flight.getText().toString());
        assertEquals("AKE12345MU", ((TextView) detail.findViewById(R.id.tv_container_no)).getText().toString());
        RecyclerView records = detail.findViewById(R.id.recycler_operate_record);
        // The operation record list fills from its own reply, so it needs a separate wait after
        // the flight field is set.
        NewuiJobs.waitUntil(() -> records.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aBagWithoutOutboundFlightAfterOneWithItIsNotMarkedOnTheFirstBagsFlight() throws Exception {
        // A one-element array lets the anonymous callback write a result that the wait below can
        // read.
        boolean[] registered = new boolean[1];   // a bag received extra (多收) has no flight
        // Registers bag 3781999999 through BagFeatureNet.bind with 2 and every remaining argument
        // null. The test waits until the server answers with check code "C01".
        com.norsavan.net.BagFeatureNet.bind("3781999999", 2, null, null, null, null, new com.norsavan.net.callback.BagReturnResponseCallback() {
            @Override
            public void onResponse(com.tallevia.model.bag.BagReturnResponse response, int id) {
                // Only "C01" counts as registered; any other answer leaves the flag false and the
                // wait running.
                registered[0] = "C01".equals(response.checkCode);
            }
        });
        NewuiJobs.waitUntil(() -> registered[0]);

        LuggageDetailActivity detail = Robolectric.buildActivity(LuggageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuggageDetailActivity.class)).setup().get();
        detail.returnScanCode("3781100001");
        TextView flight = detail.findViewById(R.id.tv_flight_no);
        // Waits for the first bag's flight, so the second scan starts from a filled screen.
        NewuiJobs.waitUntil(() -> "MU5101".equals(flight.getText().toString()));
        detail.returnScanCode("3781999999");
        android.view.View outbound = detail.findViewById(R.id.ll_nflight_container);
        // The outbound flight row is hidden for the bag that has no flight.
        NewuiJobs.waitUntil(() -> outbound.getVisibility() == android.view.View.GONE);
        // The exception action is then refused with a toast, which shows the screen did not keep
        // the first bag's flight.
        detail.findViewById(R.id.tv_bag_exception).performClick();
        assertEquals("需要完成航班信息", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBagWithoutPictureAfterOneWithItDoesNotShowTheFirstBagsPicture() throws Exception {
        LuggageDetailActivity detail = Robolectric.buildActivity(LuggageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuggageDetailActivity.class)).setup().get();
        detail.returnScanCode("3781100001");
        android.widget.ImageView picture = detail.findViewById(R.id.iv_luggage_avita);
        // The first bag's picture has loaded.
        NewuiJobs.waitUntil(() -> picture.getDrawable() != null);
        detail.returnScanCode("3781100002");
        TextView name = detail.findViewById(R.id.tv_name);
        NewuiJobs.waitUntil(() -> name.getText().toString().startsWith("李四"));
        // Lets any picture request still in flight deliver its reply before the check, so a late
        // reply for the first bag would be caught.
        com.norsavan.testsupport.TestSession.awaitReplies();
        org.junit.Assert.assertNull(picture.getDrawable());
    }

    @Test
    public void aBagWithoutCargoClassAfterOneWithItDoesNotShowTheFirstBagsCargoClass() throws Exception {
        LuggageDetailActivity detail = Robolectric.buildActivity(LuggageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuggageDetailActivity.class)).setup().get();
        detail.returnScanCode("3781100004");
        TextView cargoClass = detail.findViewById(R.id.tv_cabin_no);
        NewuiJobs.waitUntil(() -> "1H".equals(cargoClass.getText().toString()));
        detail.returnScanCode("3781100005");
        TextView name = detail.findViewById(R.id.tv_name);
        NewuiJobs.waitUntil(() -> name.getText().toString().startsWith("孙七"));
        // The second bag shows an empty cargo class instead of the first bag's "1H".
        assertEquals("", cargoClass.getText().toString());
    }

    @Test
    public void leavingTheDetailBeforeItsPictureComesIsQuiet() throws Exception {
        LuggageDetailActivity detail = Robolectric.buildActivity(LuggageDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuggageDetailActivity.class)).setup().get();
        detail.returnScanCode("3781100001");
        // The activity is already resumed, and this Instrumentation pauses, stops and destroys it
        // before any reply runs.
        android.app.Instrumentation system = new android.app.Instrumentation();   // left before the replies run
        system.callActivityOnPause(detail);
        system.callActivityOnStop(detail);
        system.callActivityOnDestroy(detail);
        // The test has no assertion; it passes if both replies reach the destroyed screen without
        // throwing.
        com.norsavan.testsupport.TestSession.awaitReplies();   // the bag, whose answer asks for its picture
        com.norsavan.testsupport.TestSession.awaitReplies();   // its picture
    }

    @Test
    public void aPictureOfTheLogOpensItsBagAndTheNextPollAddsNoneTwice() throws Exception {
        TestScheduler clock = new TestScheduler();   // runs the log's 5 s poll
        // Every request for the computation scheduler gets the test clock, so the interval poll
        // fires only through triggerActions or advanceTimeBy. Work sent to the main thread runs at
        // once on the calling thread.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            pictureLog(clock);
        } finally {
            // Resetting in finally restores the real schedulers for other tests even when this one
            // fails.
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    private static void pictureLog(TestScheduler clock) throws Exception {
        LuggagePicLogActivity log = Robolectric.buildActivity(LuggagePicLogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LuggagePicLogActivity.class)).setup().get();
        RecyclerView rows = log.findViewById(R.id.recyclerview_pic_log);
        NewuiJobs.waitUntil(() -> {
            // Runs work that is already due at the current virtual time, such as the first load,
            // without moving the clock.
            clock.triggerActions();
            return rows.getAdapter().getItemCount() > 0;
        });
        int listed = rows.getAdapter().getItemCount();
        // Moving one 5 s poll period forward fires a refresh.
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        // The most recent dialog is read just after the poll fires, and the test waits until it
        // closes before counting rows.
        android.app.Dialog busy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        NewuiJobs.waitUntil(() -> !busy.isShowing());
        // The row count is unchanged, so the refresh added no rows twice.
        assertEquals(listed, rows.getAdapter().getItemCount());
        BaseQuickAdapter adapter = (BaseQuickAdapter) rows.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        Intent toDetail = shadowOf(log).getNextStartedActivity();
        assertEquals(LuggageDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(NewuiJobs.today(), toDetail.getStringExtra("flightDate"));
        String bagNo = toDetail.getStringExtra("luggage_no");
        // The bag number must be ten digits; the assertion message shows the actual value.
        assertTrue(bagNo, bagNo.matches("\\d{10}"));

        LuggageDetailActivity detail = Robolectric.buildActivity(LuggageDetailActivity.class, toDetail).setup().get();
        TextView shown = detail.findViewById(R.id.tv_luggage_no);
        TextView flight = detail.findViewById(R.id.tv_flight_no);
        NewuiJobs.waitUntil(() -> flight.getText().length() > 0);
        assertEquals(bagNo, shown.getText().toString());
        // The detail screen built from the same intent shows the bag and flight the log passed on.
        assertEquals(toDetail.getStringExtra("flightNo"), flight.getText().toString());
    }
}
