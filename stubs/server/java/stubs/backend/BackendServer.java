// Stand-in for the app's backend server (PFConfig.ServiceHost + /pdas/...), which can't be had: a small HTTP server
// on the JDK's com.sun.net.httpserver with an in-memory store seeded from backend/seed.json (see Store).
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend replacement: {@code start(0)} binds 127.0.0.1 on a free port. Paths: {@code /pdas/rest/<resource>/...}
 * (see the Api classes), {@code /pdas/upload} (multipart, part "file"), {@code /pdas/files/<name>} (uploaded files),
 * {@code /pdas/help.html}. Identity: header {@code token}, else cookie {@code PDASESSION}, both given by the login.
 */
public class BackendServer {

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store = new Store();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        seedFiles();
    }

    /** Seed pictures (entries with "file"): a small generated JPEG each, served under /pdas/files/. */
    private void seedFiles() {
        for (com.alibaba.fastjson.JSONObject p : store.pictures) {
            String name = p.getString("file");
            if (name == null) {
                continue;
            }
            try {
                java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics2D g = img.createGraphics();
                g.setColor(new java.awt.Color(Math.abs(name.hashCode()) % 0xFFFFFF));
                g.fillRect(0, 0, 64, 48);
                g.dispose();
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                javax.imageio.ImageIO.write(img, "jpg", bo);
                files.put(name, bo.toByteArray());
            } catch (IOException | RuntimeException | LinkageError e) {
                files.put(name, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
            }
            p.put("webpath", baseUrl() + "/pdas/files/" + name);
        }
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start backend server on port " + port, e);
        }
    }

    private static BackendServer shared;

    /**
     * One server for the whole JVM (class loader), started at the first call on the port of the system property
     * {@code pdas.serviceHost} (the build reserves one for tests), else on a free port, for tests whose code
     * builds URLs from PFConfig.ServiceHost once, at class initialisation: it also sets the system property
     * {@code pdas.serviceHost} (read by PFConfig) when unset. Call {@link #reset()} between tests.
     */
    public static synchronized BackendServer shared() {
        if (shared == null) {
            String host = System.getProperty("pdas.serviceHost");
            shared = start(host == null ? 0 : java.net.URI.create(host).getPort());
            if (host == null) {
                System.setProperty("pdas.serviceHost", shared.baseUrl());
            }
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        synchronized (BackendServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
        http.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed state (tests). */
    public void reset() {
        synchronized (store) {
            store.load();
            files.clear();
            seedFiles();
        }
    }

    /** Port: the first argument, else the system property {@code backend.port} (exec:java runs in Maven's JVM), else 8080. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080);
        BackendServer s = start(port);
        System.out.println("Backend replacement listening on " + s.baseUrl() + "/pdas/rest (users: see stubs/server/resources/backend/seed.json)");
    }

    // ------------------------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Ctx c = new Ctx(this, ex);
            Object out;
            if (path.startsWith("/pdas/rest/")) {
                synchronized (store) {
                    try {
                        out = route(c);
                    } catch (Ctx.NoUser e) {
                        Map<String, Object> m = new HashMap<>();
                        m.put("checkCode", "C28");
                        m.put("checkResult", e.getMessage());
                        m.put("success", false);
                        m.put("msg", e.getMessage());
                        out = m;
                    }
                }
            } else if (path.equals("/pdas/upload")) {
                out = upload(c);
            } else if (path.startsWith("/pdas/files/")) {
                byte[] b = files.get(path.substring("/pdas/files/".length()));
                if (b == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg", b);
                }
                return;
            } else if (path.equals("/pdas/help.html")) {
                out = new Html(HELP);
            } else if (path.equals("/pdas/apk/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
                return;
            } else {
                throw new Ctx.Status(404, "no such path " + path);
            }
            if (out == null) {
                throw new Ctx.Status(404, "no such endpoint " + path);
            }
            if (out instanceof Html) {
                send(ex, 200, "text/html; charset=utf-8", ((Html) out).text.getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof String) {
                send(ex, 200, "text/plain; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
            } else {
                String json = JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Ctx.Status s) {
            send(ex, s.code, "text/plain; charset=utf-8", String.valueOf(s.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (com.alibaba.fastjson.JSONException | NumberFormatException e) {
            send(ex, 400, "text/plain; charset=utf-8", ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Object route(Ctx c) {
        switch (c.seg(0) == null ? "" : c.seg(0)) {
            case "user":
            case "pdaVersion":
            case "pdaMessage":
                return UserApi.handle(c);
            case "flight":
            case "passenger":
            case "supply":
                return FlightApi.handle(c);
            case "bagInfo":
            case "bagOpLog":
            case "bagPictures":
            case "bagMessage":
            case "bagFeature":
                return BagApi.handle(c);
            case "bagStatus":
                return StatusApi.handle(c);
            case "flightContainer":
                return ContainerApi.handle(c);
            case "basArrival":
            case "basDeparture":
            case "flightArrivalBatch":
                return ArrivalApi.handle(c);
            default:
                return null;
        }
    }

    private Object upload(Ctx c) {
        Ctx.Part p = c.files.get("file");
        if (p == null && !c.files.isEmpty()) {
            p = c.files.values().iterator().next();
        }
        if (p == null) {
            throw new Ctx.Status(400, "multipart part 'file' missing");
        }
        String url = saveFile(p.filename, p.data);
        Map<String, Object> m = new HashMap<>();
        m.put("error", 0);
        m.put("url", url);
        return m;
    }

    /** Keeps an uploaded file and answers its absolute URL. */
    String saveFile(String filename, byte[] data) {
        String ext = filename != null && filename.lastIndexOf('.') > 0 ? filename.substring(filename.lastIndexOf('.')) : ".jpg";
        String name = java.util.UUID.randomUUID().toString().replace("-", "") + ext.replaceAll("[^.A-Za-z0-9]", "");
        files.put(name, data);
        return baseUrl() + "/pdas/files/" + name;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            bo.write(b, 0, n);
        }
        return bo.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static final class Html {
        final String text;

        Html(String text) {
            this.text = text;
        }
    }

    private static final String HELP = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>帮助中心</title></head><body>"
            + "<h1>帮助中心 / Help</h1>"
            + "<h2>分拣 Sorting</h2><p>扫描容器号，再扫描行李牌号，行李即绑定到容器。Scan the container, then each bag tag.</p>"
            + "<h2>装机 Loading</h2><p>选择航班，扫描行李或容器装机。Pick the flight, then scan bags or containers.</p>"
            + "<h2>到达 Arrival</h2><p>扫描到达行李，记录到达时间。Scan arriving bags.</p>"
            + "<h2>标记 Marks</h2><p>破损、多收、滞留等行李标记。Damaged, on-hand and stranded bags.</p>"
            + "</body></html>";
}
