// Part of the backend replacement server (stand-in for the app's backend): one request, its parameters and body.
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Ctx {

    /** A broken request (non-2xx answer). */
    static final class Status extends RuntimeException {
        final int code;

        Status(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Thrown by {@link #user()} when nobody is logged in: answered as a business error. */
    static final class NoUser extends RuntimeException {
        NoUser() {
            super("未登录 (not logged in)");
        }
    }

    static final class Part {
        String filename;
        byte[] data;
    }

    final BackendServer server;
    final Store store;
    final HttpExchange ex;
    final String method;
    final String[] seg;
    final Map<String, String> params = new HashMap<>();
    final Map<String, Part> files = new HashMap<>();
    final String body;

    Ctx(BackendServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.store = server.store;
        this.ex = ex;
        this.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String rest = path.startsWith("/pdas/rest/") ? path.substring("/pdas/rest/".length()) : "";
        while (rest.endsWith("/")) {
            rest = rest.substring(0, rest.length() - 1);
        }
        seg = rest.isEmpty() ? new String[0] : rest.split("/", -1);
        if (seg.length >= 5 && FLIGHT_SEGS.contains(seg[0] + "/" + seg[1])) {
            orderFlightSegs();
        }
        parseForm(ex.getRequestURI().getRawQuery());
        byte[] raw = BackendServer.readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) {
            parseMultipart(raw, type);
            body = "";
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8));
            body = "";
        } else {
            body = new String(raw, StandardCharsets.UTF_8);
        }
    }

    /** Endpoints whose segments 2..4 name a flight: station, flight number and date, which some callers send in another order. */
    private static final java.util.Set<String> FLIGHT_SEGS = new java.util.HashSet<>(java.util.Arrays.asList(
            "flight/queryFlight", "flight/queryFlightHaveArrivalInfo2", "flight/queryLoad", "passenger/queryByFlight",
            "supply/querySy", "supply/supplyBagsFromView", "bagInfo/query", "bagInfo/queryHaveStatus", "bagInfo/queryReturnBags",
            "bagInfo/queryReturnBagsInfo", "bagInfo/queryInstalled", "bagInfo/queryProgress", "bagInfo/queryOutFlightBags",
            "bagMessage/query", "flightContainer/query", "flightContainer/queryHaveBatch", "flightContainer/queryDetail",
            "flightContainer/queryInstalled", "flightArrivalBatch/query", "basArrival/queryByFlight", "basArrival/queryBagProcess",
            "basArrival/queryArrivalReceipt", "basDeparture/query", "basDeparture/queryInfo"));

    /** Puts segments 2..4 in the order station, flight number, date when exactly one is a date and one a station code. */
    private void orderFlightSegs() {
        int date = -1, station = -1, dates = 0, stations = 0;
        for (int i = 2; i <= 4; i++) {
            if (Store.isDate(seg[i])) {
                date = i;
                dates++;
            } else if (seg[i].matches("[A-Za-z]{3}")) {
                station = i;
                stations++;
            }
        }
        if (dates != 1 || stations != 1) {
            return;
        }
        int other = 9 - date - station;
        String a = seg[station], f = seg[other], d = seg[date];
        seg[2] = a;
        seg[3] = f;
        seg[4] = d;
    }

    /** Path segment i after /pdas/rest/ (0 = resource, 1 = action), or null when absent, blank or "null". */
    String seg(int i) {
        if (i >= seg.length) {
            return null;
        }
        String s = seg[i];
        return s.isEmpty() || "null".equals(s) ? null : s;
    }

    int segs() {
        return seg.length;
    }

    /** A query or form parameter, null when absent, blank or "null". */
    String p(String name) {
        String v = params.get(name);
        return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    JSONObject json() {
        if (body.trim().isEmpty()) {
            throw new Status(400, "JSON body expected");
        }
        Object o = JSON.parse(body);
        if (o instanceof JSONArray && !((JSONArray) o).isEmpty()) {
            return ((JSONArray) o).getJSONObject(0);
        }
        if (!(o instanceof JSONObject)) {
            throw new Status(400, "JSON object expected");
        }
        return (JSONObject) o;
    }

    JSONArray jsonArray() {
        if (body.trim().isEmpty()) {
            throw new Status(400, "JSON body expected");
        }
        Object o = JSON.parse(body);
        if (o instanceof JSONObject) {
            JSONArray a = new JSONArray();
            a.add(o);
            return a;
        }
        if (!(o instanceof JSONArray)) {
            throw new Status(400, "JSON array expected");
        }
        return (JSONArray) o;
    }

    /** The logged-in user: header token, else cookie PDASESSION. */
    JSONObject userOrNull() {
        String token = header("token");
        JSONObject u = token == null ? null : store.sessions.get(token);
        if (u == null) {
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String c : line.split(";")) {
                        String[] kv = c.trim().split("=", 2);
                        if (kv.length == 2 && "PDASESSION".equals(kv[0]) && store.sessions.containsKey(kv[1])) {
                            u = store.sessions.get(kv[1]);
                        }
                    }
                }
            }
        }
        return u;
    }

    JSONObject user() {
        JSONObject u = userOrNull();
        if (u == null) {
            throw new NoUser();
        }
        return u;
    }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) {
                continue;
            }
            int i = kv.indexOf('=');
            params.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private void parseMultipart(byte[] raw, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new Status(400, "multipart boundary missing");
        }
        String boundary = ex.getRequestHeaders().getFirst("Content-Type").substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(raw, delim, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = java.util.Arrays.copyOfRange(raw, dataStart, dataEnd);
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (name != null) {
                if (filename != null) {
                    Part p = new Part();
                    p.filename = filename;
                    p.data = data;
                    files.put(name, p);
                } else {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
