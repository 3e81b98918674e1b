/*
 * Checks that a bag status record stored locally while offline is sent by StatusUploadService to
 * the backend replacement and then marked as synchronised. Each test gets the shared server with
 * its seed state from TestServer.start, and teardown stops it along with the logcat dumper. The
 * test writes one record through BagStatusDao and starts the service. It finds the service's
 * worker thread by its stack frames and interrupts it so the upload round starts at once. It then
 * polls the DAO until nothing is left to upload or 15 s pass, and finally asks the server over
 * HTTP for the bag.
 */
package com.norsavan.service;

import android.os.Looper;

import com.norsavan.App;
import com.norsavan.dao.BagStatusDao;
import com.norsavan.dao.bean.BagStatusBean;
import com.norsavan.testsupport.TestServer;
import com.norsavan.util.LogcatHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusUploadServiceTest {

    /**
     * The one shared backend replacement, reloaded with its seed state before each test.
     */
    private BackendServer server;

    @Before
    public void startServer() {
        // TestServer.start also points PFConfig.ServiceHost at this server, so the service's
        // uploads reach it.
        server = TestServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        // App.onCreate starts the log dumper of the process-wide LogcatHelper; the next test's App starts it again.
        LogcatHelper.getInstance(App.getInstance()).stop();
    }

    @Test
    public void offlineRecordIsUploadedAndMarkedDone() throws Exception {
        BagStatusDao dao = new BagStatusDao(RuntimeEnvironment.getApplication());
        BagStatusBean record = new BagStatusBean();
        record.setId(UUID.randomUUID().toString());
        record.setAirport("PVG");
        record.setBagNo("3781100002");
        record.setFlightNo("MU5101");
        // The flight date is today with its time of day cleared, as built by today().
        record.setFlightDate(today());
        record.setOpTime(new Date());
        record.setOpUserId("admin");
        record.setStatusCode("7");
        record.setStatusName("已装载");
        record.setCargoCabin("1H");
        // createOrUpdate reports success as a boolean, and the first page then holds the one
        // record; the same page query is checked empty once the upload is done.
        assertTrue(dao.createOrUpdate(record));
        assertEquals(1, dao.queryPage(1, 10).size());

        // startCommand(0, 1) starts the service with no flags and start id 1.
        ServiceController<StatusUploadService> service =
                Robolectric.buildService(StatusUploadService.class).create().startCommand(0, 1);
        // The upload round runs after the service's one-minute pause; waking the worker starts it now.
        worker().interrupt();
        // Polls for up to 15 s; each round sleeps 50 ms and runs what is due on the main looper,
        // so anything posted there meanwhile is handled; an empty queryAllUnUpload means the
        // record was sent.
        long end = System.currentTimeMillis() + 15000;
        while (!dao.queryAllUnUpload().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After destroy the worker is interrupted again, which wakes it if it is sleeping in its
        // pause.
        service.destroy();
        worker().interrupt();

        List<BagStatusBean> all = dao.queryAll();
        // Still exactly one row, so the upload updated the stored record rather than adding one,
        // and its isSynchro of 1 marks it as sent.
        assertEquals(1, all.size());
        assertEquals(1, all.get(0).getIsSynchro());
        assertTrue(dao.queryPage(1, 10).isEmpty());
        // The server's bag query for PVG/3781100002 on MU5101 must now contain the text 离线上传 that
        // the upload left there.
        String bag = get(server.baseUrl() + "/pdas/rest/bagInfo/queryHavePosition/PVG/3781100002?flightNo=MU5101");
        assertTrue(bag, bag.contains("离线上传"));
    }

    /**
     * Scans the stack of every live thread for a frame of a nested or anonymous class of
     * StatusUploadService (class name prefix "StatusUploadService$"). It retries every 20 ms for
     * up to 5 s because the thread may not have started yet, and fails the test if none appears;
     * the null return after fail is never reached.
     */
    private static Thread worker() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                for (StackTraceElement e : t.getStackTrace()) {
                    if (e.getClassName().startsWith(StatusUploadService.class.getName() + "$")) {
                        return t;
                    }
                }
            }
            Thread.sleep(20);
        }
        fail("upload worker not running");
        return null;
    }

    /**
     * Today at 00:00:00.000 in the default time zone; a call at 14:35 gives today at midnight.
     */
    private static Date today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Reads a GET response body whole as UTF-8 in 4 KB chunks until read stops returning data; for
     * an error status getInputStream throws, which fails the test.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Runs even when reading throws, so the connection is released either way.
            c.disconnect();
        }
    }
}
