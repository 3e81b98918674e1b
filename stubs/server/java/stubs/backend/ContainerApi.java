// Part of the backend replacement server (stand-in for the app's backend): /flightContainer (ULDs and carts).
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ContainerApi {

    private ContainerApi() {
    }

    static Object handle(Ctx c) {
        Store s = c.store;
        String a = c.seg(1) == null ? "" : c.seg(1);
        switch (a) {
            case "query": {
                JSONArray out = new JSONArray();
                if (c.seg(3) == null) {
                    for (JSONObject b : s.bagsByNo(c.p("bagNo"))) {
                        JSONObject ct = b.getString("containerNo") == null ? null : s.container(c.seg(2), b.getString("containerNo"));
                        if (ct != null) {
                            out.add(s.containerView(ct));
                        }
                    }
                    return out;
                }
                for (JSONObject ct : s.containersOfFlight(c.seg(2), c.seg(3), Store.day(c.seg(4)))) {
                    out.add(s.containerView(ct));
                }
                return out;
            }
            case "queryByContainerLongNo": {
                JSONObject ct = s.containerByLongNo(c.seg(2));
                return ct == null ? "" : s.containerView(ct);
            }
            case "queryHaveBatch": {
                JSONArray out = new JSONArray();
                for (JSONObject ct : s.containersOfFlight(c.seg(2), c.seg(3), Store.day(c.seg(4)))) {
                    if (c.p("containerNo") == null || Store.eq(ct.get("containerNo"), c.p("containerNo"))) {
                        out.add(s.containerView(ct));
                    }
                }
                return out;
            }
            case "queryDetail": {
                JSONArray out = new JSONArray();
                JSONObject ct = null;
                for (JSONObject x : s.containersOfFlight(c.seg(2), c.seg(3), Store.day(c.seg(4)))) {
                    if (Store.eq(x.get("containerNo"), c.seg(5))) {
                        ct = x;
                    }
                }
                if (ct != null) {
                    for (JSONObject b : s.bagsIn(ct)) {
                        JSONObject d = new JSONObject();
                        d.put("bagNo", b.getString("bagNo"));
                        d.put("iflightNo", b.getString("iFlightNo"));
                        d.put("alreadyCheckin", b.getString("alreadyCheckin"));
                        d.put("bagType", b.getString("bagType"));
                        d.put("psnName", b.getString("psnName"));
                        d.put("bagCurStatus", b.getString("bagCurStatus"));
                        out.add(d);
                    }
                }
                return out;
            }
            case "queryInstalled": {
                String goods = c.p("goodsType");
                JSONArray out = new JSONArray();
                for (JSONObject ct : s.containersOfFlight(c.seg(2), c.seg(3), Store.day(c.seg(4)))) {
                    if (goods == null || "-1".equals(goods) || goods.equals(ct.getString("goodsType"))) {
                        JSONObject v = s.containerView(ct);
                        v.put("isWait", "3".equals(ct.getString("curStatus")) ? 0 : 1);
                        v.put("weight", (int) Math.round(v.getDoubleValue("weight")));
                        out.add(v);
                    }
                }
                return out;
            }
            default:
                break;
        }
        JSONObject u = c.user();
        switch (a) {
            case "transport": {
                boolean reopen = "0".equals(c.p("state"));
                JSONArray out = new JSONArray();
                for (Object o : c.jsonArray()) {
                    JSONObject b = (JSONObject) o;
                    JSONObject ct = find(s, b, u);
                    if (ct == null) {
                        continue;
                    }
                    ct.put("closed", !reopen);
                    if (!reopen) {
                        ct.put("sendStartTime", System.currentTimeMillis());
                    }
                    out.add(s.containerView(ct));
                }
                return out;
            }
            case "carryContainer": {
                JSONObject b = c.json();
                JSONObject receiver = ArrivalApi.driver(s, b.getString("receiveUser"));
                if (receiver == null) {
                    return "";
                }
                JSONArray list = b.getJSONArray("flightContainers");
                JSONArray out = new JSONArray();
                if (list == null) {
                    return out;
                }
                int order = 0;
                for (JSONObject ct : s.containers) {
                    order = Math.max(order, ct.getIntValue("batchOrder"));
                }
                order++;
                for (int i = 0; i < list.size(); i++) {
                    JSONObject ct = find(s, list.getJSONObject(i), u);
                    if (ct == null) {
                        continue;
                    }
                    ct.put("curStatus", b.getString("state") != null ? b.getString("state") : "5");
                    ct.put("closed", true);
                    ct.put("sendUserId", receiver.getString("id"));
                    ct.put("sendTime", System.currentTimeMillis());
                    ct.putIfAbsent("sendStartTime", ct.get("sendTime")); // handed over: no longer among the departure's others
                    ct.put("batchOrder", order);
                    for (JSONObject bag : s.bagsIn(ct)) {
                        if ("3".equals(bag.getString("bagCurStatus"))) {
                            s.setStatus(bag, u, "5", "交接给" + receiver.getString("name"));
                        }
                    }
                    out.add(s.containerView(ct));
                }
                return out;
            }
            case "unCarryContainer": {
                JSONArray out = new JSONArray();
                for (Object o : c.jsonArray()) {
                    JSONObject ct = find(s, (JSONObject) o, u);
                    if (ct == null) {
                        continue;
                    }
                    ct.put("curStatus", "2");
                    ct.put("batchOrder", 0);
                    for (JSONObject bag : s.bagsIn(ct)) {
                        if ("5".equals(bag.getString("bagCurStatus"))) {
                            s.setStatus(bag, u, "6", null);
                        }
                    }
                    out.add(s.containerView(ct));
                }
                return out;
            }
            case "lastCarry": {
                JSONObject b = c.json();
                String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
                JSONObject f = s.flight(b.getString("flightNo"), Store.day(b.get("flightDate")), airport);
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                JSONObject d = ArrivalApi.departure(s, f);
                d.put("transportUser", u.getString("id"));
                d.put("transportUserName", u.getString("name"));
                d.put("transportTime", System.currentTimeMillis());
                d.put("status", "1");
                return Store.base("C01", "交接完成", ArrivalApi.departureView(s, d));
            }
            case "updateType": {
                JSONObject b = c.json();
                JSONObject ct = find(s, b, u);
                if (ct == null) {
                    return "";
                }
                ct.put("type", b.getString("type"));
                return s.containerView(ct);
            }
            default:
                return null;
        }
    }

    /** The stored container a FlightContainer body names (by id, else airport and number). */
    private static JSONObject find(Store s, JSONObject b, JSONObject u) {
        String id = b.getString("flightContainerId") != null ? b.getString("flightContainerId") : b.getString("id");
        if (id != null) {
            for (JSONObject ct : s.containers) {
                if (Store.eq(ct.get("id"), id)) {
                    return ct;
                }
            }
        }
        String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
        return s.container(airport, b.getString("containerNo"));
    }
}
