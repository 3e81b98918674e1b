package com.norsavan.ui.bag;
import com.norsavan.App;
import com.norsavan.testsupport.TestServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
@RunWith(RobolectricTestRunner.class)
public class ScratchProbeTest {
    @Test public void probe() throws Exception {
        stubs.backend.BackendServer server = TestServer.start();
        BagSession.login("testuser", "Test1234");
        String[] bodies = {System.getProperty("probe.body", "{}")};
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + System.getProperty("probe.path")).openConnection();
        c.setRequestProperty("token", App.getInstance().getPreUtils().token.getValue());
        if (System.getProperty("probe.body") != null) { c.setDoOutput(true); c.setRequestMethod("POST"); c.setRequestProperty("Content-Type","application/json"); c.getOutputStream().write(bodies[0].getBytes("UTF-8")); }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) { System.out.println("PROBE>> " + in.useDelimiter("\\A").next()); }
        server.stop();
    }
}
