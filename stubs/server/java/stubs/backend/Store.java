// Part of the backend replacement server (stand-in for the app's backend): the in-memory state, seeded from
// backend/seed.json; flight times in the seed are times of day on their flight's date (today + day), read as if it
// were SEED_NOW (10:00) now and moved by the time from then to the moment the seed is loaded, so that they stand
// to the clock as they stand to 10:00 at any hour (a time may fall on the day before or after its flight date).
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Store {

    static final long SEED_NOW = 10 * 3600000L;

    JSONObject seed;
    long today;
    int nextId;
    final Map<String, JSONObject> sessions = new HashMap<>();
    final Map<String, Integer> picturesSent = new HashMap<>(); // token/airport: how many pictures the picture log has been sent
    List<JSONObject> users, flights, bags, containers, opLogs, features, pictures, messages, focus, batches,
            arrivals, departures, works, schedules, suggests, receipts, tracks;

    Store() {
        load();
    }

    void load() {
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) {
                throw new IllegalStateException("backend/seed.json not on the class path");
            }
            seed = JSON.parseObject(new String(BackendServer.readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today = c.getTimeInMillis();
        long shift = System.currentTimeMillis() - (today + SEED_NOW);
        nextId = 1000;
        sessions.clear();
        picturesSent.clear();
        users = list("users");
        flights = new ArrayList<>();
        for (JSONObject f : list("flights")) {
            int day = f.getIntValue("day");
            f.remove("day");
            long fd = today + day * 86400000L;
            f.put("flightDate", fd);
            for (String k : new String[]{"std", "etd", "atd", "sta", "eta", "ata", "ciTime", "clTime", "ccTime", "blockOnTime"}) {
                if (f.get(k) instanceof String) {
                    f.put(k, at(fd, f.getString(k)) + shift);
                }
            }
            String id = newId();
            f.put("id", id);
            f.put("flightId", id);
            f.put("airport", f.getString("departure"));
            f.put("tookOff", "1".equals(f.getString("flyStatus")) || "2".equals(f.getString("flyStatus")));
            f.put("flyStatusName", flyStatusName(f.getString("flyStatus")));
            flights.add(f);
        }
        containers = new ArrayList<>();
        for (JSONObject k : list("containers")) {
            JSONObject f = flight(k.getString("flightNo"), today, k.getString("airport"));
            JSONObject ct = newContainer(k.getString("airport"), k.getString("containerNo"), f, k.getString("type"));
            ct.putAll(k);
            containers.add(ct);
        }
        opLogs = new ArrayList<>();
        bags = new ArrayList<>();
        for (JSONObject s : list("bags")) {
            JSONObject f = flight(s.getString("flightNo"), today + s.getIntValue("day") * 86400000L, s.getString("departure"));
            s.remove("day");
            JSONObject b = new JSONObject();
            b.put("id", newId());
            b.put("pid", newId());
            b.put("piece", 1);
            b.put("weight", 15);
            b.put("alreadyCheckin", "1");
            b.put("checkinDelete", "0");
            b.put("bagCurStatus", "1");
            b.put("cabinClass", "Y");
            b.put("vip", false);
            b.put("bagType", "0");
            b.put("transportType", "0");
            b.put("ediType", "BSM");
            b.put("cargoClass", "");
            putFlight(b, f);
            b.putAll(s);
            if (b.containsKey("iFlightNo")) {
                JSONObject in = flight(b.getString("iFlightNo"), today, b.getString("departure"));
                b.put("iFlightDate", in == null ? today : in.getLongValue("flightDate"));
                b.put("iDeparture", in == null ? null : in.getString("departure"));
            }
            b.put("ckiNumber", b.containsKey("ckiNumber") ? b.getString("ckiNumber") : String.valueOf(bags.size() + 1));
            b.put("bagAcceptedTime", Math.min(f.getLongValue("std") - 3 * 3600000L, System.currentTimeMillis() - 2 * 3600000L));
            b.put("createDate", b.get("bagAcceptedTime"));
            bags.add(b);
            log(b, null, "1", null, null, "值机 check-in");
            if (b.getString("containerNo") != null) {
                JSONObject ct = container(b.getString("airport"), b.getString("containerNo"));
                if (ct != null) {
                    b.put("containerLongNo", ct.getString("containerLongNo"));
                    ct.put("piece", ct.getIntValue("piece") + 1);
                    ct.put("weight", ct.getDoubleValue("weight") + b.getDoubleValue("weight"));
                }
                log(b, null, "3", b.getString("containerNo"), null, null);
            }
            if (!"1".equals(b.getString("bagCurStatus")) && !"3".equals(b.getString("bagCurStatus"))) {
                log(b, null, b.getString("bagCurStatus"), b.getString("containerNo"), b.getString("cargoClass"), b.getString("remarks"));
            }
        }
        messages = new ArrayList<>();
        for (JSONObject m : list("messages")) {
            m.put("id", newId());
            m.put("createDate", System.currentTimeMillis() - 600000L * messages.size());
            JSONObject f = flight(m.getString("flightNo"), today, m.getString("airport"));
            m.put("flightDate", f == null ? today : f.getLongValue("flightDate"));
            messages.add(m);
        }
        features = new ArrayList<>();
        for (JSONObject f : list("features")) {
            JSONObject b = bag(f.getString("bagNo"), null, null);
            f.put("id", newId());
            f.putIfAbsent("airport", b.getString("departure"));
            f.put("flightNo", b.getString("flightNo"));
            f.put("flightDate", fmt(b.get("flightDate")));
            f.put("departure", b.getString("departure"));
            f.put("iFlightNo", b.getString("iFlightNo"));
            f.put("iFlightDate", b.get("iFlightDate") == null ? null : fmt(b.get("iFlightDate")));
            f.put("createByName", "系统");
            f.put("createDate", Math.max(today, System.currentTimeMillis() - 1800000L));   // marked today, also just after midnight
            features.add(f);
            log(b, null, "F" + f.getString("featureFlag"), b.getString("containerNo"), null, f.getString("remarks")).put("opTypeName", "标记:" + f.getString("feature"));
        }
        pictures = new ArrayList<>();
        for (JSONObject p : list("pictures")) {
            JSONObject b = bag(p.getString("bagNo"), null, null);
            p.put("id", newId());
            p.putIfAbsent("airport", b.getString("departure"));
            p.put("flightNo", b.getString("flightNo"));
            p.put("flightDate", b.get("flightDate"));
            p.put("departure", b.getString("departure"));
            p.put("destination", b.getString("destination"));
            p.put("createDate", System.currentTimeMillis() - 1800000L);
            pictures.add(p);
        }
        focus = new ArrayList<>();
        batches = new ArrayList<>();
        arrivals = new ArrayList<>();
        departures = new ArrayList<>();
        works = new ArrayList<>();
        schedules = new ArrayList<>();
        suggests = new ArrayList<>();
        receipts = new ArrayList<>();
        tracks = new ArrayList<>();
        for (JSONObject u : users) {
            JSONObject s = new JSONObject();
            s.put("id", newId());
            s.put("name", u.getString("name"));
            s.put("userName", u.getString("loginName"));
            s.put("airport", u.getString("airport"));
            s.put("status", u.getIntValue("workState"));
            s.put("worktype", "0");
            s.put("bagNum", 0);
            s.put("arrivalBagNum", 0);
            s.put("flightDate", today);
            s.put("createDate", today);
            s.put("delFlag", "0");
            schedules.add(s);
        }
    }

    private List<JSONObject> list(String key) {
        JSONArray a = seed.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        if (a != null) {
            for (int i = 0; i < a.size(); i++) {
                out.add(a.getJSONObject(i).clone());
            }
        }
        return out;
    }

    String newId() {
        return String.valueOf(++nextId);
    }

    // ---------------------------------------------------------------- dates

    static long at(long day, String hhmm) {
        String[] p = hhmm.split(":");
        return day + Integer.parseInt(p[0].trim()) * 3600000L + Integer.parseInt(p[1].trim()) * 60000L;
    }

    /** Day start (ms) of a date given as yyyy-MM-dd, yyyy/MM/dd, yyyyMMdd, ISO date-time, "yyyy-MM-dd HH:mm:ss" or epoch ms; null if none. */
    static Long day(Object v) {
        if (v == null) {
            return null;
        }
        long ms;
        if (v instanceof Number) {
            ms = ((Number) v).longValue();
        } else {
            String s = v.toString().trim().replace('/', '-'); // the flight screens write yyyy/MM/dd
            if (s.isEmpty() || "null".equals(s)) {
                return null;
            }
            try {
                if (s.matches("\\d{9,}")) {
                    ms = Long.parseLong(s);
                } else if (s.matches("\\d{8}")) {
                    ms = new SimpleDateFormat("yyyyMMdd").parse(s).getTime();
                } else if (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*")) {
                    ms = new SimpleDateFormat("yyyy-MM-dd").parse(s.substring(0, Math.min(10, s.length()))).getTime();
                } else {
                    return null;
                }
            } catch (ParseException | NumberFormatException e) {
                return null;
            }
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(ms);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static boolean isDate(String s) {
        return s != null && (s.matches("\\d{4}-\\d{1,2}-\\d{1,2}.*") || s.matches("\\d{8}") || s.matches("\\d{12,}"));
    }

    static String fmt(Object ms) {
        return ms == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(((Number) ms).longValue()));
    }

    static String fmtTime(Object ms) {
        return ms == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(((Number) ms).longValue()));
    }

    // ---------------------------------------------------------------- lookups

    static boolean eq(Object a, Object b) {
        return a != null && b != null && a.toString().equalsIgnoreCase(b.toString());
    }

    JSONObject user(String loginNameOrNo) {
        for (JSONObject u : users) {
            if (eq(u.get("loginName"), loginNameOrNo) || eq(u.get("no"), loginNameOrNo) || eq(u.get("id"), loginNameOrNo)) {
                return u;
            }
        }
        return null;
    }

    String airportName(String code) {
        for (Object o : seed.getJSONArray("airports")) {
            JSONObject a = (JSONObject) o;
            if (eq(a.get("code"), code)) {
                return a.getString("name");
            }
        }
        return code;
    }

    /** A flight by number and day (null day = today, then nearest); airport matches its departure or destination when given. */
    JSONObject flight(String flightNo, Long day, String airport) {
        JSONObject best = null;
        for (JSONObject f : flights) {
            if (!eq(f.get("flightNo"), flightNo)) {
                continue;
            }
            if (airport != null && !eq(f.get("departure"), airport) && !eq(f.get("destination"), airport)) {
                continue;
            }
            if (day != null && day != f.getLongValue("flightDate")) {
                continue;
            }
            if (best == null || (airport != null && eq(f.get("departure"), airport))) {
                best = f;
            }
            if (day == null && f.getLongValue("flightDate") == today) {
                return f;
            }
        }
        return best;
    }

    JSONObject flightById(String id) {
        for (JSONObject f : flights) {
            if (eq(f.get("id"), id)) {
                return f;
            }
        }
        return null;
    }

    List<JSONObject> bagsByNo(String bagNo) {
        List<JSONObject> out = new ArrayList<>();
        if (bagNo == null) {
            return out;
        }
        for (JSONObject b : bags) {
            if (eq(b.get("bagNo"), bagNo)) {
                out.add(b);
            }
        }
        return out;
    }

    /** One bag by number; narrowed by flight and day when given; the latest when several remain and none is given. */
    JSONObject bag(String bagNo, String flightNo, Long day) {
        JSONObject found = null;
        for (JSONObject b : bagsByNo(bagNo)) {
            if (flightNo != null && !eq(b.get("flightNo"), flightNo) && !eq(b.get("iFlightNo"), flightNo)) {
                continue;
            }
            if (day != null && flightNo != null && day != b.getLongValue("flightDate") && !Objects.equals(day, b.getLong("iFlightDate"))) {
                continue;
            }
            found = b;
        }
        return found;
    }

    JSONObject bagById(String id) {
        for (JSONObject b : bags) {
            if (eq(b.get("id"), id)) {
                return b;
            }
        }
        return null;
    }

    List<JSONObject> bagsOfFlight(String flightNo, Long day, String airport) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : bags) {
            if (eq(b.get("flightNo"), flightNo) && (day == null || day == b.getLongValue("flightDate"))
                    && (airport == null || eq(b.get("departure"), airport) || eq(b.get("destination"), airport))) {
                out.add(b);
            }
        }
        return out;
    }

    /** Bags arriving at the airport on the inbound flight. */
    List<JSONObject> bagsOfInbound(String flightNo, Long day, String airport) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : bags) {
            boolean leg = eq(b.get("flightNo"), flightNo) && (day == null || day == b.getLongValue("flightDate"))
                    && (airport == null || eq(b.get("destination"), airport));
            boolean in = eq(b.get("iFlightNo"), flightNo) && (day == null || Objects.equals(day, b.getLong("iFlightDate")));
            if (leg || in) {
                out.add(b);
            }
        }
        return out;
    }

    JSONObject container(String airport, String containerNo) {
        JSONObject found = null;
        for (JSONObject c : containers) {
            if (eq(c.get("containerNo"), containerNo) && (airport == null || eq(c.get("airport"), airport))) {
                found = c;
            }
        }
        return found;
    }

    JSONObject containerByLongNo(String longNo) {
        for (JSONObject c : containers) {
            if (eq(c.get("containerLongNo"), longNo)) {
                return c;
            }
        }
        return null;
    }

    List<JSONObject> containersOfFlight(String airport, String flightNo, Long day) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : containers) {
            if (eq(c.get("flightNo"), flightNo) && (day == null || day == c.getLongValue("flightDate"))
                    && (airport == null || eq(c.get("airport"), airport))) {
                out.add(c);
            }
        }
        return out;
    }

    List<JSONObject> bagsIn(JSONObject container) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : bags) {
            if (eq(b.get("containerNo"), container.get("containerNo")) && eq(b.get("flightNo"), container.get("flightNo"))
                    && b.getLongValue("flightDate") == container.getLongValue("flightDate")) {
                out.add(b);
            }
        }
        return out;
    }

    JSONObject newContainer(String airport, String containerNo, JSONObject flight, String type) {
        JSONObject c = new JSONObject();
        String id = newId();
        c.put("id", id);
        c.put("flightContainerId", id);
        c.put("containerNo", containerNo);
        c.put("containerLongNo", null);
        c.put("airport", airport);
        c.put("type", type != null ? type : flight != null ? flight.getString("type") : null);
        c.put("weight", 0.0);
        c.put("piece", 0);
        c.put("curStatus", "0");
        c.put("closed", false);
        c.put("goodsType", 0);
        c.put("batchOrder", 0);
        c.put("isWait", 0);
        c.put("nativePlace", "");   // the terminal (T1, S1) whose staff hand the container over; none: anyone
        c.put("bindTime", System.currentTimeMillis());
        if (flight != null) {
            c.put("flightId", flight.getString("id"));
            c.put("flightNo", flight.getString("flightNo"));
            c.put("flightDate", flight.getLongValue("flightDate"));
            c.put("sortDest", flight.getString("destination"));
        }
        return c;
    }

    /** Container view with live counts. */
    JSONObject containerView(JSONObject c) {
        JSONObject v = c.clone();
        List<JSONObject> in = bagsIn(c);
        v.put("piece", in.size());
        double w = 0;
        for (JSONObject b : in) {
            w += b.getDoubleValue("weight");
        }
        v.put("weight", w);
        v.put("sortedCount", in.size());
        v.put("totalCount", bagsOfFlight(c.getString("flightNo"), c.getLong("flightDate"), c.getString("airport")).size());
        JSONObject sender = user(c.getString("sendUserId"));
        v.put("sendUserName", sender == null ? null : sender.getString("name"));
        return v;
    }

    // ---------------------------------------------------------------- bags

    static void putFlight(JSONObject b, JSONObject f) {
        b.put("flightNo", f.getString("flightNo"));
        b.put("flightDate", f.getLongValue("flightDate"));
        b.put("departure", f.getString("departure"));
        b.put("destination", f.getString("destination"));
        b.put("airport", f.getString("departure"));
        b.put("carrier", f.getString("flightNo").substring(0, 2));
        b.put("portNo", f.getString("gate"));
        b.put("checkinCounter", f.getString("checkinCounter"));
        b.put("terminal", f.getString("dptTerminal"));
    }

    static final String[] STATUS = {"未值机", "已值机", "值机删除", "已分拣", "分拣退回", "已运输", "运输退回", "已装机", "已拉下",
            "已到达", "已提取", "安检通过", "安检未通过", "开包检查", "预提取"};

    static String statusName(String code) {
        try {
            return STATUS[Integer.parseInt(code)];
        } catch (RuntimeException e) {
            return "标记";
        }
    }

    static String flyStatusName(String s) {
        if (s == null) {
            return "未起飞";
        }
        switch (s) {
            case "-2":
                return "计划取消";
            case "-1":
                return "取消";
            case "1":
                return "已起飞";
            case "2":
                return "已到达";
            default:
                return "未起飞";
        }
    }

    /** A BagInfo view of a stored bag. */
    JSONObject bagView(JSONObject b) {
        JSONObject v = b.clone();
        for (String k : new String[]{"loadPosition", "pickPosition"}) {
            if (v.get(k) != null && !v.getString(k).matches("\\d{1,9}")) {
                v.remove(k); // BagInfo reads these as Integer
            }
        }
        String st = b.getString("bagCurStatus");
        v.put("sortStatus", "3".equals(st) || "5".equals(st) || "7".equals(st));
        v.put("loadStatus", "7".equals(st));
        v.put("arrivalStatus", "9".equals(st) || "10".equals(st) || "14".equals(st));
        v.put("claimStatus", "10".equals(st));
        v.put("needPull", "1".equals(b.getString("checkinDelete")) && "7".equals(st));
        v.put("airportName", airportName(b.getString("departure")));
        v.put("destinationName", airportName(b.getString("destination")));
        v.put("bagStatusName", statusName(st));
        v.put("prsta", "1".equals(b.getString("boarded")) ? "BD" : "AC");
        List<String> urls = new ArrayList<>();
        for (JSONObject p : pictures) {
            if (eq(p.get("bagNo"), b.get("bagNo"))) {
                urls.add(p.getString("webpath"));
            }
        }
        v.put("bagUrl", urls);
        return v;
    }

    /** A compact Bag (BagReturnResponse.bags[]). */
    static JSONObject bagShort(JSONObject b) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"bagNo", "alreadyCheckin", "destination", "departure", "flightNo", "flightDate", "psnName", "checkinDelete"}) {
            v.put(k, b.get(k));
        }
        return v;
    }

    static JSONObject result(String code, String msg) {
        JSONObject r = new JSONObject();
        r.put("checkCode", code);
        r.put("checkResult", msg);
        return r;
    }

    static JSONObject ok() {
        return result("C01", "成功");
    }

    static JSONObject base(String code, String msg, Object data) {
        JSONObject r = result(code, msg);
        r.put("data", data);
        return r;
    }

    /** BagReturnResponse: bag fields, flight times and the container's counts. */
    JSONObject bagResp(JSONObject b, String code, String msg) {
        JSONObject r = b == null ? new JSONObject() : bagView(b);
        r.putIfAbsent("vip", false); // the screens read vip from every bag answer
        if (b != null) {
            JSONObject f = flight(b.getString("flightNo"), b.getLong("flightDate"), b.getString("departure"));
            if (f != null) {
                for (String k : new String[]{"std", "etd", "deptConveyor"}) {
                    r.put(k, f.get(k));
                }
                List<JSONObject> all = bagsOfFlight(b.getString("flightNo"), b.getLong("flightDate"), b.getString("departure"));
                int sorted = 0, vip = 0, sortedVip = 0;
                for (JSONObject x : all) {
                    boolean s = x.getString("containerNo") != null;
                    sorted += s ? 1 : 0;
                    vip += x.getBooleanValue("vip") ? 1 : 0;
                    sortedVip += s && x.getBooleanValue("vip") ? 1 : 0;
                }
                r.put("totalCount", all.size());
                r.put("sortedCount", sorted);
                r.put("totalVipCount", vip);
                r.put("sortedVipCount", sortedVip);
                r.put("containerType", f.getString("type"));
            }
            JSONObject in = b.getString("iFlightNo") == null ? null : flight(b.getString("iFlightNo"), b.getLong("iFlightDate"), null);
            if (in != null) {
                r.put("iBlockOnTime", in.get("blockOnTime") != null ? in.get("blockOnTime") : in.get("ata") != null ? in.get("ata") : in.get("sta"));
                r.put("iSta", in.get("sta"));
                r.put("etdaMct", 45);
                r.put("stdaMct", 45);
                r.put("planMct", 60);
            }
            JSONObject ct = b.getString("containerNo") == null ? null : container(b.getString("airport"), b.getString("containerNo"));
            if (ct != null) {
                r.put("containerLongNo", ct.getString("containerLongNo"));
                r.put("containerType", ct.getString("type"));
                r.put("containerCount", bagsIn(ct).size());
            }
            r.remove("loadPosition");
            r.remove("pickPosition");
            if (b.get("loadPosition") != null && b.getString("loadPosition").matches("\\d{1,9}")) {
                r.put("loadPosition", b.getString("loadPosition")); // the app reads it as Integer (BagInfo)
            }
            if (b.get("pickPosition") != null && b.getString("pickPosition").matches("\\d{1,9}")) {
                r.put("pickPosition", b.getString("pickPosition"));
            }
            JSONObject feat = null;
            for (JSONObject x : features) {
                if (eq(x.get("bagNo"), b.get("bagNo"))) {
                    feat = x;
                }
            }
            if (feat != null) {
                r.put("feature", feat);
                r.put("color", feat.get("color"));
                r.put("zipperType", feat.get("zipperType"));
                r.put("materialType", feat.get("materialType"));
                r.put("sealNo", feat.get("sealNo"));
                r.put("featureWeight", feat.get("weight"));
                r.put("markNo", feat.get("featureFlag"));
            }
            for (JSONObject l : opLogs) {
                if (eq(l.get("bagId"), b.get("id"))) {
                    String t = l.getString("opTypeCode");
                    long time = l.getLongValue("opTime");
                    if ("3".equals(t)) {
                        r.put("pickTime", time);
                    } else if ("5".equals(t)) {
                        r.put("carryTime", time);
                    } else if ("7".equals(t)) {
                        r.put("loadTime", time);
                    } else if ("9".equals(t)) {
                        r.put("arrivalTime", time);
                    }
                }
            }
        }
        r.put("checkCode", code);
        r.put("checkResult", msg);
        return r;
    }

    /** Writes an op-log entry for the bag (user null = system). */
    JSONObject log(JSONObject b, JSONObject user, String code, String containerNo, String cargoClass, String remarks) {
        JSONObject l = new JSONObject();
        long now = System.currentTimeMillis();
        l.put("id", newId());
        l.put("bagId", b.getString("id"));
        l.put("bagNo", b.getString("bagNo"));
        l.put("airport", user != null ? user.getString("airport") : b.getString("airport"));
        l.put("airportName", airportName(l.getString("airport")));
        l.put("flightNo", b.getString("flightNo"));
        l.put("flightDate", b.get("flightDate"));
        l.put("containerNo", containerNo);
        l.put("cargoClass", cargoClass);
        l.put("opTypeCode", code);
        l.put("opTypeName", statusName(code));
        l.put("actionCode", code);
        l.put("actionName", statusName(code));
        l.put("bagCurStatusCode", code);
        l.put("opUserId", user == null ? "system" : user.getString("id"));
        l.put("opUserName", user == null ? "系统" : user.getString("name"));
        l.put("opTime", user == null ? now - 3600000L + opLogs.size() * 1000L : now);
        l.put("createDate", l.get("opTime"));
        l.put("createBy", l.get("opUserId"));
        l.put("remarks", remarks);
        l.put("position", b.getString("pickPosition"));
        l.put("delFlag", "0");
        opLogs.add(l);
        return l;
    }

    /** Sets the bag's status and writes the op-log entry. */
    void setStatus(JSONObject b, JSONObject user, String code, String remarks) {
        b.put("bagCurStatus", code);
        b.put("updateDate", System.currentTimeMillis());
        b.put("updateBy", user == null ? null : user.getString("id"));
        log(b, user, code, b.getString("containerNo"), b.getString("cargoClass"), remarks);
        if (user != null) {
            for (JSONObject s : schedules) {
                if (eq(s.get("userName"), user.get("loginName"))) {
                    s.put(code.equals("9") ? "arrivalBagNum" : "bagNum", s.getIntValue(code.equals("9") ? "arrivalBagNum" : "bagNum") + 1);
                }
            }
        }
    }

    List<JSONObject> logsOf(JSONObject b) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : opLogs) {
            if (eq(l.get("bagId"), b.get("id"))) {
                out.add(l);
            }
        }
        return out;
    }

    JSONArray dict(String code, String airport) {
        JSONObject d = seed.getJSONObject("dicts");
        JSONArray a = airport != null ? d.getJSONArray(code + "/" + airport) : null;
        if (a == null) {
            a = d.getJSONArray(code);
        }
        return a == null ? new JSONArray() : a;
    }
}
