// Part of the backend replacement server (stand-in for the app's backend): /bagStatus (sort, load, unload, arrival).
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class StatusApi {

    private StatusApi() {
    }

    static Object handle(Ctx c) {
        Store s = c.store;
        String a = c.seg(1) == null ? "" : c.seg(1);
        switch (a) {
            case "getElcLoadSheet":
            case "getElcLoadSheetUpdate":
                return loadSheet(s, c.p("depAirport"), c.p("flightNo"), c.p("flightDate"), c.userOrNull());
            case "synchr":
                return synchr(c);
            case "arrivalBind":
            case "arrivalBindInfo":
                return arrival(c, c.user());
            default:
                break;
        }
        JSONObject u = c.user();
        JSONObject b = c.json();
        String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
        switch (a) {
            case "sortBind":
                return sort(s, u, b, airport, false);
            case "sortForceBind":
                return sort(s, u, b, airport, true);
            case "sortBindRemind": {
                String bagNo = b.getString("bagNo");
                if (bagNo == null || bagNo.trim().isEmpty()) {
                    return Store.result("C07", "行李号为空");
                }
                if (!bagNo.matches("\\d{10}")) {
                    return Store.result("C15", "行李号不正确");
                }
                JSONObject bag = null;
                for (JSONObject x : s.bagsByNo(bagNo)) {
                    bag = Store.eq(x.get("departure"), airport) || Store.eq(x.get("destination"), airport) ? x : bag;
                }
                if (bag == null && !s.bagsByNo(bagNo).isEmpty()) {
                    return Store.result("C02", "行李不存在"); // known at other stations only
                }
                if (bag == null) {
                    return Store.result("C01", "可以分拣"); // no message of it: the bind decides, and may offer to force it
                }
                if (s.flight(bag.getString("flightNo"), bag.getLong("flightDate"), bag.getString("departure")) == null) {
                    return s.bagResp(bag, "C24", "航班不存在");
                }
                if (bag.getString("containerNo") != null) {
                    return s.bagResp(bag, "C06", "行李已分拣");
                }
                return s.bagResp(bag, "C01", "可以分拣");
            }
            case "sortUnBind": {
                Object r = pick(s, b, airport);
                if (r instanceof JSONObject && ((JSONObject) r).containsKey("checkCode")) {
                    return r;
                }
                JSONObject bag = (JSONObject) r;
                if (bag.getString("containerNo") == null) {
                    return s.bagResp(bag, "C10", "行李未分拣");
                }
                if ("7".equals(bag.getString("bagCurStatus"))) {
                    return s.bagResp(bag, "C12", "行李已装机");
                }
                String was = bag.getString("containerNo");
                JSONObject ct = s.container(bag.getString("airport"), was);
                unsort(s, u, bag);
                JSONObject done = s.bagResp(bag, "C01", "退回成功");
                done.put("containerNo", was); // the container it left: the screens offer to return the rest of it
                done.put("containerType", ct == null ? null : ct.getString("type"));
                return done;
            }
            case "sortUnBindAll": {
                JSONObject ct = s.container(airport, b.getString("containerNo"));
                if (b.getString("containerNo") == null) {
                    return Store.result("C08", "容器号为空");
                }
                if (ct == null) {
                    return Store.result("C11", "容器不存在");
                }
                if ("3".equals(ct.getString("curStatus"))) {
                    return Store.result("C26", "容器已装机");
                }
                int n = 0;
                for (JSONObject bag : s.bagsIn(ct)) {
                    if (!"7".equals(bag.getString("bagCurStatus"))) {
                        unsort(s, u, bag);
                        n++;
                    }
                }
                JSONObject r = Store.result("C01", "已退回" + n + "件");
                r.put("containerNo", ct.getString("containerNo"));
                r.put("flightNo", ct.getString("flightNo"));
                r.put("flightDate", ct.get("flightDate"));
                r.put("containerCount", 0);
                r.put("totalCount", n);
                return r;
            }
            case "sortUnBindBatch": {
                if (b.getString("bagNo") == null) {
                    return Store.result("C07", "行李号为空");
                }
                JSONObject last = null;
                for (String no : b.getString("bagNo").split(",")) {
                    JSONObject bag = s.bag(no.trim(), b.getString("flightNo"), Store.day(b.get("flightDate")));
                    if (bag == null) {
                        return Store.result("C02", "行李不存在: " + no);
                    }
                    if (bag.getString("containerNo") != null && !"7".equals(bag.getString("bagCurStatus"))) {
                        unsort(s, u, bag);
                    }
                    last = bag;
                }
                return s.bagResp(last, "C01", "退回成功");
            }
            case "loadBind": {
                Object r = pick(s, b, airport);
                if (r instanceof JSONObject && ((JSONObject) r).containsKey("checkCode")) {
                    return r;
                }
                JSONObject bag = (JSONObject) r;
                if (b.getString("flightNo") != null && !Store.eq(bag.get("flightNo"), b.get("flightNo"))) {
                    return s.bagResp(bag, "C04", "其他航班行李 (" + bag.getString("flightNo") + ")");
                }
                if ("1".equals(bag.getString("checkinDelete"))) {
                    return s.bagResp(bag, "C25", "待拉下行李");
                }
                if ("7".equals(bag.getString("bagCurStatus"))) {
                    return s.bagResp(bag, "C12", "行李已装机");
                }
                bag.put("cargoClass", b.getString("cargoClass"));
                bag.put("loadPosition", b.getString("position"));
                s.setStatus(bag, u, "7", null);
                return s.bagResp(bag, "C01", "装机成功");
            }
            case "loadFinish": {
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
                if (f == null) {
                    return Store.result("C24", "航班不存在");
                }
                f.put("loadFinished", true);
                s.tracks.add(FlightApi.trackEntry(f, "LF", "装机完成", System.currentTimeMillis()));
                JSONObject r = Store.result("C01", "装机结束");
                r.put("flightNo", f.getString("flightNo"));
                r.put("flightDate", f.get("flightDate"));
                return r;
            }
            case "unLoadBind": {
                Object r = pick(s, b, airport);
                if (r instanceof JSONObject && ((JSONObject) r).containsKey("checkCode")) {
                    return r;
                }
                JSONObject bag = (JSONObject) r;
                if (!"7".equals(bag.getString("bagCurStatus"))) {
                    return s.bagResp(bag, "C13", "行李未装机");
                }
                unload(s, u, bag);
                return s.bagResp(bag, "C01", "拉下成功");
            }
            case "unLoadBindByFlight": {
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
                if (f == null) {
                    return Store.result("C24", "航班不存在");
                }
                int n = 0;
                for (JSONObject bag : s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), f.getString("departure"))) {
                    if ("7".equals(bag.getString("bagCurStatus"))) {
                        unload(s, u, bag);
                        n++;
                    }
                }
                for (JSONObject ct : s.containersOfFlight(f.getString("departure"), f.getString("flightNo"), f.getLong("flightDate"))) {
                    if ("3".equals(ct.getString("curStatus"))) {
                        ct.put("curStatus", "4");
                    }
                }
                JSONObject r = Store.result("C01", "已拉下" + n + "件");
                r.put("totalCount", n);
                return r;
            }
            case "unLoadFindBind": {
                Object r = pick(s, b, airport);
                if (r instanceof JSONObject && ((JSONObject) r).containsKey("checkCode")) {
                    return r;
                }
                JSONObject bag = (JSONObject) r;
                if ("1".equals(bag.getString("checkinDelete"))) {
                    if (!"8".equals(bag.getString("bagCurStatus"))) {
                        unload(s, u, bag);
                    }
                    return s.bagResp(bag, "C29", "找到待拉行李");
                }
                return s.bagResp(bag, "C01", "找到行李");
            }
            case "loadBindBatch":
            case "loadBindBatchInfo": {
                JSONObject ct = s.container(airport, b.getString("containerNo"));
                if (b.getString("containerNo") == null) {
                    return Store.result("C08", "容器号为空");
                }
                if (ct == null) {
                    return Store.result("C11", "容器不存在");
                }
                if (b.getString("flightNo") != null && !Store.eq(ct.get("flightNo"), b.get("flightNo"))) {
                    JSONObject r = Store.result("C04", "其他航班容器");
                    r.put("flightNo", ct.getString("flightNo"));
                    return r;
                }
                if ("3".equals(ct.getString("curStatus"))) {
                    return Store.result("C26", "容器已装机");
                }
                String hold = a.equals("loadBindBatchInfo") ? "Y" : b.getString("cargoClass");
                ct.put("curStatus", "3");
                ct.put("curPostion", hold);
                ct.put("loadTime", System.currentTimeMillis());
                ct.put("loadUserId", u.getString("id"));
                List<JSONObject> in = s.bagsIn(ct);
                for (JSONObject bag : in) {
                    if (!"1".equals(bag.getString("checkinDelete"))) {
                        bag.put("cargoClass", hold);
                        s.setStatus(bag, u, "7", "整箱装机");
                    }
                }
                JSONObject r = Store.result("C01", "装机成功");
                r.put("containerNo", ct.getString("containerNo"));
                r.put("flightNo", ct.getString("flightNo"));
                r.put("flightDate", ct.get("flightDate"));
                r.put("containerCount", in.size());
                return r;
            }
            case "loadBindCargo": {
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
                if (f == null) {
                    return Store.result("C24", "航班不存在");
                }
                if (b.getString("containerNo") == null) {
                    return Store.result("C08", "货物编号为空");
                }
                JSONObject ct = s.container(airport, b.getString("containerNo"));
                if (ct == null) {
                    ct = s.newContainer(airport, b.getString("containerNo"), f, "货物");
                    ct.put("goodsType", 1);
                    s.containers.add(ct);
                }
                ct.put("curStatus", "3");
                ct.put("curPostion", b.getString("cargoClass"));
                ct.put("loadTime", System.currentTimeMillis());
                ct.put("loadUserId", u.getString("id"));
                JSONObject r = Store.result("C01", "装机成功");
                r.put("containerNo", ct.getString("containerNo"));
                r.put("flightNo", f.getString("flightNo"));
                r.put("flightDate", f.get("flightDate"));
                return r;
            }
            case "unLoadBindBatch": {
                String containerNo = b.getString("containerNo");
                if ((containerNo == null || containerNo.trim().isEmpty()) && b.getString("bagNo") != null) {
                    // the pull screen may name the container by one of its bags only
                    for (JSONObject x : s.bagsByNo(b.getString("bagNo").trim())) {
                        containerNo = x.getString("containerNo") != null ? x.getString("containerNo") : containerNo;
                    }
                }
                JSONObject ct = s.container(airport, containerNo);
                if (ct == null) {
                    return Store.result("C11", "容器不存在");
                }
                if (!"3".equals(ct.getString("curStatus"))) {
                    return Store.result("C13", "容器未装机");
                }
                ct.put("curStatus", "4");
                int n = 0;
                for (JSONObject bag : s.bagsIn(ct)) {
                    if ("7".equals(bag.getString("bagCurStatus"))) {
                        bag.put("cargoClass", null);
                        s.setStatus(bag, u, "8", "整箱拉下");
                        n++;
                    }
                }
                JSONObject r = Store.result("C01", "已拉下" + n + "件");
                r.put("containerNo", ct.getString("containerNo"));
                r.put("containerCount", n);
                return r;
            }
            case "containerReplace":
            case "containerBagReplace":
                return replace(s, u, b, airport, "containerReplace".equals(c.seg(1)));
            default:
                return null;
        }
    }

    /** The bag named in a BagReturn body, or a check-code answer. */
    private static Object pick(Store s, JSONObject b, String airport) {
        String bagNo = b.getString("bagNo");
        if (bagNo == null || bagNo.trim().isEmpty()) {
            return Store.result("C07", "行李号为空");
        }
        List<JSONObject> all = s.bagsByNo(bagNo.trim());
        if (all.isEmpty()) {
            return Store.result("C02", "行李不存在");
        }
        JSONObject bag = s.bag(bagNo.trim(), b.getString("flightNo"), Store.day(b.get("flightDate")));
        if (bag == null) {
            bag = all.get(all.size() - 1);
        }
        return bag;
    }

    private static JSONObject sort(Store s, JSONObject u, JSONObject b, String airport, boolean force) {
        String bagNo = b.getString("bagNo");
        String containerNo = b.getString("containerNo");
        Long day = Store.day(b.get("flightDate"));
        if (bagNo == null || bagNo.trim().isEmpty()) {
            return s.bagResp(null, "C07", "行李号为空");
        }
        bagNo = bagNo.trim();
        List<JSONObject> all = s.bagsByNo(bagNo);
        String reqFlight = b.getString("flightNo");
        if (reqFlight != null && reqFlight.trim().isEmpty()) {
            reqFlight = null; // the sort screen sends "" before it knows the flight
        }
        JSONObject bag = null;
        for (JSONObject x : all) {
            if (reqFlight != null && Store.eq(x.get("flightNo"), reqFlight) && (day == null || day == x.getLongValue("flightDate"))
                    && (bag == null || "1".equals(bag.getString("checkinDelete")))) {
                bag = x;
            }
        }
        boolean rebooked = false;
        int active = 0;
        for (JSONObject x : all) {
            rebooked |= "1".equals(x.getString("checkinDelete"));
            active += "1".equals(x.getString("checkinDelete")) ? 0 : 1;
        }
        rebooked &= active > 0 && all.size() > 1;
        String several = null; // C03 / C30 when the number is on several flights and the request does not settle it
        if (bag == null && all.size() == 1) {
            bag = all.get(0);
        } else if (bag == null && !all.isEmpty()) {
            bag = all.get(all.size() - 1);
            several = rebooked ? "C30" : "C03";
        } else if (bag != null && rebooked && "1".equals(bag.getString("checkinDelete"))) {
            several = "C30";
        }
        if (containerNo == null || containerNo.trim().isEmpty()) {
            JSONObject r = s.bagResp(bag, "C08", "容器号为空");
            JSONArray cs = new JSONArray();
            if (bag != null) {
                for (JSONObject ct : s.containersOfFlight(airport, bag.getString("flightNo"), bag.getLong("flightDate"))) {
                    if (!ct.getBooleanValue("closed") && "0".equals(ct.getString("curStatus"))) {
                        cs.add(containerShort(ct));
                    }
                }
            }
            r.put("containers", cs);
            return r;
        }
        containerNo = containerNo.trim();
        JSONObject ct = s.container(airport, containerNo);
        JSONObject flight;
        if (force) {
            flight = s.flight(b.getString("flightNo"), day, b.getString("departure") != null ? b.getString("departure") : airport);
            if (flight == null && ct != null) {
                flight = s.flight(ct.getString("flightNo"), ct.getLong("flightDate"), airport);
            }
            if (flight == null && bag != null) {
                flight = s.flight(bag.getString("flightNo"), bag.getLong("flightDate"), bag.getString("departure"));
            }
            if (flight == null) {
                return Store.result("C24", "航班不存在");
            }
            if (bag != null && !Store.eq(bag.get("flightNo"), flight.get("flightNo"))) {
                if (bag.getString("containerNo") != null && !"7".equals(bag.getString("bagCurStatus"))) {
                    unsort(s, u, bag);
                }
                bag.put("remarks", "强制分拣，原航班" + bag.getString("flightNo"));
                Store.putFlight(bag, flight);
                bag.put("forced", true);
            }
            if (bag == null) {
                JSONObject nb = new JSONObject();
                nb.put("id", s.newId());
                nb.put("bagNo", bagNo);
                nb.put("piece", 1);
                nb.put("weight", 0);
                nb.put("alreadyCheckin", "0");
                nb.put("checkinDelete", "0");
                nb.put("bagCurStatus", "0");
                nb.put("vip", false);
                nb.put("cargoClass", "");
                Store.putFlight(nb, flight);
                nb.put("createDate", System.currentTimeMillis());
                nb.put("forced", true);
                s.bags.add(nb);
                bag = nb;
            }
            bag.put("checkinDelete", "0");
        } else {
            if (bag == null) {
                JSONObject r = s.bagResp(null, "C02", "行李不存在");
                r.put("bagNo", bagNo);
                for (String k : new String[]{"flightNo", "flightDate", "departure", "destination"}) {
                    r.put(k, b.get(k));
                }
                if (ct != null && r.get("flightNo") == null) {
                    r.put("flightNo", ct.getString("flightNo"));
                    r.put("flightDate", ct.get("flightDate"));
                    r.put("departure", ct.getString("airport"));
                    r.put("destination", ct.getString("sortDest"));
                }
                return r;
            }
            if (several != null) {
                JSONObject r = s.bagResp(bag, several, several.equals("C30") ? "改签行李" : "找到多件行李");
                JSONArray bs = new JSONArray();
                for (JSONObject x : all) {
                    bs.add(Store.bagShort(x));
                }
                r.put("bags", bs);
                return r;
            }
            if (reqFlight != null && (!Store.eq(bag.get("flightNo"), reqFlight) || (day != null && day != bag.getLongValue("flightDate")))) {
                JSONObject r = s.bagResp(bag, "C04", "其他航班行李 (" + bag.getString("flightNo") + ")");
                r.put("containerNo", containerNo);
                return r;
            }
            if ("1".equals(bag.getString("checkinDelete"))) {
                return s.bagResp(bag, "C17", "行李已删除(值机删除)");
            }
            if (ct != null && ct.getString("flightNo") != null && (!Store.eq(ct.get("flightNo"), bag.get("flightNo"))
                    || ct.getLongValue("flightDate") != bag.getLongValue("flightDate"))) {
                JSONObject r = s.bagResp(bag, "C04", "其他航班行李 (容器属于" + ct.getString("flightNo") + ")");
                r.put("containerNo", containerNo);
                return r;
            }
            flight = s.flight(bag.getString("flightNo"), bag.getLong("flightDate"), bag.getString("departure"));
            if (bag.getString("containerNo") != null && "3,5,7".contains(bag.getString("bagCurStatus"))) {
                return s.bagResp(bag, "C06", "行李已分拣");
            }
        }
        if (ct == null) {
            String type = b.getString("containerType") != null && !b.getString("containerType").trim().isEmpty() ? b.getString("containerType")
                    : flight == null ? null : flight.getString("type"); // "" : no kind chosen
            ct = s.newContainer(airport, containerNo, flight, type);
            ct.put("containerLongNo", b.getString("containerLongNo"));
            ct.put("bindContainerUserId", u.getString("id"));
            s.containers.add(ct);
        } else if (force && (!Store.eq(ct.get("flightNo"), flight.get("flightNo")) || ct.getLongValue("flightDate") != flight.getLongValue("flightDate"))
                && s.bagsIn(ct).isEmpty()) {
            ct.put("flightNo", flight.getString("flightNo"));
            ct.put("flightDate", flight.get("flightDate"));
            ct.put("flightId", flight.getString("id"));
            ct.put("sortDest", flight.getString("destination"));
        }
        if (ct.getBooleanValue("closed")) {
            JSONObject r = s.bagResp(bag, "C22", "容器已关闭");
            r.put("containerNo", containerNo);
            return r;
        }
        if ("3".equals(ct.getString("curStatus"))) {
            return s.bagResp(bag, "C26", "容器已装机");
        }
        if ("4".equals(ct.getString("curStatus"))) {
            return s.bagResp(bag, "C27", "容器已拉下");
        }
        String nature = flight == null ? null : flight.getString("type");
        if (!b.getBooleanValue("containerTypeMix") && nature != null && ct.getString("type") != null && !nature.equals(ct.getString("type"))) {
            JSONObject r = s.bagResp(bag, "C35", "行李性质(" + nature + ")与容器性质(" + ct.getString("type") + ")不符");
            r.put("containerType", ct.getString("type"));
            return r;
        }
        bag.put("containerNo", containerNo);
        bag.put("containerLongNo", ct.getString("containerLongNo"));
        bag.put("flightContainerId", ct.getString("id"));
        bag.put("pickPosition", b.getString("position"));
        ct.put("sortTime", System.currentTimeMillis());
        ct.put("sortUserId", u.getString("id"));
        s.setStatus(bag, u, "3", force ? "强制分拣" : null);
        return s.bagResp(bag, "C01", "分拣成功");
    }

    static JSONObject containerShort(JSONObject ct) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"containerNo", "flightNo", "flightDate", "nativePlace", "piece"}) {
            v.put(k, ct.get(k));
        }
        v.put("destination", ct.get("sortDest"));
        v.put("detailId", ct.get("id"));
        return v;
    }

    static void unsort(Store s, JSONObject u, JSONObject bag) {
        String was = bag.getString("containerNo");
        bag.put("containerNo", null);
        bag.put("containerLongNo", null);
        bag.put("flightContainerId", null);
        bag.put("bagCurStatus", "4");
        s.log(bag, u, "4", was, null, "分拣退回");
    }

    static void unload(Store s, JSONObject u, JSONObject bag) {
        String hold = bag.getString("cargoClass");
        bag.put("cargoClass", null);
        bag.put("bagCurStatus", "8");
        s.log(bag, u, "8", bag.getString("containerNo"), hold, "拉下");
    }

    /** whole: the container move (containerReplace) moves every bag of the named bag's container, the bag move only that bag. */
    private static JSONObject replace(Store s, JSONObject u, JSONObject b, String airport, boolean whole) {
        String to = b.getString("containerNo");
        List<JSONObject> moving = new ArrayList<>();
        if (b.getString("bagNo") != null) {
            JSONObject bag = s.bag(b.getString("bagNo"), b.getString("flightNo"), Store.day(b.get("flightDate")));
            if (bag == null) {
                return Store.result("C02", "行李不存在");
            }
            if (bag.getString("containerNo") == null) {
                return s.bagResp(bag, "C10", "行李未分拣");
            }
            if (to == null || to.trim().isEmpty()) {
                return s.bagResp(bag, "C08", "容器号为空"); // the screens show the bag's flight and old container
            }
            JSONObject old = whole ? s.container(airport, bag.getString("containerNo")) : null;
            moving.addAll(old != null ? s.bagsIn(old) : java.util.Collections.singletonList(bag));
        } else if (to == null) {
            return Store.result("C08", "容器号为空");
        } else {
            JSONObject old = s.container(airport, b.getString("oldContainerNo"));
            if (old == null) {
                return Store.result("C11", "原容器不存在");
            }
            moving.addAll(s.bagsIn(old));
        }
        if (moving.isEmpty()) {
            return Store.result("C10", "没有可换装的行李");
        }
        JSONObject first = moving.get(0);
        JSONObject ct = s.container(airport, to);
        JSONObject f = s.flight(first.getString("flightNo"), first.getLong("flightDate"), first.getString("departure"));
        if (ct == null) {
            ct = s.newContainer(airport, to, f, f == null ? null : f.getString("type"));
            s.containers.add(ct);
        } else if (!Store.eq(ct.get("flightNo"), first.get("flightNo"))) {
            return s.bagResp(first, "C04", "目标容器属于其他航班");
        } else if (ct.getBooleanValue("closed")) {
            return s.bagResp(first, "C22", "容器已关闭");
        }
        for (JSONObject bag : moving) {
            bag.put("containerNo", to);
            bag.put("containerLongNo", ct.getString("containerLongNo"));
            bag.put("flightContainerId", ct.getString("id"));
            s.setStatus(bag, u, "3", "换装");
        }
        return s.bagResp(first, "C01", "换装成功 " + moving.size() + "件");
    }

    private static Object arrival(Ctx c, JSONObject u) {
        Store s = c.store;
        String airport = c.seg(2) != null ? c.seg(2) : u.getString("airport");
        String bagNo = c.seg(3);
        if (bagNo == null) {
            return Store.result("C07", "行李号为空");
        }
        JSONObject bag = s.bag(bagNo, c.p("flightNo"), Store.day(c.p("flightDate")));
        if (bag == null) {
            return Store.result("C02", "行李不存在");
        }
        if (c.p("flightNo") == null) {
            // the number alone: several inbound bags of that number are offered for a choice (C03)
            List<JSONObject> in = new ArrayList<>();
            for (JSONObject x : s.bagsByNo(bagNo)) {
                if (Store.eq(x.get("destination"), airport)) {
                    in.add(x);
                }
            }
            if (in.size() > 1) {
                JSONObject r = s.bagResp(in.get(in.size() - 1), "C03", "找到多件行李，请选择");
                JSONArray bs = new JSONArray();
                for (JSONObject x : in) {
                    bs.add(Store.bagShort(x));
                }
                r.put("bags", bs);
                return r;
            }
            bag = in.isEmpty() ? bag : in.get(0);
        }
        String st = bag.getString("bagCurStatus");
        if ("9".equals(st) || "10".equals(st)) {
            return times(s, bag, airport, s.bagResp(bag, "C14", "行李已到达"));
        }
        if (!Store.eq(bag.get("destination"), airport)) {
            return s.bagResp(bag, "C18", "目的站不符");
        }
        if ("rfid".equals(c.p("cargoClass"))) {
            bag.put("cargoClass", "rfid");
        }
        s.setStatus(bag, u, "9", bag.getString("nFlightNo") != null ? "中转行李到达" : null);
        JSONObject r = bag.getString("nFlightNo") != null ? s.bagResp(bag, "C19", "中转行李，续程" + bag.getString("nFlightNo"))
                : s.bagResp(bag, "C01", "到达成功");
        return times(s, bag, airport, r);
    }

    /** firstTime / lastTime: the first and last arrival scan of the bag's flight. */
    private static JSONObject times(Store s, JSONObject bag, String airport, JSONObject r) {
        int total = 0, arrived = 0, vip = 0, vipArrived = 0;
        for (JSONObject x : s.bagsOfFlight(bag.getString("flightNo"), bag.getLong("flightDate"), null)) {
            if (Store.eq(x.get("destination"), bag.get("destination"))) {
                boolean in = "9".equals(x.getString("bagCurStatus")) || "10".equals(x.getString("bagCurStatus"));
                total++;
                arrived += in ? 1 : 0;
                vip += x.getBooleanValue("vip") ? 1 : 0;
                vipArrived += in && x.getBooleanValue("vip") ? 1 : 0;
            }
        }
        r.put("totalCount", total);
        r.put("sortedCount", arrived);
        r.put("totalVipCount", vip);
        r.put("sortedVipCount", vipArrived);
        Long first = null, last = null;
        for (JSONObject l : s.opLogs) {
            if ("9".equals(l.getString("opTypeCode")) && Store.eq(l.get("flightNo"), bag.get("flightNo"))
                    && l.getLongValue("flightDate") == bag.getLongValue("flightDate")) {
                long t = l.getLongValue("opTime");
                first = first == null || t < first ? t : first;
                last = last == null || t > last ? t : last;
            }
        }
        r.put("firstTime", first);
        r.put("lastTime", last);
        return r;
    }

    private static Object synchr(Ctx c) {
        Store s = c.store;
        JSONObject u = c.userOrNull();
        int n = 0;
        for (Object o : c.jsonArray()) {
            JSONObject rec = (JSONObject) o;
            JSONObject bag = s.bag(rec.getString("bagNo"), rec.getString("flightNo"), Store.day(rec.get("flightDate")));
            String code = rec.getString("statusCode");
            if (bag == null || code == null) {
                continue;
            }
            JSONObject who = u != null ? u : s.user(rec.getString("opUserId"));
            if (rec.getString("containerNo") != null && "3".equals(code)) {
                bag.put("containerNo", rec.getString("containerNo"));
            }
            if (rec.getString("cargoCabin") != null) {
                bag.put("cargoClass", rec.getString("cargoCabin"));
            }
            bag.put("bagCurStatus", code);
            JSONObject l = s.log(bag, who, code, bag.getString("containerNo"), bag.getString("cargoClass"), "离线上传");
            if (rec.get("opTime") != null) {
                l.put("opTime", rec.getLongValue("opTime"));
            }
            n++;
        }
        return "success:" + n;
    }

    /** InstalledListDetail (all strings) of the flight's containers, or a blank answer when there is no such flight. */
    private static Object loadSheet(Store s, String airport, String flightNo, String date, JSONObject maker) {
        JSONObject f = s.flight(flightNo, Store.day(date), airport);
        if (f == null) {
            return "";
        }
        List<JSONObject> all = s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), f.getString("departure"));
        int loaded = 0, unloaded = 0, sorted = 0, returned = 0;
        for (JSONObject b : all) {
            String st = b.getString("bagCurStatus");
            loaded += "7".equals(st) ? 1 : 0;
            returned += "8".equals(st) ? 1 : 0;
            sorted += b.getString("containerNo") != null ? 1 : 0;
        }
        unloaded = all.size() - loaded;
        JSONObject r = new JSONObject();
        r.put("legId", f.getString("id"));
        r.put("tailno", f.getString("regNo"));
        r.put("aircraftmodecode", f.getString("regType"));
        r.put("flightNo", f.getString("flightNo"));
        r.put("departure", f.getString("departure"));
        r.put("destination", f.getString("destination"));
        r.put("flightDate", Store.fmt(f.get("flightDate")));
        r.put("version", "1");
        // the app reads these two as epoch milliseconds text
        r.put("createTime", String.valueOf(System.currentTimeMillis()));
        r.put("etd", String.valueOf(f.getLongValue("etd")));
        r.put("std", Store.fmtTime(f.get("std")));
        r.put("dptAcPos", f.getString("dptAcPos"));
        r.put("userName", maker == null ? f.getString("name") : maker.getString("name")); // made now (createTime) for the asking user
        r.put("unLoadCount", String.valueOf(unloaded));
        r.put("loadedCount", String.valueOf(loaded));
        r.put("totalCount", String.valueOf(all.size()));
        r.put("loadReturnCount", String.valueOf(returned));
        r.put("sortedCount", String.valueOf(sorted));
        r.put("actSortCount", String.valueOf(sorted));
        r.put("additionalCount", "0");
        int pieces = 0, loadedPieces = 0;
        JSONArray groups = new JSONArray();
        for (JSONObject ct : s.containersOfFlight(f.getString("departure"), f.getString("flightNo"), f.getLong("flightDate"))) {
            JSONObject v = s.containerView(ct);
            pieces += v.getIntValue("piece");
            loadedPieces += "3".equals(ct.getString("curStatus")) ? v.getIntValue("piece") : 0;
            JSONObject d = new JSONObject();
            d.put("version", "1");
            d.put("depAirport", f.getString("departure"));
            d.put("arrAirport", f.getString("destination"));
            d.put("tailno", f.getString("regNo"));
            d.put("legId", f.getString("id"));
            d.put("carrier", f.getString("flightNo").substring(0, 2));
            d.put("flightNo", f.getString("flightNo"));
            d.put("flightDate", Store.fmt(f.get("flightDate")));
            d.put("uldType", ct.getString("containerNo").length() >= 3 ? ct.getString("containerNo").substring(0, 3) : ct.getString("containerNo"));
            d.put("uldSerial", ct.getString("containerNo"));
            d.put("compName", ct.getString("curPostion"));
            d.put("locationId", ct.getString("curPostion"));
            d.put("cabinNo", ct.getString("curPostion"));
            d.put("loadInfoCode", "B");
            d.put("isTransit", "0");
            d.put("netLoadedWeightKg", String.valueOf(v.getDoubleValue("weight")));
            d.put("uldWeightKg", "80");
            d.put("grossLoadedWeightKg", String.valueOf(v.getDoubleValue("weight") + 80));
            d.put("allWeight", d.getString("grossLoadedWeightKg"));
            d.put("opreationInfo", "3".equals(ct.getString("curStatus")) ? "已装机" : "未装机");
            JSONObject g = new JSONObject();
            g.put("name", ct.getString("curPostion") == null ? "未装舱" : ct.getString("curPostion"));
            g.put("bagCount", String.valueOf(v.getIntValue("piece")));
            g.put("grossLoadedWeightKg", d.getString("grossLoadedWeightKg"));
            g.put("isoperation", "3".equals(ct.getString("curStatus")) ? "1" : "0");
            g.put("uldSerial", ct.getString("containerNo"));
            g.put("flightData", Store.fmt(f.get("flightDate")));
            g.put("flightNo", f.getString("flightNo"));
            g.put("airport", f.getString("departure"));
            g.put("departure", f.getString("departure"));
            g.put("destination", f.getString("destination"));
            JSONArray items = new JSONArray();
            items.add(d);
            g.put("items", items);
            groups.add(g);
        }
        r.put("totalContainPiece", String.valueOf(pieces));
        r.put("loadedContainPiece", String.valueOf(loadedPieces));
        r.put("transportTime", null);
        r.put("items", groups);
        return r;
    }
}
