// Part of the stand-in for the app's server (see DrinkServer): the state in memory and every endpoint.
package drinkserver;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

@SuppressWarnings("unchecked")
final class Backend {
    static final String SUCCESS = "00-00";
    static final String WINE_SUCCESS = "0";
    static final String FAIL = "04-05";
    static final String PARAM_ERR = "01-01";
    static final String NO_LOGIN = "08-08";
    static final String LOGIN_ERR = "10-00";
    /** "Nothing newer than your updateTime" (ErrorCode.DB_NO_UPDATE). */
    static final String NO_UPDATE = "00-01";
    static final long CAPTCHA_TTL_MS = 10 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Object> app;
    private final Map<String, Object> wine;
    final List<Map<String, Object>> shops = new ArrayList<>();
    final List<Map<String, Object>> goods = new ArrayList<>();
    final List<Map<String, Object>> regions = new ArrayList<>();
    final List<Map<String, Object>> users = new ArrayList<>();
    final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** key phone|type -> {code, time}. */
    final Map<String, Object[]> captchas = new ConcurrentHashMap<>();
    final Map<String, String> lastCaptcha = new ConcurrentHashMap<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> phoneOrders = new ArrayList<>();
    final List<Map<String, Object>> addresses = new ArrayList<>();
    final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private long nextUserId = 10001, nextOrderId = 1001, nextAddressId = 1;
    volatile Consumer<String> pushSink;
    /** Base of absolute URLs handed out, e.g. http://127.0.0.1:8070 . */
    String base = "";

    Backend(Map<String, Object> data) {
        app = (Map<String, Object>) data.get("app");
        wine = (Map<String, Object>) data.get("wine");
        for (Object o : (List<Object>) data.get("shops")) shops.add((Map<String, Object>) o);
        for (Object o : (List<Object>) data.get("regions")) regions.add((Map<String, Object>) o);
        for (Object o : (List<Object>) data.get("goods")) {
            Map<String, Object> g = (Map<String, Object>) o;
            Map<String, Object> shop = shop(lng(g, "shopId"));
            g.put("shopName", shop.get("name"));
            g.put("needDeposit", lng(shop, "depositPercent") > 0);
            g.put("remark", "/pages/goods/" + lng(g, "id") + ".html");
            goods.add(g);
        }
        for (Object o : (List<Object>) data.get("users")) {
            Map<String, Object> u = (Map<String, Object>) o;
            newUser(str(u, "terminalId"), str(u, "password"), str(u, "nickName")).putAll(u);
        }
    }

    // ---------------------------------------------------------------- helpers

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static String str(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v == null) return null;
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static long lng(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof String && !((String) v).trim().isEmpty()) {
            try {
                return (long) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static double dbl(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof String) {
            try {
                return Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    static Map<String, Object> reply(String flag, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("flag", flag);
        r.put("msg", msg);
        return r;
    }

    static Map<String, Object> ok(String msg) {
        return reply(SUCCESS, msg);
    }

    String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return base + path;
    }

    /** Deep copy through JSON, so a reply never shares maps with the state. */
    static Object copy(Object o) {
        return Json.parse(Json.write(o));
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static <T> List<T> page(List<T> all, Map<String, Object> req) {
        long begin = Math.max(1, lng(req, "begin"));
        long count = lng(req, "count") > 0 ? lng(req, "count") : 50;
        int from = (int) Math.min(all.size(), begin - 1);
        int to = (int) Math.min(all.size(), from + count);
        return new ArrayList<>(all.subList(from, to));
    }

    Map<String, Object> shop(long id) {
        for (Map<String, Object> s : shops) if (lng(s, "id") == id) return s;
        return null;
    }

    Map<String, Object> goods(long id) {
        for (Map<String, Object> g : goods) if (lng(g, "id") == id) return g;
        return null;
    }

    Map<String, Object> order(long id) {
        for (Map<String, Object> o : orders) if (lng(o, "id") == id) return o;
        return null;
    }

    Map<String, Object> userById(long id) {
        for (Map<String, Object> u : users) if (lng(u, "userId") == id) return u;
        return null;
    }

    Map<String, Object> userByPhone(String phone) {
        if (empty(phone)) return null;
        for (Map<String, Object> u : users) if (phone.equals(u.get("terminalId"))) return u;
        return null;
    }

    Map<String, Object> userByThird(String loginType, String id) {
        if (empty(id)) return null;
        for (Map<String, Object> u : users) if (id.equals(u.get(loginType))) return u;
        return null;
    }

    Map<String, Object> region(String id) {
        for (Map<String, Object> r : regions) if (r.get("id").equals(id)) return r;
        return null;
    }

    Map<String, Object> newUser(String phone, String password, String nickName) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", nextUserId++);
        u.put("terminalId", phone == null ? "" : phone);
        u.put("password", password == null ? "" : password);
        u.put("nickName", nickName);
        u.put("sex", "2");
        u.put("areaCode", "");
        u.put("img", "");
        u.put("qqId", "");
        u.put("wechatId", "");
        u.put("sinaweiboId", "");
        u.put("payPwdState", false);
        u.put("blogCount", 0);
        u.put("fansCount", 0);
        u.put("favoriteCount", 0);
        u.put("followCount", 0);
        u.put("deviceId", "");
        users.add(u);
        return u;
    }

    /** The caller named by the uid and token headers, or null. */
    Map<String, Object> caller(String uid, String token) {
        if (empty(uid) || empty(token)) return null;
        Long id = tokens.get(token);
        if (id == null || !String.valueOf(id).equals(uid.trim())) return null;
        return userById(id);
    }

    String newCaptcha(String phone, int type) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone + "|" + type, new Object[]{code, System.currentTimeMillis()});
        lastCaptcha.put(phone + "|" + type, code);
        // The code goes only to standard output and lastCaptcha; no SMS or voice message is sent,
        // and sendVoiceCaptcha takes this same path.
        System.out.println("captcha " + phone + " type " + type + ": " + code);
        return code;
    }

    /** null when the code is right (and then used up), else the message to show. */
    String useCaptcha(String phone, int type, String code) {
        Object[] c = captchas.get(phone + "|" + type);
        if (c == null || empty(code) || !c[0].equals(code.trim())) return "验证码错误";
        if (System.currentTimeMillis() - (Long) c[1] > CAPTCHA_TTL_MS) {
            captchas.remove(phone + "|" + type);
            return "验证码已过期，请重新获取";
        }
        captchas.remove(phone + "|" + type);
        return null;
    }

    void push(String cmdType, Map<String, Object> order) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cmdType", cmdType);
        c.put("orderId", String.valueOf(lng(order, "id")));
        c.put("toUserId", String.valueOf(lng(order, "submitUserId")));
        String json = Json.write(c);
        // No push service is contacted: the custom_content JSON is printed and, when pushSink is
        // set, handed to it on the thread that made the move.
        System.out.println("push custom_content " + json);
        Consumer<String> sink = pushSink;
        if (sink != null) sink.accept(json);
    }

