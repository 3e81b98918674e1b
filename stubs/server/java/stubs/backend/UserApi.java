// Part of the backend replacement server (stand-in for the app's backend): /user, /pdaVersion and /pdaMessage.
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

final class UserApi {

    private UserApi() {
    }

    static Object handle(Ctx c) {
        Store s = c.store;
        String a = c.seg(1) == null ? "" : c.seg(1);
        switch (c.seg(0) + "/" + a) {
            case "user/login":
                return login(c);
            case "user/time":
                return String.valueOf(System.currentTimeMillis());
            case "user/info": {
                if (c.method.equals("POST")) {
                    JSONObject u = c.user(), b = c.json();
                    for (String k : new String[]{"name", "mobile", "email"}) {
                        if (b.getString(k) != null) {
                            u.put(k, b.getString(k));
                        }
                    }
                    if (b.getString("password") != null) {
                        u.put("password", plain(b.getString("password")));
                    }
                    return userView(u);
                }
                if (c.seg(2) == null) {
                    return userView(c.user());
                }
                JSONObject u = s.user(c.seg(2));
                for (JSONObject x : s.users) {
                    u = u == null && Store.eq(x.get("qrCode"), c.seg(2)) ? x : u; // the 32-character QR on a staff card
                }
                return u == null ? "" : userView(u);
            }
            case "user/info2": {
                JSONObject b = c.json();
                JSONObject u = s.user(b.getString("loginName"));
                if (u == null) {
                    return Store.result("C28", "用户不存在");
                }
                boolean enc = !"false".equals(b.getString("encrypted"));
                String old = enc ? plain(b.getString("password")) : b.getString("password");
                String neu = enc ? plain(b.getString("newPassword")) : b.getString("newPassword");
                if (u.getString("password") == null || !u.getString("password").equals(old)) { // the fixed receivers have none
                    return Store.result("C28", "原密码错误");
                }
                if (neu == null || neu.length() < 8) {
                    return Store.result("C28", "新密码不符合要求");
                }
                u.put("password", neu);
                return Store.result("C01", "密码修改成功");
            }
            case "user/query": {
                String q = c.p("loginName");
                JSONArray out = new JSONArray();
                for (JSONObject u : s.users) {
                    if (q == null || u.getString("loginName").contains(q) || u.getString("name").contains(q) || u.getString("no").contains(q)) {
                        out.add(userView(u));
                    }
                }
                return out;
            }
            case "user/findDict":
                return s.dict(c.seg(2), c.seg(3));
            case "user/findBagFeatureList":
                return s.dict("BagFeatureList", c.seg(2));
            case "user/findBagFeaturePositionList":
                return s.dict("BagFeaturePositionList", c.seg(2));
            case "user/findContainerKindList2":
                return s.dict("ContainerKindList2", c.seg(2));
            case "user/dict":
                return containerTypes(s, c.seg(2));
            case "user/addSuggest": {
                JSONObject b = c.json();
                JSONObject u = c.userOrNull();
                b.put("createBy", u == null ? null : u.getString("loginName"));
                b.put("createDate", System.currentTimeMillis());
                s.suggests.add(b);
                return "success";
            }
            case "user/queryLastWorkAssignment": {
                if (c.method.equals("GET")) {
                    JSONObject u = c.user();
                    JSONArray out = new JSONArray();
                    for (JSONObject w : s.works) {
                        if (Store.eq(w.get("userName"), u.get("loginName")) || Store.eq(w.get("arrivalUserName"), u.get("loginName"))) {
                            out.add(w);
                        }
                    }
                    return out;
                }
                JSONObject b = c.body.trim().isEmpty() ? new JSONObject() : c.json();
                String airport = b.getString("airport") != null ? b.getString("airport") : c.user().getString("airport");
                JSONArray out = new JSONArray();
                for (JSONObject w : s.schedules) {
                    if (Store.eq(w.get("airport"), airport)) {
                        JSONObject v = w.clone();
                        if (b.getString("worktype") != null) {
                            v.put("worktype", b.getString("worktype"));
                        }
                        out.add(v);
                    }
                }
                return out;
            }
            case "user/workAssignment":
                c.user();
                return assign(s, c.json());
            case "user/autoWorkAssignment": {
                c.user();
                JSONObject b = c.json();
                JSONArray users = b.getJSONArray("userList");
                if (users == null || users.isEmpty()) {
                    return new JSONArray();
                }
                String airport = b.getString("departure") != null ? b.getString("departure") : b.getString("destination");
                Long day = Store.day(b.get("flightDate"));
                String kind = b.getString("userType"); // the work type, as 国内到达0800-2300: domestic or international, arrivals or departures
                boolean inbound = b.getString("departure") == null || (kind != null && kind.contains("到达"));
                JSONArray out = new JSONArray();
                int i = 0;
                for (JSONObject f : s.flights) {
                    if ((day == null || day == f.getLongValue("flightDate"))
                            && Store.eq(inbound ? f.get("destination") : f.get("departure"), airport)
                            && (kind == null || f.getString("type") == null || kind.startsWith(f.getString("type")))) {
                        JSONObject w = new JSONObject();
                        String login = users.getJSONObject(i++ % users.size()).getString("loginName");
                        w.put(inbound ? "arrivalUserName" : "userName", login);
                        w.put("flightNo", f.getString("flightNo"));
                        w.put("flightDate", f.get("flightDate"));
                        w.put("departure", f.getString("departure"));
                        w.put("destination", f.getString("destination"));
                        out.add(assign(s, w));
                    }
                }
                return out;
            }
            case "user/queryWorkAssignmentTotal": {
                String airport = c.seg(2);
                Long from = Store.day(c.p("startTime")), to = Store.day(c.p("endTime"));
                JSONArray out = new JSONArray();
                for (JSONObject u : s.users) {
                    int n = 0;
                    for (JSONObject w : s.works) {
                        long d = w.getLongValue("flightDate");
                        boolean mine = Store.eq(w.get("userName"), u.get("loginName")) || Store.eq(w.get("arrivalUserName"), u.get("loginName"));
                        if (mine && (from == null || d >= from) && (to == null || d <= to)
                                && (airport == null || Store.eq(w.get("departure"), airport) || Store.eq(w.get("destination"), airport))) {
                            n++;
                        }
                    }
                    if (airport == null || Store.eq(u.get("airport"), airport) || n > 0) {
                        JSONObject r = new JSONObject();
                        r.put("name", u.getString("name"));
                        r.put("userName", u.getString("loginName"));
                        r.put("total", n);
                        out.add(r);
                    }
                }
                return out;
            }
            case "user/queryWorkBagCount": {
                JSONObject u = c.user();
                int n = 0;
                for (JSONObject l : s.opLogs) {
                    if (Store.eq(l.get("opUserId"), u.get("id")) && l.getLongValue("opTime") >= s.today) {
                        n++;
                    }
                }
                JSONObject r = new JSONObject();
                r.put("name", u.getString("name"));
                r.put("userName", u.getString("loginName"));
                r.put("bagNum", n);
                JSONArray out = new JSONArray();
                out.add(r);
                return out;
            }
            case "pdaVersion/getLastVersion": {
                JSONObject v = s.seed.getJSONObject("version").clone();
                v.put("downloadUrl", c.server.baseUrl() + "/pdas/apk/app.apk");
                v.put("createDate", s.today);
                return v;
            }
            default:
                return c.seg(0).equals("pdaMessage") ? message(c, a) : null;
        }
    }

