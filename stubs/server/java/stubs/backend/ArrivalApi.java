// Part of the backend replacement server (stand-in for the app's backend): /flightArrivalBatch, /basArrival and
// /basDeparture (arrival batches, arrival quality, unload receipts, departure records).
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ArrivalApi {

    private ArrivalApi() {
    }

    static Object handle(Ctx c) {
        Store s = c.store;
        String a = c.seg(1) == null ? "" : c.seg(1);
        JSONObject u = c.userOrNull();
        if (u == null) {
            return Store.base("C28", "未登录 (not logged in)", null);
        }
        switch (c.seg(0) + "/" + a) {
            // ------------------------------------------------------------------------ flightArrivalBatch
            case "flightArrivalBatch/add": {
                JSONObject b = c.json();
                String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                b.put("id", s.newId());
                b.put("airport", airport);
                b.put("flightNo", f.getString("flightNo"));
                b.put("flightDate", f.get("flightDate"));
                b.put("status", "0");
                b.put("batchTime", System.currentTimeMillis());
                b.put("createBy", u.getString("id"));
                b.put("createDate", System.currentTimeMillis());
                s.batches.add(b);
                return Store.base("C01", "添加成功", b);
            }
            case "flightArrivalBatch/delete":
                for (JSONObject b : s.batches) {
                    if (Store.eq(b.get("id"), c.seg(2))) {
                        s.batches.remove(b);
                        return Store.base("C01", "删除成功", b);
                    }
                }
                return Store.base("C28", "批次不存在", null);
            case "flightArrivalBatch/finish": {
                // finishing adds the flight's closing record (status 1) after its transport batches; once only
                JSONObject b = c.json();
                String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                for (JSONObject x : s.batches) {
                    if (Store.eq(x.get("flightNo"), f.get("flightNo")) && Store.eq(x.get("flightDate"), f.get("flightDate"))
                            && "1".equals(x.getString("status"))) {
                        return Store.base("C28", "卸机已结束", null);
                    }
                }
                JSONObject end = new JSONObject();
                end.put("id", s.newId());
                end.put("airport", airport);
                end.put("flightNo", f.getString("flightNo"));
                end.put("flightDate", f.get("flightDate"));
                end.put("batchName", "结束");
                end.put("status", "1");
                end.put("batchTime", System.currentTimeMillis());
                end.put("createBy", u.getString("id"));
                s.batches.add(end);
                return Store.base("C01", "卸机结束", end);
            }
            case "flightArrivalBatch/query": {
                Long day = Store.day(c.seg(4));
                JSONArray out = new JSONArray();
                for (JSONObject x : s.batches) {
                    if (Store.eq(x.get("flightNo"), c.seg(3)) && (day == null || day == x.getLongValue("flightDate"))
                            && (c.seg(2) == null || Store.eq(x.get("airport"), c.seg(2)))) {
                        out.add(x);
                    }
                }
                return Store.base("C01", "成功", out);
            }
            // ------------------------------------------------------------------------ basArrival
            case "basArrival/bind": {
                JSONObject b = c.json();
                String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                JSONObject rec = arrival(s, f, airport);
                rec.put("damage", b.getString("damage"));
                rec.put("wheel", b.getString("wheel"));
                JSONArray batchs = b.getJSONArray("batchs") == null ? new JSONArray() : b.getJSONArray("batchs");
                for (int i = 0; i < batchs.size(); i++) {
                    JSONObject x = batchs.getJSONObject(i);
                    if (x.getString("id") == null) {
                        x.put("id", s.newId());
                    }
                }
                rec.put("batchs", batchs);
                rec.put("updateBy", u.getString("id"));
                rec.put("updateDate", System.currentTimeMillis());
                return Store.base("C01", "保存成功", rec);
            }
            case "basArrival/queryByFlight": {
                JSONObject f = s.flight(c.seg(3), Store.day(c.seg(4)), c.seg(2));
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                return Store.base("C01", "成功", arrival(s, f, c.seg(2) != null ? c.seg(2) : u.getString("airport")));
            }
            case "basArrival/review": {
                JSONArray out = new JSONArray();
                for (Object o : c.jsonArray()) {
                    JSONObject in = (JSONObject) o;
                    for (JSONObject rec : s.arrivals) {
                        JSONArray batchs = rec.getJSONArray("batchs");
                        for (int i = 0; i < batchs.size(); i++) {
                            JSONObject x = batchs.getJSONObject(i);
                            if (Store.eq(x.get("id"), in.get("id"))) {
                                x.putAll(in);
                                JSONObject reviewer = in.getString("reviewUserId") == null ? u : s.user(in.getString("reviewUserId"));
                                for (JSONObject r : s.users) { // a reviewer's QR: their id, number or staff-card code
                                    reviewer = reviewer == null && Store.eq(r.get("qrCode"), in.get("reviewUserId")) ? r : reviewer;
                                }
                                x.put("reviewUserId", reviewer == null ? in.getString("reviewUserId") : reviewer.getString("id"));
                                x.put("reviewUserName", reviewer == null ? null : reviewer.getString("name"));
                                out.add(x);
                            }
                        }
                    }
                }
                return Store.base("C01", "复核成功", out);
            }
            case "basArrival/queryBagProcess": {
                JSONObject f = s.flight(c.seg(3), Store.day(c.seg(4)), c.seg(2));
                if (f == null) {
                    return Store.base("C24", "航班不存在", new JSONArray());
                }
                Long first = null, last = null;
                for (JSONObject l : s.opLogs) {
                    if ("9".equals(l.getString("opTypeCode")) && Store.eq(l.get("flightNo"), f.get("flightNo"))
                            && l.getLongValue("flightDate") == f.getLongValue("flightDate")) {
                        long t = l.getLongValue("opTime");
                        first = first == null || t < first ? t : first;
                        last = last == null || t > last ? t : last;
                    }
                }
                JSONObject i = new JSONObject();
                i.put("departure", f.getString("departure"));
                i.put("destination", f.getString("destination"));
                i.put("flightNo", f.getString("flightNo"));
                i.put("flightDate", f.get("flightDate"));
                i.put("firstTime", first);
                i.put("lastTime", last);
                JSONArray out = new JSONArray();
                out.add(i);
                return Store.base("C01", "成功", out);
            }
            case "basArrival/queryArrivalReceipt": {
                JSONObject r = receipt(s, c.seg(2), c.seg(3), Store.day(c.seg(4)), false);
                return r == null ? Store.base("C28", "没有交接记录", null) : Store.base("C01", "成功", r);
            }
            case "basArrival/queryTransportContainer": {
                JSONObject driver = driver(s, c.seg(2));
                if (driver == null) {
                    return Store.base("C28", "司机不存在", null);
                }
                JSONObject r = receipt(s, null, c.seg(3), Store.day(c.seg(4)), false);
                if (r == null) {
                    return Store.base("C28", "没有交接记录", null);
                }
                JSONObject data = new JSONObject();
                JSONArray bd = new JSONArray(), cs = new JSONArray();
                Set<String> ids = new LinkedHashSet<>();
                for (Object o : r.getJSONArray("batchDetails")) {
                    JSONObject d = (JSONObject) o;
                    if (Store.eq(d.get("transportUserId"), driver.get("id")) || Store.eq(d.get("transportUserId"), driver.get("no"))
                            || Store.eq(d.get("transportUserId"), driver.get("loginName"))) {
                        bd.add(d);
                        ids.add(d.getString("id"));
                    }
                }
                for (Object o : r.getJSONArray("containers")) {
                    if (ids.contains(((JSONObject) o).getString("detailId"))) {
                        cs.add(o);
                    }
                }
                data.put("containers", cs);
                data.put("batchDetails", bd);
                return Store.base(bd.isEmpty() ? "C28" : "C01", bd.isEmpty() ? "该司机没有待核对的容器" : "成功", data);
            }
            case "basArrival/bindInfo":
            case "basArrival/reviewInfo": {
                JSONObject b = c.json();
                String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
                Long day = Store.day(b.get("flightDate") != null ? b.get("flightDate") : b.get("strFlightDate"));
                JSONObject f = s.flight(b.getString("flightNo"), day, airport);
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                boolean review = a.equals("reviewInfo");
                JSONObject r = receipt(s, airport, f.getString("flightNo"), f.getLong("flightDate"), !review);
                if (r == null) {
                    return Store.base("C28", "没有交接记录", null);
                }
                JSONArray details = r.getJSONArray("batchDetails");
                String detailId = null;
                JSONArray inDetails = b.getJSONArray("batchDetails");
                if (!review && inDetails != null) {
                    for (int i = 0; i < inDetails.size(); i++) {
                        JSONObject d = inDetails.getJSONObject(i);
                        JSONObject driver = driver(s, d.getString("transportUserId"));
                        JSONObject nd = new JSONObject();
                        nd.put("id", s.newId());
                        nd.put("arrivalId", r.getString("id"));
                        nd.put("flightNo", f.getString("flightNo"));
                        nd.put("flightDate", f.get("flightDate"));
                        nd.put("remarks", d.getString("remarks"));
                        nd.put("transportUserId", driver == null ? d.getString("transportUserId") : driver.getString("id"));
                        nd.put("transportUser", driver == null ? d.getString("transportUserId") : driver.getString("name"));
                        nd.put("createBy", u.getString("id"));
                        nd.put("createDate", System.currentTimeMillis());
                        nd.put("delFlag", "0");
                        nd.put("isTold", "0");
                        details.add(nd);
                        detailId = nd.getString("id");
                    }
                }
                JSONArray cs = r.getJSONArray("containers");
                JSONArray in = b.getJSONArray("containers") == null ? new JSONArray() : b.getJSONArray("containers");
                for (int i = 0; i < in.size(); i++) {
                    JSONObject e = in.getJSONObject(i);
                    JSONObject found = null;
                    for (int j = 0; j < cs.size(); j++) {
                        JSONObject x = cs.getJSONObject(j);
                        if (Store.eq(x.get("id"), e.get("id")) || Store.eq(x.get("containerNo"), e.get("containerNo"))) {
                            found = x;
                        }
                    }
                    if (found == null) { // also one the check adds
                        found = new JSONObject();
                        found.put("id", s.newId());
                        found.put("containerNo", e.getString("containerNo"));
                        found.put("flightNo", f.getString("flightNo"));
                        found.put("flightDate", f.get("flightDate"));
                        found.put("destination", f.getString("destination"));
                        found.put("nativePlace", f.getString("departure"));
                        JSONObject ct = s.container(f.getString("departure"), e.getString("containerNo"));
                        found.put("piece", ct == null ? 0 : s.bagsIn(ct).size());
                        found.put("checkTag", "0");
                        found.put("detailId", e.getString("detailId"));
                        cs.add(found);
                    }
                    if (review) {
                        found.put("checkTag", e.getString("checkTag") != null ? e.getString("checkTag") : "1");
                        found.put("checkRemark", e.getString("checkRemark"));
                    } else {
                        found.put("arrivalTag", e.getString("arrivalTag") != null ? e.getString("arrivalTag") : "1");
                        found.put("detailId", detailId != null ? detailId : e.getString("detailId"));
                    }
                }
                if (review) {
                    for (int i = 0; i < details.size(); i++) {
                        JSONObject d = details.getJSONObject(i);
                        d.put("reviewTime", System.currentTimeMillis());
                        d.put("checkUser", u.getString("name"));
                    }
                    r.put("status", "2");
                } else {
                    r.put("status", "1");
                    r.put("carrierNum", details.size());
                }
                r.put("updateBy", u.getString("id"));
                r.put("updateDate", System.currentTimeMillis());
                return Store.base("C01", review ? "核对完成" : "交接成功", r);
            }
            // ------------------------------------------------------------------------ basDeparture
            case "basDeparture/bind":
            case "basDeparture/bindInfo": {
                JSONObject b = c.json();
                String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                JSONObject d = departure(s, f);
                for (String k : b.keySet()) {
                    if (!k.equals("id") && !k.equals("flightNo") && !k.equals("flightDate") && !k.equals("airport")
                            && !k.equals("containers") && b.get(k) != null) {
                        d.put(k, b.get(k));
                    }
                }
                d.put("updateBy", u.getString("id"));
                d.put("updateDate", System.currentTimeMillis());
                return Store.base("C01", "保存成功", departureView(s, d));
            }
            case "basDeparture/query":
            case "basDeparture/queryInfo": {
                JSONObject f = s.flight(c.seg(3), Store.day(c.seg(4)), c.seg(2));
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                return Store.base("C01", "成功", departureView(s, departure(s, f)));
            }
            default:
                return null;
        }
    }

    private static JSONObject arrival(Store s, JSONObject f, String airport) {
        for (JSONObject r : s.arrivals) {
            if (Store.eq(r.get("flightNo"), f.get("flightNo")) && r.getLongValue("flightDate") == f.getLongValue("flightDate")) {
                return r;
            }
        }
        JSONObject r = new JSONObject();
        r.put("id", s.newId());
        r.put("airport", airport);
        r.put("flightNo", f.getString("flightNo"));
        r.put("flightDate", f.get("flightDate"));
        r.put("batchs", new JSONArray());
        s.arrivals.add(r);
        return r;
    }

    /** The unload receipt (DataDetail) of an inbound flight; created when asked. */
    /** A driver by id, number, login name or the 32-character QR on the staff card. */
    static JSONObject driver(Store s, String code) {
        JSONObject u = s.user(code);
        for (JSONObject x : s.users) {
            u = u == null && Store.eq(x.get("qrCode"), code) ? x : u;
        }
        return u;
    }

    private static JSONObject receipt(Store s, String airport, String flightNo, Long day, boolean create) {
        for (JSONObject r : s.receipts) {
            if (Store.eq(r.get("flightNo"), flightNo) && (day == null || day == r.getLongValue("flightDate"))) {
                return r;
            }
        }
        if (!create) {
            return null;
        }
        JSONObject r = new JSONObject();
        r.put("id", s.newId());
        r.put("airport", airport);
        r.put("flightNo", flightNo);
        r.put("flightDate", day);
        r.put("status", "0");
        r.put("carrierNum", 0);
        r.put("delFlag", "0");
        r.put("createDate", System.currentTimeMillis());
        r.put("updateDate", System.currentTimeMillis());
        r.put("containers", new JSONArray());
        r.put("batchDetails", new JSONArray());
        s.receipts.add(r);
        return r;
    }

    static JSONObject departure(Store s, JSONObject f) {
        for (JSONObject d : s.departures) {
            if (Store.eq(d.get("flightNo"), f.get("flightNo")) && d.getLongValue("flightDate") == f.getLongValue("flightDate")) {
                return d;
            }
        }
        JSONObject d = new JSONObject();
        d.put("id", s.newId());
        d.put("flightNo", f.getString("flightNo"));
        d.put("flightDate", f.get("flightDate"));
        d.put("airport", f.getString("departure"));
        d.put("status", "0");
        s.departures.add(d);
        return d;
    }

    /** BasDeparture with the flight's live counts, containers and user names. */
    static JSONObject departureView(Store s, JSONObject d) {
        JSONObject v = d.clone();
        JSONObject f = s.flight(d.getString("flightNo"), d.getLong("flightDate"), d.getString("airport"));
        if (f == null) {
            return v;
        }
        for (String k : new String[]{"std", "etd", "atd", "regNo"}) {
            v.putIfAbsent(k, f.get(k));
        }
        v.putIfAbsent("position", f.getString("dptAcPos"));
        v.putIfAbsent("portNo", f.getString("gate"));
        v.putIfAbsent("blockOffTime", f.get("atd"));
        v.putIfAbsent("cargoCloseTime", f.get("ccTime"));
        List<JSONObject> bags = s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), f.getString("departure"));
        int checkin = 0, sorted = 0, transfer = 0, transported = 0;
        double weight = 0;
        Set<String> dests = new LinkedHashSet<>();
        for (JSONObject b : bags) {
            if ("1".equals(b.getString("checkinDelete"))) {
                continue;
            }
            checkin++;
            weight += b.getDoubleValue("weight");
            sorted += b.getString("containerNo") != null ? 1 : 0;
            transfer += b.getString("iFlightNo") != null ? 1 : 0;
            transported += "5".equals(b.getString("bagCurStatus")) || "7".equals(b.getString("bagCurStatus")) ? 1 : 0;
            dests.add(b.getString("destination"));
        }
        v.putIfAbsent("checkinCount", checkin);
        v.putIfAbsent("actCheckinCount", checkin);
        v.putIfAbsent("checkinWeight", weight);
        v.putIfAbsent("actCheckinWeight", weight);
        v.putIfAbsent("sortCount", sorted);
        v.putIfAbsent("actSortCount", sorted);
        v.putIfAbsent("transferCount", String.valueOf(transfer));
        v.putIfAbsent("transferSortCount", transfer);
        v.putIfAbsent("departCount", checkin - transfer);
        v.putIfAbsent("transportCount", transported);
        v.put("actTransportCount", transported); // counted, whatever the saved form held
        JSONArray cs = new JSONArray();
        int loaded = 0;
        StringBuilder info = new StringBuilder();
        for (JSONObject ct : s.containersOfFlight(f.getString("departure"), f.getString("flightNo"), f.getLong("flightDate"))) {
            JSONObject cv = s.containerView(ct);
            cs.add(cv);
            loaded += "3".equals(ct.getString("curStatus")) ? 1 : 0;
            info.append(info.length() > 0 ? "," : "").append(ct.getString("containerNo")).append("/").append(cv.getIntValue("piece"));
        }
        v.put("containers", cs);
        v.putIfAbsent("containerCount", cs.size());
        v.putIfAbsent("actContainerCount", loaded);
        v.putIfAbsent("containerInfo", info.toString());
        v.putIfAbsent("destinations", String.join(",", dests));
        for (String k : new String[]{"checkUser", "sortUser", "transportUser", "closeUser"}) {
            JSONObject who = s.user(d.getString(k));
            if (who != null) {
                v.put(k + "Name", who.getString("name"));
            }
        }
        return v;
    }
}