    // ---------------------------------------------------------------- dispatch

    /** Answers one request: path after /wine/v1/, the decoded JSON body, the uid/token headers. Null = unknown path. */
    synchronized Map<String, Object> handle(String path, Map<String, Object> req, String uid, String token) {
        Map<String, Object> me = caller(uid, token);
        switch (path) {
            case "user/login": return login(req);
            case "user/login2": return login2(req);
            case "user/register": return register(req);
            case "user/userDetail": return userDetail(req);
            case "captcha/sendMobileCaptcha":
            case "captcha/sendVoiceCaptcha": return sendCaptcha(req);
            case "user/forgetPassword": return forgetPassword(req);
            case "update/pakUpdate": return pakUpdate(req);
            case "user/feedback": return feedback(req, me);
            case "wine/getWineOrder": return getWineOrder(req);
            case "wine/searchShop": return searchShop(req);
            case "shop/shopDetail": return shopDetail(req);
            case "wine/phoneOrderRegister": return phoneOrderRegister(req, me);
            case "index/getRecommendWineInfo": return recommendWine(req);
            case "goods/getWineGoodsById": return goodsById(req);
            case "area/getProvince": return areas("0");
            case "area/getCity":
            case "area/getCountry": return areas(str(req, "id"));
            // shop side (the shop program's moves; the server stands in for it)
            case "wine/searchWaitingOrder": return searchWaitingOrder(req);
            case "shop/acceptOrder": return shopMove(() -> acceptOrder(lng(req, "orderId"), lng(req, "shopId")), "已接单");
            case "shop/confirmOrder": return shopMove(() -> confirmOrder(lng(req, "orderId"), (int) lng(req, "amount"),
                    str(req, "confirmMemo"), str(req, "expectDeliveryTime")), "已确认订单");
            case "wine/delivery": return shopMove(() -> deliverOrder(lng(req, "orderId")), "已送达");
            case "shop/cancelOrder": return shopMove(() -> shopCancelOrder(lng(req, "orderId"), str(req, "cancelMemo")), "已取消订单");
            case "shop/refund": return shopMove(() -> refundDeposit(lng(req, "orderId")), "已退款");
            default:
                break;
        }
        boolean known = path.equals("user/bound") || path.equals("user/modifyUser") || path.equals("user/resetPassword")
                || path.equals("wine/submitOrder") || path.equals("wine/cancelOrder")
                || path.equals("wine/pay") || path.equals("wine/vote") || path.equals("wine/leaveMessage")
                || path.equals("wine/getProcessingOrderByCreator") || path.equals("wine/getFinishOrderByCreator")
                || path.startsWith("wholesale/") || path.equals("user/editUserAddress");
        if (!known) return null;
        if (me == null) return reply(NO_LOGIN, "登录已失效，请重新登录");
        switch (path) {
            case "user/bound": return bound(req, me);
            case "user/modifyUser": return modifyUser(req, me);
            case "user/resetPassword": return resetPassword(req, me);
            case "wine/submitOrder": return submitOrder(req, me);
            case "wine/getProcessingOrderByCreator": return orderList(me, new int[]{1, 3, 4, 5, 7}, req);
            case "wine/getFinishOrderByCreator": return orderList(me, new int[]{2, 6}, req);
            case "wine/cancelOrder": return cancelOrder(req, me);
            case "wine/pay": return pay(req, me, false);
            case "wine/vote": return pay(req, me, true);
            case "wine/leaveMessage": return leaveMessage(req, me);
            case "wholesale/submitOrder": return submitWholesale(req, me);
            case "wholesale/receiveOrder": return receiveWholesale(req, me);
            case "wholesale/payDeposit": return payDeposit(req, me);
            case "user/editUserAddress": return editAddress(req, me);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- account

    private Map<String, Object> loginReply(Map<String, Object> u, Map<String, Object> req) {
        if (!empty(str(req, "deviceId"))) u.put("deviceId", str(req, "deviceId"));
        if (!empty(str(req, "phoneId"))) u.put("phoneId", str(req, "phoneId"));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, lng(u, "userId"));
        Map<String, Object> r = ok("登录成功");
        r.put("token", token);
        r.put("userId", u.get("userId"));
        r.put("terminalId", u.get("terminalId"));
        r.put("sex", u.get("sex"));
        r.put("nickName", u.get("nickName"));
        r.put("avatar", u.get("img"));
        r.put("areaCode", u.get("areaCode"));
        r.put("payPwdState", u.get("payPwdState"));
        r.put("qqId", u.get("qqId"));
        r.put("wechatId", u.get("wechatId"));
        r.put("sinaweiboId", u.get("sinaweiboId"));
        return r;
    }

    private Map<String, Object> login(Map<String, Object> req) {
        Map<String, Object> u = userByPhone(str(req, "userName"));
        if (u == null || empty(str(req, "userPwd")) || !str(req, "userPwd").equals(u.get("password"))) {
            return reply(LOGIN_ERR, "手机号或密码错误");
        }
        return loginReply(u, req);
    }

    private static boolean thirdType(String t) {
        return "qqId".equals(t) || "wechatId".equals(t) || "sinaweiboId".equals(t);
    }

    private Map<String, Object> login2(Map<String, Object> req) {
        String type = str(req, "loginType");
        String id = str(req, "userName");
        if (!thirdType(type) || empty(id)) return reply(LOGIN_ERR, "第三方账号信息有误");
        Map<String, Object> u = userByThird(type, id);
        if (u == null) {
            String name = "qqId".equals(type) ? "QQ用户" : "wechatId".equals(type) ? "微信用户" : "微博用户";
            u = newUser("", "", name + id.substring(Math.max(0, id.length() - 4)));
            u.put(type, id);
        }
        return loginReply(u, req);
    }

    private Map<String, Object> sendCaptcha(Map<String, Object> req) {
        String phone = str(req, "terminalId");
        int type = (int) lng(req, "type");
        if (empty(phone) || !phone.matches("1\\d{10}")) return reply(PARAM_ERR, "请输入正确的手机号码");
        Map<String, Object> u = userByPhone(phone);
        if (type == 1 && u != null) return reply(FAIL, "该手机号已注册");
        if (type == 2 && u == null) return reply(FAIL, "该手机号尚未注册");
        if (type == 4 && u != null) return reply(FAIL, "该手机号已绑定其他账号");
        newCaptcha(phone, type);
        return ok("验证码已发送");
    }

    private Map<String, Object> register(Map<String, Object> req) {
        String phone = str(req, "userName"), pwd = str(req, "userPwd");
        if (empty(phone) || !phone.matches("1\\d{10}")) return reply(PARAM_ERR, "请输入正确的手机号码");
        if (pwd == null || pwd.length() < 6) return reply(PARAM_ERR, "密码至少6位");
        if (userByPhone(phone) != null) return reply(FAIL, "该手机号已注册");
        String bad = useCaptcha(phone, 1, str(req, "captcha"));
        if (bad != null) return reply(FAIL, bad);
        Map<String, Object> u = newUser(phone, pwd, "用户" + phone.substring(7));
        Map<String, Object> r = ok("注册成功");
        r.put("userId", u.get("userId"));
        return r;
    }

    private Map<String, Object> forgetPassword(Map<String, Object> req) {
        String phone = str(req, "userName"), pwd = str(req, "newPwd");
        Map<String, Object> u = userByPhone(phone);
        if (u == null) return reply(FAIL, "该手机号尚未注册");
        if (pwd == null || pwd.length() < 6) return reply(PARAM_ERR, "密码至少6位");
        String bad = useCaptcha(phone, 2, str(req, "captcha"));
        if (bad != null) return reply(FAIL, bad);
        u.put("password", pwd);
        return ok("密码已重置");
    }

    private Map<String, Object> resetPassword(Map<String, Object> req, Map<String, Object> me) {
        String oldPwd = str(req, "oldPwd"), pwd = str(req, "newPwd");
        if (oldPwd == null || !oldPwd.equals(me.get("password"))) return reply(FAIL, "原密码错误");
        if (pwd == null || pwd.length() < 6) return reply(PARAM_ERR, "新密码至少6位");
        me.put("password", pwd);
        return ok("密码修改成功");
    }

    private Map<String, Object> userDetail(Map<String, Object> req) {
        Map<String, Object> u = userById(lng(req, "userId"));
        if (u == null) return reply(FAIL, "用户不存在");
        Map<String, Object> r = ok("操作成功");
        for (String k : new String[]{"userId", "terminalId", "sex", "nickName", "img", "areaCode", "blogCount", "fansCount",
                "favoriteCount", "followCount", "payPwdState", "qqId", "wechatId", "sinaweiboId"}) {
            r.put(k, u.get(k));
        }
        return r;
    }

    private static int loginWays(Map<String, Object> u) {
        int n = 0;
        for (String k : new String[]{"terminalId", "qqId", "wechatId", "sinaweiboId"}) if (!empty(str(u, k))) n++;
        return n;
    }

    private Map<String, Object> bound(Map<String, Object> req, Map<String, Object> me) {
        if (req.containsKey("terminalId")) {
            String phone = str(req, "terminalId");
            if (empty(phone)) {
                if (empty(str(me, "terminalId"))) return reply(FAIL, "尚未绑定手机号");
                if (loginWays(me) < 2) return reply(FAIL, "至少保留一种登录方式");
                me.put("terminalId", "");
            } else {
                Map<String, Object> other = userByPhone(phone);
                if (other != null && other != me) return reply(FAIL, "该手机号已绑定其他账号");
                String bad = useCaptcha(phone, 4, str(req, "captcha"));
                if (bad != null) return reply(FAIL, bad);
                me.put("terminalId", phone);
                if (!empty(str(req, "password"))) me.put("password", str(req, "password"));
            }
        } else {
            String type = null;
            for (String k : new String[]{"qqId", "wechatId", "sinaweiboId"}) if (req.containsKey(k)) type = k;
            if (type == null) return reply(PARAM_ERR, "参数错误");
            String id = str(req, type);
            if (empty(id)) {
                if (empty(str(me, type))) return reply(FAIL, "尚未绑定该账号");
                if (loginWays(me) < 2) return reply(FAIL, "至少保留一种登录方式");
                me.put(type, "");
            } else {
                Map<String, Object> other = userByThird(type, id);
                if (other != null && other != me) return reply(FAIL, "该账号已绑定其他用户");
                me.put(type, id);
            }
        }
        Map<String, Object> r = ok("操作成功");
        r.put("userId", me.get("userId"));
        return r;
    }

    private Map<String, Object> modifyUser(Map<String, Object> req, Map<String, Object> me) {
        String nick = str(req, "nickName");
        if (nick != null && (nick.trim().isEmpty() || nick.length() > 25)) return reply(PARAM_ERR, "昵称长度为1-25个字符");
        String img = str(req, "img");
        if (!empty(img)) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(img.substring(img.indexOf(',') + 1));
            } catch (IllegalArgumentException e) {
                return reply(PARAM_ERR, "头像图片格式错误");
            }
            if (bytes.length == 0) return reply(PARAM_ERR, "头像图片格式错误");
            String name = me.get("userId") + "-" + (avatars.size() + 1) + ".jpg";
            avatars.put(name, bytes);
            me.put("img", abs("/avatars/" + name));
        }
        if (nick != null) me.put("nickName", nick);
        if (!empty(str(req, "sex"))) me.put("sex", str(req, "sex"));
        if (str(req, "areaCode") != null) me.put("areaCode", str(req, "areaCode"));
        Map<String, Object> r = ok("保存成功");
        r.put("img", me.get("img"));
        return r;
    }

    private Map<String, Object> pakUpdate(Map<String, Object> req) {
        long have = lng(req, "pakId");
        Map<String, Object> r = ok("操作成功");
        r.put("update", have < lng(app, "versionCode"));
        r.put("forceUpdate", have < lng(app, "forceBelow"));
        r.put("appVersion", app.get("versionName"));
        r.put("pakUrl", abs(str(app, "pakUrl")));
        r.put("content", app.get("content"));
        return r;
    }

    private Map<String, Object> feedback(Map<String, Object> req, Map<String, Object> me) {
        String d = str(req, "description");
        if (empty(d)) return reply(PARAM_ERR, "请填写反馈内容");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", me == null ? 0L : me.get("userId"));
        f.put("description", d);
        f.put("email", str(req, "email"));
        f.put("time", now());
        feedback.add(f);
        return ok("感谢您的反馈，我们会尽快处理");
    }

    // ---------------------------------------------------------------- shops, catalogue, areas

    private Map<String, Object> shopOut(Map<String, Object> s) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : new String[]{"id", "name", "address", "phone", "status", "gpsLatitude", "gpsLongitude", "star"}) r.put(k, s.get(k));
        r.put("imagePath", abs(str(s, "imagePath")));
        return r;
    }

    private Map<String, Object> searchShop(Map<String, Object> req) {
        double lat = dbl(req, "gpsLatitude"), lng = dbl(req, "gpsLongitude"), range = dbl(req, "range");
        if (range <= 0) range = 10;
        List<Map<String, Object>> near = new ArrayList<>();
        for (Map<String, Object> s : shops) {
            double d = distanceKm(lat, lng, dbl(s, "gpsLatitude"), dbl(s, "gpsLongitude"));
            if (d <= range) {
                Map<String, Object> o = shopOut(s);
                o.put("distance", Math.round(d * 1000));
                near.add(o);
            }
        }
        near.sort((a, b) -> Long.compare(lng(a, "distance"), lng(b, "distance")));
        Map<String, Object> r = ok("操作成功");
        r.put("shops", page(near, req));
        return r;
    }

    private Map<String, Object> shopDetail(Map<String, Object> req) {
        Map<String, Object> s = shop(lng(req, "shopId"));
        if (s == null) return reply(FAIL, "商家不存在");
        Map<String, Object> r = ok("操作成功");
        r.putAll(shopOut(s));
        r.put("mapDim", s.get("gpsLatitude"));
        r.put("mapLong", s.get("gpsLongitude"));
        return r;
    }

    private Map<String, Object> phoneOrderRegister(Map<String, Object> req, Map<String, Object> me) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("userId", me == null ? 0L : me.get("userId"));
        p.put("gpsLatitude", dbl(req, "gpsLatitude"));
        p.put("gpsLongitude", dbl(req, "gpsLongitude"));
        p.put("time", now());
        phoneOrders.add(p);
        return ok("操作成功");
    }

    /** updateTime "not older" than TIME (both yyyyMMddHHmmss, shorter ones padded). */
    private static boolean upToDate(String updateTime, String time) {
        if (empty(updateTime) || empty(time)) return false;
        String a = (updateTime.trim() + "00000000000000").substring(0, 14);
        return a.compareTo(time) >= 0;
    }

    private Map<String, Object> areaEntry(Map<String, Object> table, String areaCode) {
        String code = areaCode != null && table.containsKey(areaCode) ? areaCode : "000000";
        Map<String, Object> e = new LinkedHashMap<>((Map<String, Object>) table.get(code));
        e.put("areaCode", code);
        return e;
    }

    private Object absPaths(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) o;
            for (Map.Entry<String, Object> e : m.entrySet()) {
                String k = e.getKey();
                if ((k.equals("IMG_PATH") || k.equals("imgPath") && m.containsKey("firstName") || k.equals("imgUrl") || k.equals("url"))
                        && e.getValue() instanceof String) {
                    e.setValue(abs((String) e.getValue()));
                } else {
                    absPaths(e.getValue());
                }
            }
        } else if (o instanceof List) {
            for (Object x : (List<Object>) o) absPaths(x);
        }
        return o;
    }

    private Map<String, Object> recommendWine(Map<String, Object> req) {
        Map<String, Object> e = areaEntry(wine, str(req, "areaCode"));
        if (upToDate(str(req, "updateTime"), str(e, "TIME"))) return reply(NO_UPDATE, "数据已是最新");
        Map<String, Object> r = ok("操作成功");
        r.put("areaCode", e.get("areaCode"));
        r.put("TIME", e.get("TIME"));
        r.put("DATA", absPaths(copy(e.get("DATA"))));
        return r;
    }

    private Map<String, Object> goodsOut(Map<String, Object> g) {
        Map<String, Object> r = (Map<String, Object>) copy(g);
        r.remove("detail");
        return r;
    }

    private Map<String, Object> goodsById(Map<String, Object> req) {
        Map<String, Object> g = goods(lng(req, "id"));
        if (g == null) {
            Map<String, Object> r = reply(FAIL, "商品不存在");
            r.put("goods", new ArrayList<>());
            return r;
        }
        Map<String, Object> r = ok("操作成功");
        List<Object> l = new ArrayList<>();
        l.add(goodsOut(g));
        r.put("goods", l);
        return r;
    }

    private Map<String, Object> areas(String parent) {
        List<Object> datas = new ArrayList<>();
        for (Map<String, Object> reg : regions) {
            if (reg.get("parent").equals(parent == null ? "" : parent.trim())) {
                Map<String, Object> a = new LinkedHashMap<>();
                a.put("id", reg.get("id"));
                a.put("name", reg.get("name"));
                datas.add(a);
            }
        }
        Map<String, Object> r = ok("操作成功");
        r.put("datas", datas);
        return r;
    }

    // ---------------------------------------------------------------- orders

    private Map<String, Object> newOrder(Map<String, Object> req, Map<String, Object> me, int type) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", nextOrderId++);
        o.put("orderType", type);
        o.put("status", 1);
        o.put("submitUserId", me.get("userId"));
        o.put("shopId", 0L);
        o.put("shopName", "");
        for (String k : new String[]{"address", "areaCode", "contactUsername", "contactUserGender", "terminalId", "invoiceSubject", "requireTime"}) {
            o.put(k, str(req, k) == null ? "" : str(req, k));
        }
        if (empty(str(o, "requireTime"))) o.put("requireTime", "现在");
        o.put("gpsLatitude", dbl(req, "gpsLatitude"));
        o.put("gpsLongitude", dbl(req, "gpsLongitude"));
        List<Object> memos = new ArrayList<>();
        if (req.get("memos") instanceof List) {
            for (Object m : (List<Object>) req.get("memos")) {
                Map<String, Object> mm = (Map<String, Object>) m;
                if (mm == null || empty(str(mm, "message"))) continue;
                Map<String, Object> memo = new LinkedHashMap<>();
                memo.put("message", str(mm, "message"));
                memo.put("time", empty(str(mm, "time")) ? now() : str(mm, "time"));
                memos.add(memo);
            }
        }
        o.put("memos", memos);
        o.put("items", new ArrayList<>());
        o.put("wineListStr", "");
        o.put("submitTime", now());
        for (String k : new String[]{"acceptTime", "confirmTime", "expectDeliveryTime", "deliveryTime", "confirmMemo", "payTime",
                "voteMessage", "cancelMemo", "cancelTime", "depositTime", "refundTime"}) {
            o.put(k, "");
        }
        o.put("amount", 0L);
        o.put("payAmount", 0L);
        o.put("payType", 0);
        o.put("voteScore", 0);
        o.put("cancelSource", 0);
        o.put("depositAmount", 0L);
        o.put("refundAmount", 0L);
        o.put("refundStatus", 0);
        return o;
    }

    private static String itemText(Map<String, Object> it) {
        String name = str(it, "name");
        if (lng(it, "itemId") == 0 || empty(name)) {
            name = ((str(it, "brandRange") == null ? "" : str(it, "brandRange")) + " "
                    + (str(it, "priceRange") == null ? "" : str(it, "priceRange"))).trim();
        }
        return name + " x" + lng(it, "count");
    }

    private Map<String, Object> submitOrder(Map<String, Object> req, Map<String, Object> me) {
        if (empty(str(req, "address"))) return reply(PARAM_ERR, "请填写送货地址");
        if (dbl(req, "gpsLatitude") == 0 || dbl(req, "gpsLongitude") == 0) return reply(PARAM_ERR, "无法确定送货位置");
        if (empty(str(req, "terminalId"))) return reply(PARAM_ERR, "请填写联系电话");
        Map<String, Object> o = newOrder(req, me, 0);
        List<Object> items = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        if (req.get("items") instanceof List) {
            for (Object x : (List<Object>) req.get("items")) {
                Map<String, Object> it = (Map<String, Object>) x;
                if (it == null || lng(it, "count") <= 0) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("itemId", lng(it, "itemId"));
                item.put("count", lng(it, "count"));
                for (String k : new String[]{"name", "brandRange", "priceRange"}) item.put(k, str(it, k) == null ? "" : str(it, k));
                item.put("price", lng(it, "price"));
                items.add(item);
                if (text.length() > 0) text.append("，");
                text.append(itemText(item));
            }
        }
        o.put("items", items);
        o.put("wineListStr", text.toString());
        orders.add(o);
        Map<String, Object> r = reply(WINE_SUCCESS, "订单已提交，等待商家接单");
        r.put("orderId", o.get("id"));
        return r;
    }

    /** The user's quick orders (orderType 0) in the given statuses, newest first, one page. */
    private Map<String, Object> orderList(Map<String, Object> me, int[] statuses, Map<String, Object> req) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (lng(o, "submitUserId") != lng(me, "userId")) continue;
            if (lng(o, "orderType") != 0) continue;
            boolean in = false;
            for (int s : statuses) if (lng(o, "status") == s) in = true;
            if (in) mine.add(o);
        }
        Collections.reverse(mine);
        Map<String, Object> r = ok("操作成功");
        r.put("orderList", copy(page(mine, req)));
        return r;
    }

    private Map<String, Object> getWineOrder(Map<String, Object> req) {
        Map<String, Object> o = order(lng(req, "orderId"));
        Map<String, Object> r = o == null ? reply(FAIL, "订单不存在") : ok("操作成功");
        List<Object> l = new ArrayList<>();
        if (o != null) l.add(copy(o));
        r.put("orderList", l);
        return r;
    }

    private Map<String, Object> myOrder(Map<String, Object> req, Map<String, Object> me) {
        Map<String, Object> o = order(lng(req, "orderId"));
        return o != null && lng(o, "submitUserId") == lng(me, "userId") ? o : null;
    }

    private void cancel(Map<String, Object> o, int source, String memo) {
        o.put("status", 2);
        o.put("cancelSource", source);
        o.put("cancelMemo", memo == null ? "" : memo);
        o.put("cancelTime", now());
        if (lng(o, "depositAmount") > 0 && !empty(str(o, "depositTime"))) {
            o.put("refundAmount", o.get("depositAmount"));
            o.put("refundStatus", 1);
        }
    }

    private Map<String, Object> cancelOrder(Map<String, Object> req, Map<String, Object> me) {
        Map<String, Object> o = myOrder(req, me);
        if (o == null) return reply(FAIL, "订单不存在");
        long st = lng(o, "status");
        if (st != 1 && st != 3) return reply(FAIL, st == 2 ? "订单已取消" : "商家已确认订单，不能取消");
        cancel(o, 1, "用户主动取消");
        return reply(WINE_SUCCESS, "订单已取消");
    }

    private Map<String, Object> pay(Map<String, Object> req, Map<String, Object> me, boolean voteOnly) {
        Map<String, Object> o = myOrder(req, me);
        if (o == null) return reply(FAIL, "订单不存在");
        long st = lng(o, "status");
        if (st != 4 && st != 5 && st != 7 && st != 8) return reply(FAIL, "当前订单状态不能付款或评价");
        long score = lng(req, "voteScore");
        if (voteOnly) {
            if (score < 1 || score > 5) return reply(PARAM_ERR, "请为本次服务评分");
        } else {
            if (lng(req, "amount") < 0) return reply(PARAM_ERR, "金额有误");
            o.put("payAmount", lng(req, "amount"));
            o.put("payType", lng(req, "payType"));
            o.put("payTime", now());
            o.put("status", 5);
        }
        if (score >= 1 && score <= 5) {
            o.put("voteScore", score);
            o.put("voteMessage", str(req, "voteMessage") == null ? "" : str(req, "voteMessage"));
            o.put("status", 6);
        }
        return ok(lng(o, "status") == 6 ? "订单已完成" : "付款成功");
    }

    private Map<String, Object> leaveMessage(Map<String, Object> req, Map<String, Object> me) {
        Map<String, Object> o = myOrder(req, me);
        if (o == null) return reply(FAIL, "订单不存在");
        String msg = str(req, "message");
        if (empty(msg)) return reply(PARAM_ERR, "请填写留言");
        Map<String, Object> memo = new LinkedHashMap<>();
        memo.put("message", msg);
        memo.put("time", now());
        ((List<Object>) o.get("memos")).add(memo);
        return ok("留言成功");
    }

    // ---------------------------------------------------------------- wholesale

    private Map<String, Object> submitWholesale(Map<String, Object> req, Map<String, Object> me) {
        Map<String, Object> shop = shop(lng(req, "shopId"));
        if (shop == null) return reply(FAIL, "商家不存在");
        if (empty(str(req, "terminalId"))) return reply(PARAM_ERR, "请输入手机号");
        if (empty(str(req, "contactUsername"))) return reply(PARAM_ERR, "请输入联系人姓名");
        if (empty(str(req, "address"))) return reply(PARAM_ERR, "请填写收货地址");
        if (!(req.get("items") instanceof List) || ((List<Object>) req.get("items")).isEmpty()) return reply(PARAM_ERR, "请选择商品");
        List<Object> items = new ArrayList<>();
        long amount = 0;
        for (Object x : (List<Object>) req.get("items")) {
            Map<String, Object> it = (Map<String, Object>) x;
            Map<String, Object> g = goods(lng(it, "itemId"));
            if (g == null || lng(g, "shopId") != lng(shop, "id")) return reply(FAIL, "商品不属于该商家");
            long count = lng(it, "count");
            if (count <= 0 || count < lng(g, "minBuyCount")) return reply(FAIL, g.get("name") + " " + lng(g, "minBuyCount") + "件起批");
            if (lng(g, "maxBuyCount") > 0 && count > lng(g, "maxBuyCount")) return reply(FAIL, g.get("name") + " 每人限购" + lng(g, "maxBuyCount") + "件");
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("itemId", g.get("id"));
            item.put("count", count);
            item.put("name", g.get("name"));
            item.put("price", g.get("shopPrice"));
            items.add(item);
            amount += lng(g, "shopPrice") * count;
        }
        Map<String, Object> o = newOrder(req, me, 1);
        o.put("shopId", shop.get("id"));
        o.put("shopName", shop.get("name"));
        o.put("items", items);
        StringBuilder text = new StringBuilder();
        for (Object it : items) text.append(text.length() > 0 ? "，" : "").append(itemText((Map<String, Object>) it));
        o.put("wineListStr", text.toString());
        o.put("amount", amount);
        o.put("depositAmount", amount * lng(shop, "depositPercent") / 100);
        orders.add(o);
        for (Object it : items) {
            Map<String, Object> g = goods(lng((Map<String, Object>) it, "itemId"));
            g.put("saleCount", lng(g, "saleCount") + lng((Map<String, Object>) it, "count"));
        }
        Map<String, Object> r = ok("订单提交成功");
        r.put("orderId", o.get("id"));
        return r;
    }

    private Map<String, Object> receiveWholesale(Map<String, Object> req, Map<String, Object> me) {
        Map<String, Object> o = myOrder(req, me);
        if (o == null) return reply(FAIL, "订单不存在");
        long st = lng(o, "status");
        if (st != 4 && st != 7) return reply(FAIL, "当前订单状态不能确认收货");
        o.put("status", 8);
        if (empty(str(o, "deliveryTime"))) o.put("deliveryTime", now());
        return reply(WINE_SUCCESS, "已确认收货");
    }

    private Map<String, Object> payDeposit(Map<String, Object> req, Map<String, Object> me) {
        Map<String, Object> o = myOrder(req, me);
        if (o == null) return reply(FAIL, "订单不存在");
        if (lng(o, "depositAmount") <= 0) return reply(FAIL, "该订单无需支付定金");
        if (!empty(str(o, "depositTime"))) return reply(FAIL, "定金已支付");
        if (lng(o, "status") != 1) return reply(FAIL, "当前订单状态不能支付定金");
        String prepayId = str(req, "prepayId");
        // Without a prepayId, the reply is made up here rather than by a WeChat Pay unified order.
        // The prepayId is wx plus the time and six random digits. The sign is the upper-case hex
        // hashCode of prepayId plus order id, not a signature over the parameters. A second call
        // that brings that prepayId back with errCode 0 counts as paid.
        if (empty(prepayId)) {
            prepayId = "wx" + now() + String.format("%06d", random.nextInt(1000000));
            o.put("prepayId", prepayId);
            Map<String, Object> r = ok("操作成功");
            r.put("depositAmount", o.get("depositAmount"));
            r.put("appId", "YOUR_WECHAT_APP_ID");
            r.put("partnerId", "1900000109");
            r.put("prepayId", prepayId);
            r.put("packageValue", "Sign=WXPay");
            r.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            r.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.put("sign", Integer.toHexString((prepayId + o.get("id")).hashCode()).toUpperCase());
            return r;
        }
        if (!prepayId.equals(o.get("prepayId"))) return reply(FAIL, "支付单号不符");
        if (lng(req, "errCode") != 0) return reply(FAIL, "定金未支付");
        o.put("depositTime", now());
        o.remove("prepayId");
        push("order_deposit", o);
        return ok("定金支付成功");
    }

    private Map<String, Object> editAddress(Map<String, Object> req, Map<String, Object> me) {
        String name = str(req, "name"), phone = str(req, "terminalId"), address = str(req, "address"), zip = str(req, "zipCode");
        if (empty(name) || name.length() > 20) return reply(PARAM_ERR, "收货人姓名为1-20个字符");
        if (phone == null || !phone.matches("1\\d{10}")) return reply(PARAM_ERR, "请填写正确的手机号码");
        if (empty(address) || address.length() > 80) return reply(PARAM_ERR, "详细地址为1-80个字符");
        if (zip == null || !zip.matches("\\d{6}")) return reply(PARAM_ERR, "邮政编码必须为6位数字");
        Map<String, Object> county = region(str(req, "countryId"));
        if (county == null || "0".equals(county.get("parent"))) return reply(PARAM_ERR, "请选择区县");
        Map<String, Object> city = region((String) county.get("parent"));
        Map<String, Object> province = region((String) city.get("parent"));
        if (province == null) { // a city without counties was sent as the county
            province = city;
            city = county;
        }
        Map<String, Object> a = null;
        if (!empty(str(req, "id"))) {
            for (Map<String, Object> x : addresses) {
                if (str(req, "id").equals(x.get("id")) && lng(x, "userId") == lng(me, "userId")) a = x;
            }
            if (a == null) return reply(FAIL, "地址不存在");
        } else {
            a = new LinkedHashMap<>();
            a.put("id", String.valueOf(nextAddressId++));
            a.put("userId", me.get("userId"));
            addresses.add(a);
        }
        boolean first = true;
        for (Map<String, Object> x : addresses) if (x != a && lng(x, "userId") == lng(me, "userId")) first = false;
        boolean isDefault = first || "1".equals(str(req, "isDefault"));
        if (isDefault) {
            for (Map<String, Object> x : addresses) if (lng(x, "userId") == lng(me, "userId")) x.put("isDefault", "0");
        }
        a.put("name", name.trim());
        a.put("terminalId", phone);
        a.put("provinceId", province.get("id"));
        a.put("provinceName", province.get("name"));
        a.put("cityId", city.get("id"));
        a.put("cityName", city.get("name"));
        a.put("countryId", county.get("id"));
        a.put("countryName", county == city ? "" : county.get("name"));
        a.put("address", address.trim());
        a.put("zipCode", zip);
        a.put("isDefault", isDefault ? "1" : "0");
        Map<String, Object> r = ok("地址保存成功");
        r.put("id", a.get("id"));
        return r;
    }

    // ---------------------------------------------------------------- shop side

    interface Move {
        void run();
    }

    private Map<String, Object> shopMove(Move m, String done) {
        try {
            m.run();
            return ok(done);
        } catch (IllegalStateException e) {
            return reply(FAIL, e.getMessage());
        }
    }

    private Map<String, Object> orderOrFail(long orderId) {
        Map<String, Object> o = order(orderId);
        if (o == null) throw new IllegalStateException("订单不存在");
        return o;
    }

    private Map<String, Object> searchWaitingOrder(Map<String, Object> req) {
        Map<String, Object> shop = shop(lng(req, "shopId"));
        double range = dbl(req, "range") > 0 ? dbl(req, "range") : 20;
        List<Map<String, Object>> waiting = new ArrayList<>();
        for (Map<String, Object> o : orders) {
            if (lng(o, "status") != 1) continue;
            if (shop != null) {
                if (lng(o, "orderType") == 1 ? lng(o, "shopId") != lng(shop, "id")
                        : distanceKm(dbl(o, "gpsLatitude"), dbl(o, "gpsLongitude"), dbl(shop, "gpsLatitude"), dbl(shop, "gpsLongitude")) > range) {
                    continue;
                }
            }
            waiting.add(o);
        }
        Map<String, Object> r = ok("操作成功");
        r.put("orderList", copy(page(waiting, req)));
        return r;
    }

    synchronized void acceptOrder(long orderId, long shopId) {
        Map<String, Object> o = orderOrFail(orderId);
        if (lng(o, "status") != 1) throw new IllegalStateException("订单不在待接单状态");
        Map<String, Object> shop = shop(shopId == 0 ? lng(o, "shopId") : shopId);
        if (shop == null) throw new IllegalStateException("商家不存在");
        if (lng(o, "orderType") == 1) {
            if (lng(o, "shopId") != lng(shop, "id")) throw new IllegalStateException("该批发订单属于其他商家");
            if (lng(o, "depositAmount") > 0 && empty(str(o, "depositTime"))) throw new IllegalStateException("定金未支付");
        }
        o.put("shopId", shop.get("id"));
        o.put("shopName", shop.get("name"));
        o.put("acceptTime", now());
        o.put("status", 3);
        push("order_accept", o);
    }

    synchronized void confirmOrder(long orderId, int amount, String memo, String expectDeliveryTime) {
        Map<String, Object> o = orderOrFail(orderId);
        if (lng(o, "status") != 3) throw new IllegalStateException("订单不在已接单状态");
        if (amount > 0) o.put("amount", (long) amount);
        if (lng(o, "amount") <= 0) throw new IllegalStateException("请填写订单金额");
        o.put("confirmMemo", memo == null ? "" : memo);
        o.put("confirmTime", now());
        o.put("expectDeliveryTime", empty(expectDeliveryTime)
                ? new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() + 3600_000L)) : expectDeliveryTime);
        o.put("status", 7);
        push("order_delivery", o);
    }

    synchronized void deliverOrder(long orderId) {
        Map<String, Object> o = orderOrFail(orderId);
        if (lng(o, "status") != 7 && lng(o, "status") != 3) throw new IllegalStateException("订单不在配送中");
        o.put("deliveryTime", now());
        o.put("status", 4);
        push("order_delivery", o);
    }

    synchronized void shopCancelOrder(long orderId, String memo) {
        Map<String, Object> o = orderOrFail(orderId);
        long st = lng(o, "status");
        if (st != 1 && st != 3 && st != 7) throw new IllegalStateException("当前订单状态不能取消");
        cancel(o, 2, empty(memo) ? "商家取消了订单" : memo);
        push("order_cancel", o);
    }

    synchronized void refundDeposit(long orderId) {
        Map<String, Object> o = orderOrFail(orderId);
        if (lng(o, "status") != 2 || lng(o, "refundStatus") != 1) throw new IllegalStateException("没有待退的定金");
        o.put("refundStatus", 2);
        o.put("refundTime", now());
        push("order_refund", o);
    }
}
