// Part of the backend replacement server (stand-in for the app's backend): /flight, /passenger and /supply.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class FlightApi {

    private FlightApi() {
    }

    static Object handle(Ctx c) {
        Store s = c.store;
        String a = c.seg(1) == null ? "" : c.seg(1);
        switch (c.seg(0) + "/" + a) {
            case "flight/queryFlight":
                if (c.segs() >= 5) {
                    JSONObject f = s.flight(c.seg(3), Store.day(c.seg(4)), c.seg(2));
                    return f == null ? "" : view(s, f);
                }
                if (c.segs() == 4) {
                    return filter(s, c.seg(2), c.seg(3), null, null, false);
                }
                return query(c);
            case "flight/queryByDestination":
            case "flight/queryInBoundFlight":
            case "flight/queryOutBoundFlight":
                return query(c);
            case "flight/queryHaveSequence": {
                JSONObject f = s.flight(c.p("flightNo"), Store.day(c.p("flightDate")), c.p("departure"));
                JSONArray out = new JSONArray();
                if (f != null) {
                    for (JSONObject x : sorted(s.flights)) {
                        if (Store.eq(x.get("regNo"), f.get("regNo")) && x.getLongValue("flightDate") == f.getLongValue("flightDate")) {
                            out.add(view(s, x));
                        }
                    }
                }
                return out;
            }
            case "flight/queryFlightHaveArrivalInfo2": {
                String airport = c.seg(2);
                JSONArray out = new JSONArray();
                for (Object o : filter(s, c.seg(3), c.seg(4), null, airport, false)) {
                    JSONObject f = (JSONObject) o;
                    List<JSONObject> in = s.bagsOfInbound(f.getString("flightNo"), f.getLong("flightDate"), airport);
                    int through = 0, transfer = 0, arrived = 0, vip = 0;
                    for (JSONObject b : in) {
                        boolean tr = b.getString("nFlightNo") != null || !Store.eq(b.get("destination"), airport);
                        transfer += tr ? 1 : 0;
                        through += tr && "1".equals(b.getString("transportType")) ? 1 : 0;
                        arrived += "9".equals(b.getString("bagCurStatus")) || "10".equals(b.getString("bagCurStatus")) ? 1 : 0;
                        vip += b.getBooleanValue("vip") ? 1 : 0;
                    }
                    JSONObject v = new JSONObject();
                    v.put("flightNo", f.getString("flightNo"));
                    v.put("carrier", f.getString("flightNo").substring(0, 2));
                    v.put("flightDate", f.get("flightDate"));
                    v.put("destination", f.getString("destination"));
                    v.put("departure", f.getString("departure"));
                    v.put("total", in.size());
                    v.put("throughCount", through);
                    v.put("transferCount", transfer);
                    v.put("bagTransferCount", transfer);
                    v.put("bagNaCount", in.size() - transfer);
                    v.put("arrivalCount", arrived);
                    v.put("vipCount", vip);
                    v.put("deptConveyor", f.getString("deptConveyor"));
                    v.put("regNo", f.getString("regNo"));
                    out.add(v);
                }
                return out;
            }
            case "flight/queryFlightHavePerson": {
                String seg = c.seg(2);
                String station = seg != null && seg.matches("[A-Za-z]{3}") ? seg : null;
                boolean inbound = station == null;
                if (inbound) {
                    station = c.p("departure");
                }
                String date = Store.isDate(c.p("destination")) ? c.p("destination") : Store.isDate(seg) ? seg : null;
                return filter(s, null, date, inbound ? null : station, inbound ? station : null, false);
            }
            case "flight/queryFlightTrack":
                return track(s, c.seg(2), c.seg(3), c.p("departure"));
            case "flight/addFlight": {
                c.user();
                JSONObject b = c.json();
                Long day = Store.day(b.get("flightDate"));
                if (b.getString("flightNo") == null || day == null || b.getString("departure") == null || b.getString("destination") == null) {
                    throw new Ctx.Status(400, "flightNo, flightDate, departure and destination required");
                }
                JSONObject f = s.flight(b.getString("flightNo"), day, b.getString("departure"));
                if (f == null) {
                    f = new JSONObject();
                    String id = s.newId();
                    f.put("id", id);
                    f.put("flightId", id);
                    f.put("flyStatus", "0");
                    f.put("flyStatusName", Store.flyStatusName("0"));
                    f.put("tookOff", false);
                    f.put("type", "国内");
                    s.flights.add(f);
                }
                f.putAll(b);
                f.put("flightDate", day);
                f.put("airport", f.getString("departure"));
                return view(s, f);
            }
            case "flight/updateSortIsland": {
                c.user();
                JSONObject b = c.json();
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), b.getString("departure"));
                if (f == null) {
                    return "";
                }
                if (b.containsKey("sortIsland")) {
                    f.put("sortIsland", b.getString("sortIsland"));
                }
                if (b.containsKey("deptConveyor")) {
                    f.put("deptConveyor", b.getString("deptConveyor"));
                }
                return view(s, f);
            }
            case "flight/queryLoad":
                return load(s, c.seg(2), c.seg(3), c.seg(4), c.seg(5));
            case "flight/queryOutFlight":
                return outFlight(c);
            case "passenger/queryByFlight": {
                Map<String, JSONObject> by = new LinkedHashMap<>();
                for (JSONObject b : s.bagsOfFlight(c.seg(3), Store.day(c.seg(4)), c.seg(2))) {
                    String name = b.getString("psnName");
                    JSONObject p = by.get(name);
                    if (p == null) {
                        p = new JSONObject();
                        p.put("name", name);
                        p.put("pnr", b.getString("pnr"));
                        p.put("prsta", "1".equals(b.getString("boarded")) ? "BD" : "AC");
                        p.put("bags", 0);
                        by.put(name, p);
                    }
                    p.put("bags", p.getIntValue("bags") + 1);
                }
                return new JSONArray(new ArrayList<>(by.values()));
            }
            case "supply/querySy": {
                List<JSONObject> all = s.bagsOfFlight(c.seg(3), Store.day(c.seg(4)), c.seg(2));
                int left = 0;
                for (JSONObject b : all) {
                    left += b.getString("containerNo") == null && !"1".equals(b.getString("checkinDelete")) ? 1 : 0;
                }
                return "剩余" + left + "件 (共" + all.size() + "件)";
            }
            case "supply/supplyBagsFromView": {
                List<JSONObject> all = s.bagsOfFlight(c.seg(3), Store.day(c.seg(4)), c.seg(2));
                int left = 0, add = 0;
                for (JSONObject b : all) {
                    left += b.getString("containerNo") == null && !"1".equals(b.getString("checkinDelete")) ? 1 : 0;
                    add += b.getBooleanValue("forced") ? 1 : 0;
                }
                JSONObject r = new JSONObject();
                r.put("addtionBagCount", add);
                r.put("bagCount", all.size());
                r.put("syCount", left);
                return r;
            }
            case "supply/supplyArrivalBags": {
                JSONArray out = new JSONArray();
                for (JSONObject b : s.bagsOfFlight(c.seg(4), Store.day(c.seg(5)), null)) {
                    if (Store.eq(b.get("departure"), c.seg(2)) && Store.eq(b.get("destination"), c.seg(3))
                            && !"9".equals(b.getString("bagCurStatus")) && !"10".equals(b.getString("bagCurStatus"))) {
                        out.add(Store.bagShort(b));
                    }
                }
                return out;
            }
            default:
                return null;
        }
    }

    private static JSONArray query(Ctx c) {
        return filter(c.store, c.p("flightNo"), c.p("flightDate"), c.p("departure"), c.p("destination"), false);
    }

    static JSONArray filter(Store s, String flightNo, String date, String departure, String destination, boolean either) {
        Long day = Store.day(date);
        JSONArray out = new JSONArray();
        for (JSONObject f : sorted(s.flights)) {
            if (flightNo != null && !f.getString("flightNo").toUpperCase().contains(flightNo.toUpperCase())) {
                continue;
            }
            if (day != null && day != f.getLongValue("flightDate")) {
                continue;
            }
            if (either && departure != null) {
                if (!Store.eq(f.get("departure"), departure) && !Store.eq(f.get("destination"), departure)) {
                    continue;
                }
            } else if ((departure != null && !Store.eq(f.get("departure"), departure))
                    || (destination != null && !Store.eq(f.get("destination"), destination))) {
                continue;
            }
            out.add(view(s, f));
        }
        return out;
    }

    private static List<JSONObject> sorted(List<JSONObject> flights) {
        List<JSONObject> l = new ArrayList<>(flights);
        l.sort((x, y) -> Long.compare(x.getLongValue("flightDate") + x.getLongValue("std") % 86400000L,
                y.getLongValue("flightDate") + y.getLongValue("std") % 86400000L));
        return l;
    }

    static JSONObject view(Store s, JSONObject f) {
        JSONObject v = f.clone();
        int left = 0;
        for (JSONObject b : s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), f.getString("departure"))) {
            left += b.getString("containerNo") == null && !"1".equals(b.getString("checkinDelete")) ? 1 : 0;
        }
        v.put("syBagNums", left);
        v.put("departureName", s.airportName(f.getString("departure")));
        v.put("destinationName", s.airportName(f.getString("destination")));
        return v;
    }

    private static JSONArray track(Store s, String flightNo, String date, String departure) {
        JSONObject f = s.flight(flightNo, Store.day(date), departure);
        JSONArray out = new JSONArray();
        if (f == null) {
            return out;
        }
        String[][] states = {{"ciTime", "CI", "开始值机"}, {"clTime", "CL", "值机截止"}, {"ccTime", "CC", "关闭舱门"},
                {"atd", "DEP", "起飞"}, {"ata", "ARR", "到达"}, {"blockOnTime", "ONB", "上轮挡"}};
        for (String[] st : states) {
            if (f.get(st[0]) != null) {
                out.add(trackEntry(f, st[1], st[2], f.getLongValue(st[0])));
            }
        }
        for (JSONObject t : s.tracks) {
            if (Store.eq(t.get("flightNo"), f.get("flightNo")) && t.getLongValue("flightDate") == f.getLongValue("flightDate")) {
                out.add(t);
            }
        }
        out.sort((x, y) -> Long.compare(((JSONObject) x).getLongValue("stateTime"), ((JSONObject) y).getLongValue("stateTime")));
        return out;
    }

    static JSONObject trackEntry(JSONObject f, String code, String name, long time) {
        JSONObject t = new JSONObject();
        t.put("flightNo", f.getString("flightNo"));
        t.put("flightDate", f.get("flightDate"));
        t.put("stateCode", code);
        t.put("stateCodeName", name);
        t.put("stateTime", time);
        t.put("departure", f.getString("departure"));
        t.put("destination", f.getString("destination"));
        t.put("createBy", "system");
        t.put("createDate", time);
        return t;
    }

    private static JSONObject load(Store s, String airport, String flightNo, String date, String flag) {
        JSONObject r = new JSONObject();
        JSONObject f = s.flight(flightNo, Store.day(date), airport);
        if (f == null) {
            r.put("flightNo", "");
            r.put("bags", new JSONArray());
            return r;
        }
        List<JSONObject> all = s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), f.getString("departure"));
        int sorted = 0, deleted = 0;
        JSONArray bags = new JSONArray();
        for (JSONObject b : all) {
            boolean loaded = "7".equals(b.getString("bagCurStatus"));
            sorted += b.getString("containerNo") != null ? 1 : 0;
            deleted += "1".equals(b.getString("checkinDelete")) ? 1 : 0;
            if ("2".equals(flag) || flag == null || ("1".equals(flag) == loaded)) {
                JSONObject v = s.bagView(b);
                v.put("cargoClass", b.getString("cargoClass") == null ? "" : b.getString("cargoClass"));
                v.put("bagAcceptedTime", Store.fmtTime(b.get("bagAcceptedTime")));
                bags.add(v);
            }
        }
        r.put("flightNo", f.getString("flightNo"));
        r.put("flightDate", f.get("flightDate"));
        r.put("bagCount", all.size());
        r.put("checkinCount", all.size() - deleted);
        r.put("sortCount", sorted);
        r.put("deleteCount", deleted);
        r.put("bags", bags);
        return r;
    }

    /** BagPVGFlightNo of the outbound flight of a bag, or of flightNo/flightDate: its bags grouped by inbound flight. */
    private static Object outFlight(Ctx c) {
        Store s = c.store;
        String airport = c.seg(2);
        JSONObject f;
        if (c.seg(3) != null) {
            JSONObject b = s.bag(c.seg(3), null, null);
            f = b == null ? null : s.flight(b.getString("flightNo"), b.getLong("flightDate"), b.getString("departure"));
        } else {
            f = s.flight(c.p("flightNo"), Store.day(c.p("flightDate")), airport);
        }
        return f == null ? new JSONObject() : outFlightView(s, f, c.p("iFlightNo"));
    }

    static JSONObject outFlightView(Store s, JSONObject f, String onlyIn) {
        List<JSONObject> all = s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), f.getString("departure"));
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        int sorted = 0, deleted = 0;
        for (JSONObject b : all) {
            boolean st = b.getString("containerNo") != null;
            sorted += st ? 1 : 0;
            deleted += "1".equals(b.getString("checkinDelete")) ? 1 : 0;
            String in = b.getString("iFlightNo") == null ? "" : b.getString("iFlightNo");
            if (onlyIn != null && !Store.eq(in, onlyIn)) {
                continue;
            }
            JSONObject g = groups.get(in);
            if (g == null) {
                g = new JSONObject();
                JSONObject inf = in.isEmpty() ? null : s.flight(in, b.getLong("iFlightDate"), null);
                g.put("nativePlace", in.isEmpty() ? f.getString("departure") : b.getString("iDeparture"));
                g.put("iFlightNo", in.isEmpty() ? null : in);
                g.put("iFlightDate", b.get("iFlightDate"));
                g.put("iDeparture", b.getString("iDeparture"));
                g.put("eta", inf == null ? null : inf.get("eta"));
                g.put("bagCount", 0);
                g.put("sortCount", 0);
                groups.put(in, g);
            }
            g.put("bagCount", g.getIntValue("bagCount") + 1);
            g.put("sortCount", g.getIntValue("sortCount") + (st ? 1 : 0));
        }
        JSONObject r = new JSONObject();
        r.put("flightNo", f.getString("flightNo"));
        r.put("flightDate", f.get("flightDate"));
        r.put("bagCount", all.size());
        r.put("sortCount", sorted);
        r.put("deleteCount", deleted);
        r.put("checkinCount", all.size() - deleted);
        r.put("flightInSorts", new JSONArray(new ArrayList<>(groups.values())));
        return r;
    }
}