    private static Object login(Ctx c) {
        Store s = c.store;
        String name = c.p("username") != null ? c.p("username") : c.header("username");
        String pwd = c.p("password") != null ? c.p("password") : c.header("password");
        if (name == null || pwd == null) {
            throw new Ctx.Status(400, "username and password required");
        }
        JSONObject r = new JSONObject();
        JSONObject u = s.user(name);
        String given = "false".equals(c.p("encrypted")) ? pwd : decrypt(pwd);
        if (u == null || !u.getString("loginName").equalsIgnoreCase(name) || given == null || !given.equals(u.getString("password"))) {
            r.put("success", false);
            r.put("msg", "用户名或密码错误");
            return r;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        s.sessions.put(token, u);
        c.ex.getResponseHeaders().add("Set-Cookie", "PDASESSION=" + token + "; Path=/pdas");
        JSONObject b = new JSONObject();
        b.put("name", u.getString("name"));
        b.put("userid", u.getString("id"));
        b.put("airport", u.getString("airport"));
        b.put("nativePlace", u.getString("nativePlace"));
        b.put("token", token);
        b.put("airports", u.getString("airports"));
        b.put("containerTypes", containerTypes(s, u.getString("airport")));
        b.put("clearCode", s.seed.getString("clearCode"));
        b.put("permission", u.getString("permission"));
        b.put("PDAMessageSwitch", u.getString("pdaMessageSwitch"));
        b.put("containerKinds2", s.dict("ContainerKindList2", u.getString("airport")));
        r.put("success", true);
        r.put("msg", "登录成功");
        r.put("body", b);
        return r;
    }

    static String containerTypes(Store s, String airport) {
        String t = s.seed.getJSONObject("containerTypes").getString(airport == null ? "" : airport.toUpperCase());
        return t == null ? "AKE,AKH,PMC" : t;
    }

    static JSONObject userView(JSONObject u) {
        JSONObject v = u.clone();
        v.remove("password");
        v.remove("permission");
        return v;
    }

    /** DES/ECB/PKCS5Padding with the ASCII key "NSBagPDA", Base64: the scheme of the app's DESCoder. Null if it is not such a text. */
    static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec("NSBagPDA".getBytes(StandardCharsets.US_ASCII))));
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String plain(String maybeEncrypted) {
        if (maybeEncrypted == null) {
            return null;
        }
        String p = decrypt(maybeEncrypted);
        return p == null ? maybeEncrypted : p;
    }

    /** Assigns a user to a flight (userName = outbound, arrivalUserName = inbound); replaces an earlier assignment. */
    private static JSONObject assign(Store s, JSONObject w) {
        boolean inbound = w.getString("arrivalUserName") != null && w.getString("userName") == null;
        String login = inbound ? w.getString("arrivalUserName") : w.getString("userName");
        JSONObject u = s.user(login);
        if (u == null) {
            throw new Ctx.Status(400, "no such user " + login);
        }
        Long day = Store.day(w.get("flightDate"));
        JSONObject f = s.flight(w.getString("flightNo"), day, inbound ? w.getString("destination") : w.getString("departure"));
        if (f == null) {
            throw new Ctx.Status(400, "no such flight " + w.getString("flightNo"));
        }
        s.works.removeIf(x -> Store.eq(x.get("flightNo"), f.get("flightNo")) && x.getLongValue("flightDate") == f.getLongValue("flightDate")
                && (inbound == (x.getString("arrivalUserName") != null)));
        JSONObject r = new JSONObject();
        r.put("id", s.newId());
        r.put(inbound ? "arrivalUserName" : "userName", u.getString("loginName"));
        r.put("name", u.getString("name"));
        r.put("flightNo", f.getString("flightNo"));
        r.put("flightDate", f.get("flightDate"));
        r.put("departure", f.getString("departure"));
        r.put("destination", f.getString("destination"));
        r.put("bagNum", s.bagsOfFlight(f.getString("flightNo"), f.getLong("flightDate"), null).size());
        s.works.add(r);
        if (inbound) {
            f.put("arrivalUserName", u.getString("loginName"));
            f.put("arrivalName", u.getString("name"));
        } else {
            f.put("loginName", u.getString("loginName"));
            f.put("name", u.getString("name"));
        }
        return r;
    }

    // ------------------------------------------------------------------------------------- pdaMessage

    private static Object message(Ctx c, String action) {
        Store s = c.store;
        JSONObject u = c.userOrNull();
        if (u == null) {
            return Store.base("C28", "未登录 (not logged in)", null);
        }
        switch (action) {
            case "query": {
                int page = c.seg(2) == null ? 1 : Math.max(1, Integer.parseInt(c.seg(2)));
                boolean all = "1".equals(c.p("isAll"));
                String airport = c.p("airport") != null ? c.p("airport") : u.getString("airport");
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject m : s.messages) {
                    if (all ? Store.eq(m.get("airport"), airport) : mine(m, u)) {
                        list.add(m);
                    }
                }
                list.sort((x, y) -> Long.compare(y.getLongValue("createDate"), x.getLongValue("createDate")));
                JSONArray out = new JSONArray();
                for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) {
                    out.add(list.get(i));
                }
                return Store.base("C01", "成功", out);
            }
            case "queryById":
                for (JSONObject m : s.messages) {
                    if (Store.eq(m.get("id"), c.seg(2))) {
                        return Store.base("C01", "成功", m);
                    }
                }
                return Store.base("C28", "消息不存在", null);
            case "queryUnread": {
                JSONArray out = new JSONArray();
                for (JSONObject m : s.messages) {
                    if (mine(m, u) && m.get("readTime") == null) {
                        out.add(m);
                    }
                }
                return Store.base("C01", "成功", out);
            }
            case "readMessage": {
                String id = c.json().getString("messageId");
                for (JSONObject m : s.messages) {
                    if (Store.eq(m.get("id"), id)) {
                        if (m.get("readTime") == null) {
                            m.put("readTime", System.currentTimeMillis());
                        }
                        return Store.base("C01", "已读", id);
                    }
                }
                return Store.base("C28", "消息不存在", null);
            }
            case "clearMyMessage":
                s.messages.removeIf(m -> mine(m, u));
                return "success";
            case "queryMyFocus": {
                JSONArray out = new JSONArray();
                for (JSONObject f : s.focus) {
                    if (Store.eq(f.get("userId"), u.get("id")) && "0".equals(f.getString("statusValidFlag"))) {
                        out.add(f);
                    }
                }
                return Store.base("C01", "成功", out);
            }
            case "focusFlight":
            case "unFocusFlight": {
                JSONObject b = c.json();
                Long day = Store.day(b.get("flightDate"));
                String airport = b.getString("airport") != null ? b.getString("airport") : u.getString("airport");
                JSONObject f = s.flight(b.getString("flightNo"), day, airport);
                if (f == null) {
                    return Store.base("C24", "航班不存在", null);
                }
                JSONObject found = null;
                for (JSONObject x : s.focus) {
                    if (Store.eq(x.get("userId"), u.get("id")) && Store.eq(x.get("flightNo"), f.get("flightNo"))
                            && x.getLongValue("flightDate") == f.getLongValue("flightDate")) {
                        found = x;
                    }
                }
                if (found == null) {
                    if (action.equals("unFocusFlight")) {
                        return Store.base("C28", "未关注该航班", null);
                    }
                    found = new JSONObject();
                    found.put("id", s.newId());
                    found.put("userId", u.getString("id"));
                    found.put("airport", airport);
                    found.put("flightNo", f.getString("flightNo"));
                    found.put("flightDate", f.get("flightDate"));
                    found.put("departure", f.getString("departure"));
                    found.put("destination", f.getString("destination"));
                    found.put("createDate", System.currentTimeMillis());
                    s.focus.add(found);
                }
                found.put("statusValidFlag", action.equals("focusFlight") ? "0" : "1");
                return Store.base("C01", action.equals("focusFlight") ? "关注成功" : "已取消关注", found);
            }
            default:
                return null;
        }
    }

    private static boolean mine(JSONObject m, JSONObject u) {
        return m.getString("to") == null ? Store.eq(m.get("airport"), u.get("airport")) : Store.eq(m.get("to"), u.get("loginName"));
    }
}
