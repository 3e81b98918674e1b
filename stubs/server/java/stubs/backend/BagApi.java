// Part of the backend replacement server (stand-in for the app's backend): /bagInfo, /bagOpLog, /bagPictures,
// /bagMessage and /bagFeature (bag queries, tracks, pictures, BSM messages, marks).
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class BagApi {

    private BagApi() {
    }

    static Object handle(Ctx c) {
        String r = c.seg(0);
        if (r.equals("bagFeature")) {
            return feature(c, "queryFeatureImgByAirport".equals(c.seg(1)) ? c.userOrNull() : c.user());
        }
        if (r.equals("bagInfo")) {
            return bagInfo(c);
        }
        Store s = c.store;
        String a = (r + "/" + c.seg(1));
        switch (a) {
            case "bagOpLog/queryByBagId": {
                JSONObject b = s.bagById(c.seg(2));
                if (b == null) {
                    return "";
                }
                JSONObject v = s.bagView(b);
                v.put("bagOpLogs", s.logsOf(b));
                return v;
            }
            case "bagOpLog/queryInfo": {
                String flightNo = c.seg(3), date = c.seg(4), bagNo = c.seg(5);
                if (Store.isDate(flightNo) || (bagNo != null && !bagNo.matches("\\d{6,}") && c.seg(3) != null && c.seg(3).matches("\\d{10}"))) {
                    // wrapper order bagNo/flightNo/flightDate
                    bagNo = c.seg(3);
                    flightNo = c.seg(4);
                    date = c.seg(5);
                }
                JSONObject b = s.bag(bagNo, flightNo, Store.day(date));
                if (b == null) {
                    return Store.result("C02", "行李不存在");
                }
                JSONObject v = s.bagView(b);
                JSONObject st = new JSONObject();
                for (String k : new String[]{"alreadyCheckin", "sortStatus", "loadStatus", "claimStatus", "arrivalStatus"}) {
                    st.put(k, v.get(k));
                }
                JSONArray sts = new JSONArray();
                sts.add(st);
                JSONArray logs = new JSONArray();
                for (JSONObject l : s.logsOf(b)) {
                    JSONObject x = new JSONObject();
                    for (String k : new String[]{"opTypeCode", "opTypeName", "opTime", "remarks", "opUserName", "containerNo"}) {
                        x.put(k, l.get(k));
                    }
                    logs.add(x);
                }
                JSONObject out = Store.ok();
                out.put("statusBagInfoList", sts);
                out.put("bagOpLogList", logs);
                out.put("pics", v.get("bagUrl"));
                return out;
            }
            case "bagPictures/queryByDate": {
                String bagNo = c.p("bagNo");
                Long day = Store.day(c.p("createDate"));
                JSONArray out = new JSONArray();
                for (JSONObject p : s.pictures) {
                    if ((c.seg(2) == null || Store.eq(p.get("airport"), c.seg(2))) && (bagNo == null || Store.eq(p.get("bagNo"), bagNo))
                            && (day == null || day.equals(Store.day(p.get("createDate"))) || day.equals(Store.day(p.get("flightDate"))))) {
                        out.add(p);
                    }
                }
                return out;
            }
            case "bagMessage/query": {
                JSONObject b = s.bag(c.seg(5), c.seg(3), Store.day(c.seg(4)));
                JSONArray out = new JSONArray();
                if (b == null) {
                    return Store.base("C02", "行李不存在", out);
                }
                String date = new java.text.SimpleDateFormat("ddMMM", java.util.Locale.US).format(new java.util.Date(b.getLongValue("flightDate"))).toUpperCase();
                String bsm = "BSM\n.V/1L" + b.getString("departure") + "\n.F/" + b.getString("flightNo") + "/" + date + "/" + b.getString("destination")
                        + "/" + b.getString("cabinClass") + "\n.N/" + b.getString("bagNo") + "001\n.W/K/1/" + b.getString("weight")
                        + "\n.P/" + b.getString("psnName") + "\nENDBSM";
                out.add(message(b, bsm, "0"));
                if ("1".equals(b.getString("checkinDelete"))) {
                    out.add(message(b, "BSM\nDEL\n.V/1L" + b.getString("departure") + "\n.N/" + b.getString("bagNo") + "001\nENDBSM", "1"));
                }
                return Store.base("C01", "成功", out);
            }
            default:
                return null;
        }
    }

    private static JSONObject message(JSONObject b, String content, String del) {
        JSONObject m = new JSONObject();
        m.put("airport", b.getString("departure"));
        m.put("content", content);
        m.put("createDate", b.get("bagAcceptedTime") != null ? b.get("bagAcceptedTime") : b.get("createDate"));
        m.put("checkinDelete", del);
        return m;
    }

    // --------------------------------------------------------------------------------------------- bagInfo

    private static Object bagInfo(Ctx c) {
        Store s = c.store;
        String a = c.seg(1) == null ? "" : c.seg(1);
        switch (a) {
            case "query":
                if (c.segs() >= 5) {
                    return list(s, s.bagsOfFlight(c.seg(3), Store.day(c.seg(4)), c.seg(2)));
                }
                if (c.segs() == 4) {
                    return one(s, c.seg(3), c.p("flightNo"), c.p("flightDate"));
                }
                return one(s, c.seg(2), c.p("flightNo"), c.p("flightDate"));
            case "queryByDestination":
            case "queryHaveMct":
            case "queryHavePosition":
                return one(s, c.seg(3), c.p("flightNo"), c.p("flightDate"));
            case "queryByPda":
                return one(s, c.seg(2), c.p("flightNo"), c.p("flightDate"));
            case "queryByFlight": {
                String flightNo = c.seg(2), date = c.seg(3), airport = c.p("airport");
                if (Store.isDate(flightNo) && !Store.isDate(date)) {
                    String d = flightNo;
                    flightNo = c.p("airport");
                    airport = date;
                    date = d;
                }
                JSONArray out = new JSONArray();
                for (JSONObject b : s.bagsOfFlight(flightNo, Store.day(date), airport)) {
                    if (!"1".equals(c.p("checkinDelete")) || "1".equals(b.getString("checkinDelete"))) {
                        out.add(s.bagView(b));
                    }
                }
                return out;
            }
            case "queryByFeature": {
                Long day = Store.day(c.p("createDate"));
                JSONArray out = new JSONArray();
                for (JSONObject f : s.features) {
                    if (Store.eq(f.get("featureFlag"), c.seg(3)) && (c.seg(2) == null || Store.eq(f.get("airport"), c.seg(2)))
                            && (day == null || day.equals(Store.day(f.get("createDate"))))
                            && (c.p("inFlightNo") == null || Store.eq(f.get("iFlightNo"), c.p("inFlightNo")))) {
                        JSONObject b = s.bag(f.getString("bagNo"), null, null);
                        if (b != null) {
                            out.add(s.bagView(b));
                        }
                    }
                }
                return out;
            }
            case "queryDeleteToBags": {
                List<JSONObject> bags = new ArrayList<>();
                for (JSONObject b : s.bagsByNo(c.seg(3))) {
                    if (c.p("flightNo") == null || Store.eq(b.get("flightNo"), c.p("flightNo"))) {
                        bags.add(b);
                    }
                }
                if (bags.isEmpty()) {
                    return Store.result("C02", "行李不存在");
                }
                if (bags.size() > 1 && c.p("flightNo") == null) {
                    JSONObject r = s.bagResp(bags.get(bags.size() - 1), "C03", "找到多件行李，请选择");
                    JSONArray bs = new JSONArray();
                    for (JSONObject x : bags) {
                        bs.add(Store.bagShort(x));
                    }
                    r.put("bags", bs);
                    return r;
                }
                JSONObject r = Store.ok();
                r.put("flightNo", bags.get(0).getString("flightNo"));
                r.put("weight", bags.get(0).get("weight"));
                r.put("bagInfoList", list(s, bags));
                return r;
            }
            case "queryFromUserOp":
                return userOp(c);
            case "queryHaveStatus":
                return list(s, s.bagsOfFlight(c.seg(3), Store.day(c.seg(4)), c.seg(2)));
            case "queryReturnBags":
            case "queryReturnBagsInfo":
                return returnBags(s, c.seg(2), c.seg(3), c.seg(4));
            case "querySegment": {
                Long iDay = Store.day(c.p("iFlightDate")), day = Store.day(c.p("flightDate"));
                JSONArray out = new JSONArray();
                for (JSONObject b : s.bags) {
                    if (b.getString("iFlightNo") == null) {
                        continue;
                    }
                    if (c.p("iFlightNo") != null && (!Store.eq(b.get("iFlightNo"), c.p("iFlightNo")) || (iDay != null && !iDay.equals(b.getLong("iFlightDate"))))) {
                        continue;
                    }
                    if (c.p("flightNo") != null && (!Store.eq(b.get("flightNo"), c.p("flightNo")) || (day != null && day != b.getLongValue("flightDate")))) {
                        continue;
                    }
                    if (c.seg(2) == null || Store.eq(b.get("departure"), c.seg(2))) {
                        out.add(s.bagView(b));
                    }
                }
                return out;
            }
            case "queryInstalled": {
                JSONArray out = new JSONArray();
                for (JSONObject b : s.bagsOfFlight(c.seg(3), Store.day(c.seg(4)), c.seg(2))) {
                    JSONObject v = new JSONObject();
                    for (String k : new String[]{"bagNo", "containerNo", "ckiNumber", "bagCurStatus", "cargoClass", "psnName"}) {
                        v.put(k, b.get(k));
                    }
                    out.add(v);
                }
                return out;
            }
            case "queryOutFlightBags": {
                JSONObject f;
                if (c.segs() <= 5) {
                    JSONObject b = s.bag(c.seg(3), null, null);
                    f = b == null ? null : s.flight(b.getString("flightNo"), b.getLong("flightDate"), b.getString("departure"));
                } else {
                    f = s.flight(c.seg(3), Store.day(c.seg(4)), c.seg(2));
                }
                return f == null ? new JSONObject() : FlightApi.outFlightView(s, f, null);
            }
            case "queryInFlightBags": {
                String inNo;
                Long inDay;
                if (c.segs() <= 4) {
                    JSONObject b = s.bag(c.seg(3), null, null);
                    if (b == null || b.getString("iFlightNo") == null) {
                        return new JSONObject();
                    }
                    inNo = b.getString("iFlightNo");
                    inDay = b.getLong("iFlightDate");
                } else {
                    inNo = c.seg(3);
                    inDay = Store.day(c.seg(4));
                }
                return inFlight(s, inNo, inDay);
            }
            case "queryTransferDetail": {
                JSONObject q = c.json();
                Long day = Store.day(q.get("flightDate"));
                String status = q.getString("status");
                JSONArray out = new JSONArray();
                for (JSONObject b : s.bagsOfFlight(q.getString("flightNo"), day, q.getString("userAirport"))) {
                    if (q.getString("iFlightNo") != null && !Store.eq(b.get("iFlightNo"), q.getString("iFlightNo"))) {
                        continue;
                    }
                    boolean sorted = b.getString("containerNo") != null;
                    if (("0".equals(status) && sorted) || ("1".equals(status) && !sorted)) {
                        continue;
                    }
                    JSONObject v = s.bagView(b);
                    v.put("bagID", b.getString("id"));
                    v.put("createTime", b.get("createDate"));
                    v.put("sortStatus", sorted ? "1" : "0");
                    v.put("sendStatus", "5".equals(b.getString("bagCurStatus")) ? "1" : "0");
                    v.put("receiveStatus", "9".equals(b.getString("bagCurStatus")) ? "1" : "0");
                    v.put("pickupStatus", "10".equals(b.getString("bagCurStatus")) ? "1" : "0");
                    v.put("vipPns", b.getBooleanValue("vip") ? "1" : "0");
                    out.add(v);
                }
                return out;
            }
            case "queryByFlightIds": {
                JSONArray out = new JSONArray();
                for (String id : c.seg(2) == null ? new String[0] : c.seg(2).split(",")) {
                    JSONObject f = s.flightById(id.trim());
                    if (f != null) {
                        for (JSONObject b : s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), f.getString("departure"))) {
                            JSONObject v = s.bagView(b);
                            v.put("bagAcceptedTime", Store.fmtTime(b.get("bagAcceptedTime")));
                            out.add(v);
                        }
                    }
                }
                return out;
            }
            case "queryProgress": {
                JSONObject r = Store.ok();
                JSONArray logs = new JSONArray(), sts = new JSONArray();
                for (JSONObject b : s.bagsOfFlight(c.seg(3), Store.day(c.seg(4)), c.seg(2))) {
                    JSONObject v = s.bagView(b);
                    JSONObject p = new JSONObject();
                    for (String k : new String[]{"sortStatus", "loadStatus", "arrivalStatus", "claimStatus", "id", "bagNo", "flightNo", "flightDate",
                            "departure", "destination", "iFlightNo", "iFlightDate", "iDeparture", "alreadyCheckin"}) {
                        p.put(k, v.get(k));
                    }
                    sts.add(p);
                    for (JSONObject l : s.logsOf(b)) {
                        JSONObject x = new JSONObject();
                        for (String k : new String[]{"id", "airport", "bagId", "opTypeCode", "opUserId", "delFlag", "containerNo", "cargoClass"}) {
                            x.put(k, l.get(k));
                        }
                        x.put("ckiNumber", b.getString("ckiNumber"));
                        x.put("opTime", String.valueOf(l.getLongValue("opTime"))); // the progress list reads epoch milliseconds
                        logs.add(x);
                    }
                }
                r.put("bagOpLogList", logs);
                r.put("statusBagInfoList", sts);
                return r;
            }
            default:
                return null;
        }
    }

    private static JSONArray list(Store s, List<JSONObject> bags) {
        JSONArray out = new JSONArray();
        for (JSONObject b : bags) {
            out.add(s.bagView(b));
        }
        return out;
    }

    private static JSONObject one(Store s, String bagNo, String flightNo, String date) {
        if (bagNo == null) {
            return Store.result("C07", "行李号为空");
        }
        List<JSONObject> all = s.bagsByNo(bagNo);
        if (all.isEmpty()) {
            return Store.result("C02", "行李不存在");
        }
        JSONObject b = s.bag(bagNo, flightNo, Store.day(date));
        if (b == null) {
            b = all.get(all.size() - 1);
        }
        JSONObject r = s.bagResp(b, all.size() > 1 && flightNo == null ? "C03" : "C01", all.size() > 1 && flightNo == null ? "找到多件行李" : "成功");
        JSONArray bs = new JSONArray();
        for (JSONObject x : all) {
            bs.add(Store.bagShort(x));
        }
        r.put("bags", bs);
        r.put("bagOpLogs", s.logsOf(b));
        return r;
    }

    private static JSONObject returnBags(Store s, String airport, String flightNo, String date) {
        JSONObject f = s.flight(flightNo, Store.day(date), airport);
        JSONObject r = new JSONObject();
        if (f == null) {
            r.put("bags", new JSONArray());
            r.put("needPull", false);
            return r;
        }
        List<JSONObject> all = s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), f.getString("departure"));
        JSONArray pull = new JSONArray();
        int loaded = 0, returned = 0, unboard = 0;
        java.util.Set<String> pax = new java.util.HashSet<>();
        for (JSONObject b : all) {
            pax.add(b.getString("psnName"));
            loaded += "7".equals(b.getString("bagCurStatus")) ? 1 : 0;
            returned += "8".equals(b.getString("bagCurStatus")) ? 1 : 0;
            // every bag of the flight, the cancelled check-ins first; needPull marks the ones to pull
            JSONObject v = s.bagView(b);
            String st = b.getString("bagCurStatus");
            boolean cancelled = "1".equals(b.getString("checkinDelete"));
            // pullType: 3 待拉 (cancelled, on board), 2 预拉 (cancelled, not loaded yet), 1 已拉 (pulled), 0 none
            v.put("pullType", "8".equals(st) ? 1 : !cancelled ? 0 : "7".equals(st) || "15".equals(st) ? 3 : 2);
            if (cancelled) {
                pull.add(unboard, v);
                unboard++;
            } else {
                pull.add(v);
            }
        }
        boolean need = false;
        for (Object o : pull) {
            need |= ((JSONObject) o).getBooleanValue("needPull");
        }
        r.put("needPull", need);
        r.put("ckiNumber", String.valueOf(all.size()));
        r.put("passengerCount", pax.size());
        r.put("unBoardPassengerCount", unboard);
        r.put("destination", f.getString("destination"));
        r.put("departure", f.getString("departure"));
        r.put("regNo", f.getString("regNo"));
        r.put("flightNo", f.getString("flightNo"));
        r.put("bagCount", all.size());
        r.put("bags", pull);
        r.put("loadedCount", loaded);
        r.put("unLoadCount", all.size() - loaded);
        r.put("loadReturnCount", returned);
        return r;
    }

    private static JSONObject inFlight(Store s, String inNo, Long inDay) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        int total = 0, sorted = 0, deleted = 0;
        for (JSONObject b : s.bags) {
            if (!Store.eq(b.get("iFlightNo"), inNo) || (inDay != null && !inDay.equals(b.getLong("iFlightDate")))) {
                continue;
            }
            boolean st = b.getString("containerNo") != null;
            total++;
            sorted += st ? 1 : 0;
            deleted += "1".equals(b.getString("checkinDelete")) ? 1 : 0;
            String key = b.getString("flightNo") + "/" + b.getLongValue("flightDate");
            JSONObject g = groups.get(key);
            if (g == null) {
                JSONObject f = s.flight(b.getString("flightNo"), b.getLong("flightDate"), b.getString("departure"));
                g = new JSONObject();
                g.put("flightNo", b.getString("flightNo"));
                g.put("flightDate", b.get("flightDate"));
                g.put("etd", f == null ? null : f.get("etd"));
                g.put("nativePlace", b.getString("departure"));
                g.put("destination", b.getString("destination"));
                g.put("bagCount", 0);
                g.put("sortCount", 0);
                groups.put(key, g);
            }
            g.put("bagCount", g.getIntValue("bagCount") + 1);
            g.put("sortCount", g.getIntValue("sortCount") + (st ? 1 : 0));
        }
        JSONObject r = new JSONObject();
        r.put("iFlightNo", total == 0 ? "" : inNo);
        r.put("iFlightDate", inDay);
        r.put("bagCount", total);
        r.put("sortCount", sorted);
        r.put("deleteCount", deleted);
        r.put("checkinCount", total - deleted);
        r.put("flightSorts", new JSONArray(new ArrayList<>(groups.values())));
        return r;
    }

    private static JSONObject userOp(Ctx c) {
        Store s = c.store;
        JSONObject u = c.userOrNull();
        if (u == null) {
            return Store.result("C28", "未登录 (not logged in)");
        }
        Long from = Store.day(c.seg(2)), to = Store.day(c.seg(3));
        int sort = 0, load = 0, arrival = 0, flag = 0, pickup = 0;
        Map<String, JSONObject> flights = new LinkedHashMap<>();
        JSONArray bags = new JSONArray();
        for (JSONObject l : s.opLogs) {
            long t = l.getLongValue("opTime");
            if (!Store.eq(l.get("opUserId"), u.get("id")) || (from != null && t < from) || (to != null && t >= to + 86400000L)) {
                continue;
            }
            String code = l.getString("opTypeCode");
            sort += "3".equals(code) ? 1 : 0;
            load += "7".equals(code) ? 1 : 0;
            arrival += "9".equals(code) ? 1 : 0;
            pickup += "10".equals(code) ? 1 : 0;
            flag += code != null && code.startsWith("F") ? 1 : 0;
            JSONObject b = s.bagById(l.getString("bagId"));
            if (b != null) {
                JSONObject v = s.bagView(b);
                v.put("opUserId", l.get("opUserId"));
                v.put("opTypeCode", code);
                v.put("opTime", l.get("opTime"));
                bags.add(v);
                JSONObject f = s.flight(b.getString("flightNo"), b.getLong("flightDate"), b.getString("departure"));
                if (f != null) {
                    flights.put(f.getString("id"), FlightApi.view(s, f));
                }
            }
        }
        JSONObject r = Store.ok();
        r.put("flightCount", flights.size());
        r.put("sortCount", sort);
        r.put("loadCount", load);
        r.put("arrivalCount", arrival);
        r.put("flagCount", flag);
        r.put("pickupCount", pickup);
        r.put("flightList", new JSONArray(new ArrayList<>(flights.values())));
        r.put("bagInfoList", bags);
        return r;
    }

    // --------------------------------------------------------------------------------------------- bagFeature

    private static Object feature(Ctx c, JSONObject u) {
        Store s = c.store;
        String a = c.seg(1) == null ? "" : c.seg(1);
        switch (a) {
            case "bind":
            case "forceBind": {
                boolean force = a.equals("forceBind");
                JSONObject b;
                if (c.seg(2) != null) {
                    b = new JSONObject();
                    b.putAll(c.params);
                    // bind/{airport}/{bagNo}/{flag}; forceBind/{bagNo}/{airport}/{flag}
                    b.put("airport", force ? c.seg(3) : c.seg(2));
                    b.put("bagNo", force ? c.seg(2) : c.seg(3));
                    b.put("featureFlag", c.seg(4));
                    if (b.get("type") != null) {
                        b.put("zipperType", b.get("type"));
                    }
                } else {
                    b = c.json();
                }
                JSONObject r = mark(c, u, b, force);
                Ctx.Part photo = c.files.get("photoFile");
                if (photo != null && "C01".equals(r.getString("checkCode"))) {
                    picture(c, u, s.bag(b.getString("bagNo"), null, null), b.getString("featureFlag"), c.server.saveFile(photo.filename, photo.data));
                }
                return r;
            }
            case "bindTagImg": {
                JSONObject bag = s.bag(c.seg(3), c.p("flightNo"), Store.day(c.p("flightDate")));
                if (bag == null) {
                    return Store.result("C02", "行李不存在");
                }
                String data = c.params.get("photoFile");
                if (data == null || data.replace("|", "").trim().isEmpty()) {
                    return s.bagResp(bag, "C09", "没有图片");
                }
                byte[] img;
                try {
                    img = Base64.getMimeDecoder().decode(data.replace("|", "").trim());
                } catch (IllegalArgumentException e) {
                    throw new Ctx.Status(400, "photoFile is not Base64");
                }
                picture(c, u, bag, "13", c.server.saveFile("tag.jpg", img));
                s.log(bag, u, "F13", bag.getString("containerNo"), null, "上传行李牌图片").put("opTypeName", c.seg(4) == null ? "图片" : c.seg(4));
                return s.bagResp(bag, "C01", "上传成功");
            }
            case "damagedBind": {
                JSONObject b = new JSONObject();
                b.put("airport", c.seg(2));
                b.put("bagNo", c.seg(3) != null ? c.seg(3) : c.p("bagNo"));
                b.put("featureFlag", "0");
                b.put("feature", "破损");
                JSONObject r = mark(c, u, b, false);
                if (c.p("picUrl") != null && "C01".equals(r.getString("checkCode"))) {
                    picture(c, u, s.bag(b.getString("bagNo"), null, null), "0", c.p("picUrl"));
                }
                return r;
            }
            case "strandedBind": {
                String airport = c.seg(2);
                JSONObject old = s.bag(c.seg(3) != null ? c.seg(3) : c.p("bagNo"), c.p("flightNo"), Store.day(c.p("flightDate")));
                boolean isForce = "true".equals(c.p("isForce"));
                if (old == null && !isForce) {
                    return Store.result("C02", "行李不存在");
                }
                String newNo = c.p("newBagNo") != null ? c.p("newBagNo") : old == null ? c.seg(3) : old.getString("bagNo");
                JSONObject nf = s.flight(c.p("newFlightNo"), Store.day(c.p("newFlightDate")), airport);
                if (nf == null) {
                    return Store.result("C24", "新航班不存在");
                }
                JSONObject nb = old == null ? new JSONObject() : old.clone();
                nb.put("id", s.newId());
                nb.put("bagNo", newNo);
                nb.put("originalBagId", old == null ? null : old.getString("id"));
                nb.put("containerNo", null);
                nb.put("containerLongNo", null);
                nb.put("cargoClass", "");
                nb.put("bagCurStatus", "1");
                nb.put("alreadyCheckin", "1");
                nb.put("checkinDelete", "0");
                nb.put("piece", 1);
                nb.put("vip", old != null && old.getBooleanValue("vip"));
                Store.putFlight(nb, nf);
                nb.put("createDate", System.currentTimeMillis());
                s.bags.add(nb);
                s.log(nb, u, "1", null, null, "滞留行李改挂 (原" + (old == null ? c.seg(3) : old.getString("bagNo")) + ")");
                if (old != null) {
                    JSONObject f = new JSONObject();
                    f.put("airport", airport);
                    f.put("bagNo", old.getString("bagNo"));
                    f.put("featureFlag", "7");
                    f.put("feature", "滞留");
                    f.put("remarks", "改挂 " + newNo + " " + nf.getString("flightNo"));
                    addFeature(s, u, old, f);
                }
                if (c.p("picUrl") != null) {
                    picture(c, u, nb, "7", c.p("picUrl"));
                }
                JSONObject r = s.bagResp(nb, "C01", "改挂成功");
                r.put("oldBag", old == null ? null : s.bagView(old));
                r.put("newBag", s.bagView(nb));
                r.put("newFlightNo", nf.getString("flightNo"));
                r.put("newFlightDate", nf.get("flightDate"));
                return r;
            }
            case "transitBind": {
                JSONObject b = new JSONObject();
                b.put("airport", c.seg(2));
                b.put("bagNo", c.seg(3));
                b.put("flightNo", c.p("flightNo"));
                b.put("flightDate", c.p("flightDate"));
                b.put("featureFlag", "19");
                b.put("feature", "中转");
                b.put("remarks", c.p("destination"));
                return mark(c, u, b, false);
            }
            case "transitSecurityCheckBind": {
                String ids = c.p("featureIds");
                if (ids == null) {
                    return Store.result("C09", "没有行李");
                }
                JSONArray infos = new JSONArray();
                for (String no : ids.split(",")) {
                    String key = no.trim();
                    for (JSONObject x : s.features) {
                        key = Store.eq(x.get("id"), no.trim()) ? x.getString("bagNo") : key; // the id of a mark the scan made
                    }
                    JSONObject bag = s.bag(key, null, null);
                    if (bag == null) {
                        continue;
                    }
                    JSONObject f = new JSONObject();
                    f.put("airport", c.seg(2));
                    f.put("bagNo", bag.getString("bagNo"));
                    f.put("featureFlag", "15");
                    f.put("feature", "中转安检");
                    addFeature(s, u, bag, f);
                    s.setStatus(bag, u, "11", "中转安检通过");
                    infos.add(s.bagView(bag));
                }
                JSONObject r = Store.ok();
                r.put("checkNo", "SC" + s.newId());
                r.put("num", infos.size());
                r.put("createBy", u.getString("name"));
                r.put("createDate", System.currentTimeMillis());
                r.put("bagInfos", infos);
                return r;
            }
            case "declareExceptionBag": {
                JSONObject b = new JSONObject();
                b.put("airport", c.seg(2));
                b.put("flightNo", c.seg(3));
                b.put("flightDate", c.seg(4));
                b.put("bagNo", c.seg(5));
                b.put("featureFlag", c.seg(6));
                b.put("feature", "异常行李");
                return mark(c, u, b, false);
            }
            case "queryFeatureImgByAirport": {
                // the picture log polls and adds each answer to its list: only what this login has not been sent yet
                String key = c.header("token") + "/" + c.seg(2);
                int sent = s.picturesSent.getOrDefault(key, 0);
                JSONArray out = new JSONArray();
                for (JSONObject p : s.pictures.subList(sent, s.pictures.size())) {
                    if (c.seg(2) == null || Store.eq(p.get("airport"), c.seg(2))) {
                        JSONObject x = new JSONObject();
                        for (String k : new String[]{"bagNo", "flightNo", "flightDate", "departure", "destination", "featureFlag", "createDate"}) {
                            x.put(k, p.get(k));
                        }
                        x.put("flightDate", Store.fmt(p.get("flightDate"))); // read as text, its first 10 characters the day
                        x.put("photoLocation", p.get("webpath"));
                        out.add(x);
                    }
                }
                s.picturesSent.put(key, s.pictures.size());
                return Store.base("C01", "成功", out);
            }
            default:
                return null;
        }
    }

    /** Registers a feature (mark) on the bag named in b; a forced mark creates an unknown bag with b's flight data. */
    private static JSONObject mark(Ctx c, JSONObject u, JSONObject b, boolean force) {
        Store s = c.store;
        String bagNo = b.getString("bagNo");
        if (b.getString("featureFlag") == null) {
            return Store.result("C34", "标记类型为空");
        }
        boolean onHand = "2".equals(b.getString("featureFlag"));
        force |= onHand; // an on-hand (extra) bag is registered even when unknown, a bag without tag gets a case number
        if (onHand && (bagNo == null || bagNo.trim().isEmpty() || "null".equals(bagNo))) {
            bagNo = "OHD" + s.newId();
            b.put("bagNo", bagNo);
        }
        if (bagNo == null || bagNo.trim().isEmpty() || "null".equals(bagNo)) {
            return Store.result("C07", "行李号为空");
        }
        String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
        List<JSONObject> several = s.bagsByNo(bagNo.trim());
        if (several.size() > 1 && b.getString("flightNo") == null && !force) { // the screens offer the bags' flights to choose from
            JSONObject r = s.bagResp(several.get(several.size() - 1), "C03", "找到多件行李，请选择");
            JSONArray bs = new JSONArray();
            for (JSONObject x : several) {
                bs.add(Store.bagShort(x));
            }
            r.put("bags", bs);
            return r;
        }
        JSONObject bag = s.bag(bagNo.trim(), b.getString("flightNo"), Store.day(b.get("flightDate")));
        if (bag == null && !s.bagsByNo(bagNo.trim()).isEmpty() && !force) {
            bag = s.bag(bagNo.trim(), null, null);
        }
        if (bag == null) {
            if (!force) {
                JSONObject r = Store.result("C02", "行李不存在");
                r.put("bagNo", bagNo);
                r.put("feature", new JSONObject()); // no mark made: a feature without id
                return r;
            }
            JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
            bag = new JSONObject();
            bag.put("id", s.newId());
            bag.put("bagNo", bagNo.trim());
            bag.put("piece", 1);
            bag.put("weight", b.get("weight") == null ? 0 : b.get("weight"));
            bag.put("alreadyCheckin", "0");
            bag.put("checkinDelete", "0");
            bag.put("bagCurStatus", "0");
            bag.put("vip", false);
            bag.put("cargoClass", "");
            bag.put("forced", true);
            if (f != null) {
                Store.putFlight(bag, f);
            } else {
                bag.put("flightNo", b.getString("flightNo"));
                bag.put("flightDate", Store.day(b.get("flightDate")));
                bag.put("departure", b.getString("departure") != null ? b.getString("departure") : airport);
                bag.put("destination", b.getString("destination"));
                bag.put("airport", airport);
            }
            if (b.getString("iFlightNo") != null) {
                bag.put("iFlightNo", b.getString("iFlightNo"));
                bag.put("iFlightDate", Store.day(b.get("iFlightDate")));
                bag.put("iDeparture", b.getString("iDeparture"));
            }
            bag.put("createDate", System.currentTimeMillis());
            s.bags.add(bag);
        }
        b.put("airport", airport);
        addFeature(s, u, bag, b);
        return s.bagResp(bag, "C01", "标记成功");
    }

    private static JSONObject addFeature(Store s, JSONObject u, JSONObject bag, JSONObject b) {
        JSONObject f = new JSONObject();
        for (String k : new String[]{"featureFlag", "feature", "position", "color", "zipperType", "materialType", "remarks", "weight", "sealNo", "iFlightNo"}) {
            f.put(k, b.get(k));
        }
        String label = f.getString("feature");
        if (label == null) {
            for (Object o : s.dict("BagFeatureList", null)) {
                if (Store.eq(((JSONObject) o).get("value"), f.get("featureFlag"))) {
                    label = ((JSONObject) o).getString("description");
                }
            }
            f.put("feature", label);
        }
        f.put("id", s.newId());
        f.put("airport", b.getString("airport"));
        f.put("bagNo", bag.getString("bagNo"));
        f.put("flightNo", bag.getString("flightNo"));
        f.put("flightDate", Store.fmt(bag.get("flightDate")));
        f.put("departure", bag.getString("departure"));
        f.put("iFlightDate", bag.get("iFlightDate") == null ? null : Store.fmt(bag.get("iFlightDate")));
        f.put("username", u.getString("loginName"));
        f.put("createBy", u.getString("id"));
        f.put("createByName", u.getString("name"));
        f.put("createDate", System.currentTimeMillis());
        s.features.add(f);
        JSONObject l = s.log(bag, u, "F" + f.getString("featureFlag"), bag.getString("containerNo"), null, f.getString("remarks")); // F and the mark's flag, as the work and progress lists read
        l.put("opTypeName", "标记:" + (label == null ? f.getString("featureFlag") : label));
        l.put("position", f.getString("position"));
        return f;
    }

    private static void picture(Ctx c, JSONObject u, JSONObject bag, String flag, String url) {
        if (bag == null) {
            return;
        }
        JSONObject p = new JSONObject();
        p.put("id", c.store.newId());
        p.put("airport", u.getString("airport"));
        p.put("bagNo", bag.getString("bagNo"));
        p.put("flightNo", bag.getString("flightNo"));
        p.put("flightDate", bag.get("flightDate"));
        p.put("departure", bag.getString("departure"));
        p.put("destination", bag.getString("destination"));
        p.put("featureFlag", flag);
        p.put("webpath", url);
        p.put("createDate", System.currentTimeMillis());
        c.store.pictures.add(p);
    }
}
