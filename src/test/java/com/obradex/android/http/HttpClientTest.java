/*
 * Runs the framework's HttpClient, HttpDownloader and cache strategies against an in-process
 * HttpServer on a free loopback port, started before and stopped after each test. Each context
 * plays one server behaviour: echoing the method, query and body; returning the Cookie header;
 * serving a fixed 10000-byte file; cutting that file short; answering 404; or failing once with
 * 503. The tests cover request encoding, hybrid and always-cached answers through HttpCallback,
 * and cookie forwarding. They also cover download renaming and cleanup, and that a refused
 * download returns its connection to the shared pool.
 */
package com.obradex.android.http;

import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.norsavan.testsupport.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The framework's HTTP client as the app (App) initializes it. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;

    /**
     * base is built from the port the server picked, so no test depends on a fixed port.
     */
    private String base;

    /**
     * 10000 bytes is larger than one 4096-byte read buffer, so copying the file takes several
     * reads.
     */
    private static final byte[] FILE = new byte[10000];

    static {
        for (int i = 0; i < FILE.length; i++) {
            // Byte i is the low 8 bits of i*7; for example index 40 gives 280 & 0xFF = 24. The
            // content therefore varies, and a shifted or truncated copy would not match.
            FILE[i] = (byte) (i * 7);
        }
    }

    /**
     * Collects the stream into memory, stopping at the first read that returns no bytes; end of
     * stream gives -1.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                // The answer is method, query and body joined by single spaces. A request without
                // a query prints "null" there, and a GET without a body leaves a trailing space,
                // as the assertions expect.
                byte[] answer = (ex.getRequestMethod() + " " + ex.getRequestURI().getQuery() + " " + body)
                        .getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        server.createContext("/cookie", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // String.valueOf turns a missing Cookie header into the text "null" instead of
                // throwing.
                byte[] answer = String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        server.createContext("/file", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, FILE.length);
                ex.getResponseBody().write(FILE);
                ex.close();
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // promises the whole file, sends a tenth, then drops the connection
                ex.sendResponseHeaders(200, FILE.length);
                OutputStream out = ex.getResponseBody();
                // Only the first 1000 of the 10000 announced bytes are written.
                out.write(FILE, 0, FILE.length / 10);
                out.flush();
                // close is expected to fail because the announced length was not reached; the
                // exception is caught so the handler returns normally.
                try {
                    out.close();
                } catch (IOException expected) {
                    // fewer bytes than announced
                }
            }
        });
        server.createContext("/missing", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                byte[] answer = "no such file".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(404, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        server.createContext("/flaky", new HttpHandler() {
            // calls counts requests to this context; a new server and handler are built before
            // each test, so the count starts at 0.
            private int calls;

            @Override
            public void handle(HttpExchange ex) throws IOException {
                // busy on the first call, answers from then on
                byte[] answer = (calls == 0 ? "busy" : "ok").getBytes(StandardCharsets.UTF_8);
                // The post-increment compares the old count, so the first call gets 503 and raises
                // calls to 1, and every later call gets 200.
                ex.sendResponseHeaders(calls++ == 0 ? 503 : 200, answer.length);
                ex.getResponseBody().write(answer);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // stop(0) shuts the server down without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getAndPostReachTheServerWithTheirParameters() throws Exception {
        // query adds a URL parameter, and execute without a callback returns the response
        // directly.
        HttpResponse get = HttpClient.connect(HttpRequest.builder().url(base + "/echo").query("flight", "CA1234").get()).execute();
        assertTrue(get.isSuccessful());
        assertEquals("GET flight=CA1234 ", get.getBody());

        // With body and post the data goes in the request body, so the echo shows a null query and
        // the body bag=0999123456.
        HttpResponse post = HttpClient.connect(HttpRequest.builder().url(base + "/echo").body("bag", "0999123456").post()).execute();
        assertEquals(200, post.getStatus());
        // The content type comes back without the charset parameter the server sent.
        assertEquals("text/plain", post.getContentType());
        assertEquals("POST null bag=0999123456", post.getBody());
    }

    @Test
    public void aHybridGetAnswersFromTheCacheFirstOnTheNextCall() throws Exception {
        // Arrays let the anonymous callbacks, which can only capture effectively final locals,
        // record a result for each call.
        String[] restored = new String[2];
        String[] answered = new String[2];
        for (int i = 0; i < 2; i++) {
            final int call = i;
            HttpClient.connect(HttpRequest.builder().url(base + "/echo").query("flight", "MU5101")
                    .cacheStrategy(CacheStrategy.HYBRID).get()).execute(new HttpCallback() {
                @Override
                public void onError(HttpException e) {
                    answered[call] = String.valueOf(e);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    answered[call] = response.getBody();
                }

                @Override
                public void onRestore(HttpResponse response) {
                    restored[call] = response.getBody();
                }
            });
            // Each call is awaited before the next starts, so the first answer is stored before
            // the second call runs.
            TestSession.waitUntil(() -> answered[call] != null);
        }
        assertEquals("GET flight=MU5101 ", answered[1]);
        // With HYBRID the first call has nothing stored, so onRestore stays silent. The second
        // call restores the stored answer and still gets a fresh one through onResponse.
        assertEquals(null, restored[0]);
        assertEquals("GET flight=MU5101 ", restored[1]);
    }

    @Test
    public void anAlwaysCachedGetDoesNotKeepAnErrorAnswer() throws Exception {
        String[] answered = new String[2];
        for (int i = 0; i < 2; i++) {
            final int call = i;
            HttpClient.connect(HttpRequest.builder().url(base + "/flaky").cacheStrategy(CacheStrategy.ALWAYS).get())
                    .execute(new HttpCallback() {
                @Override
                public void onError(HttpException e) {
                    answered[call] = String.valueOf(e);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    answered[call] = response.getStatus() + " " + response.getBody();
                }

                @Override
                public void onRestore(HttpResponse response) {
                    answered[call] = "cached " + response.getStatus() + " " + response.getBody();
                }
            });
            TestSession.waitUntil(() -> answered[call] != null);
        }
        // The 503 arrives through onResponse with its status and body, not onError. The second
        // call must end at the fresh 200 rather than a cached busy answer, so the error reply was
        // not kept.
        assertEquals("503 busy", answered[0]);
        assertEquals("200 ok", answered[1]);
    }

    @Test
    public void aPageCookieEndingInPaddingReachesTheServerWhole() throws Exception {
        // The cookie value ends in base64 padding, so the client must copy it from CookieManager
        // without cutting at the '=' characters after the first.
        CookieManager.getInstance().setCookie(base + "/", "sid=YWJjZA==");
        HttpResponse get = HttpClient.connect(HttpRequest.builder().url(base + "/cookie").get()).execute();
        assertEquals("sid=YWJjZA==", get.getBody());
    }

    @Test
    public void aCompleteDownloadIsRenamedFromItsTempFile() throws Exception {
        File dir = tmp.newFolder("dl");
        // The content must end up under manifest.bin with no manifest.bin.download left over, so
        // the download is written to that temporary name and renamed when complete.
        DownloadResult result = new HttpDownloader(HttpRequest.builder().url(base + "/file").get()).download(dir.getAbsolutePath(), "manifest.bin");

        File file = new File(dir, "manifest.bin");
        assertEquals(file.getAbsolutePath(), result.getFilePath());
        assertArrayEquals(FILE, readAll(new java.io.FileInputStream(file)));
        assertFalse(new File(dir, "manifest.bin.download").exists());
    }

    @Test
    public void aBrokenDownloadLeavesNoFileBehind() throws Exception {
        File dir = tmp.newFolder("dl");
        // A short read timeout stops the client from waiting long for the 9000 bytes that never
        // arrive.
        HttpRequest request = HttpRequest.builder().url(base + "/broken").readTimeout(1).get();
        try {
            new HttpDownloader(request).download(dir.getAbsolutePath(), "manifest.bin");
            fail("the download should fail");
        } catch (Exception e) {
            // Any failure must surface as HttpException; if it does not, the actual exception
            // becomes the assertion message.
            assertTrue(String.valueOf(e), e instanceof HttpException);
        }
        // An empty folder listing shows the partial temporary file was removed, not kept or
        // renamed.
        assertEquals("[]", Arrays.toString(dir.list()));
    }

    @Test
    public void aRefusedDownloadGivesItsConnectionBack() throws Exception {
        // The shared pool is emptied first, so a single idle connection afterwards can only be the
        // one this download used.
        HttpClient.sharedInstance().connectionPool().evictAll();
        try {
            new HttpDownloader(HttpRequest.builder().url(base + "/missing").get()).download(tmp.newFolder("dl").getAbsolutePath(), "x");
            fail("the download should fail");
        } catch (Exception e) {
            assertTrue(String.valueOf(e), e instanceof HttpException);
        }
        // One idle connection means the 404 response was closed and its connection returned to the
        // pool rather than held open.
        assertEquals(1, HttpClient.sharedInstance().connectionPool().idleConnectionCount());
    }
}
