// Stand-in for the app's backend, which cannot be had: the JSON endpoints of ApiService (and the
// undeclared api/v2/idcard), computed from the in-memory Store by the rules below.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.env;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.ok;
import static stubserver.Store.yuan;

class Api {

    /** Instalment choices: text (number of periods), cycle (1 week, 2 month), rate per period. */
    static final double WEEK_RATE = 0.005, MONTH_RATE = 0.015;

    private final StubServer srv;
    private final Store s;

    Api(StubServer srv) {
        this.srv = srv;
        this.s = srv.store;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("POST api/v2/sms/send", srv.aes(this::sendSms));
        r.put("POST api/v2/login", srv.aes(this::login));
        r.put("POST api/v2/register", srv.aes(this::registerV2));
        r.put("POST api/v2/apply", srv.aes(this::applyV2));
        r.put("POST api/v2/addalipayaccount", srv.aes(this::addAlipay));
        r.put("POST api/v2/idcard", srv.aes(this::idcard));
        r.put("POST app/register", this::register);
        r.put("POST app/resetpwd", this::resetPwd);
        r.put("POST app/changepwd", this::changePwd);
        r.put("POST app/logout", this::logout);
        r.put("POST app/sms/check", this::checkSms);
        r.put("POST app/user/location", this::location);
        r.put("GET app/user", this::user);
        r.put("GET app/index", this::index);
        r.put("GET app/bill/count", this::billCount);
        r.put("GET app/bill/lists", this::billLists);
        r.put("GET app/bill/details", this::billDetails);
        r.put("GET app/news/lists", this::news);
        r.put("POST app/news/setstatus", this::newsStatus);
        r.put("POST app/setpaypwd", this::setPayPwd);
        r.put("POST app/changepaypwd", this::changePayPwd);
        r.put("GET app/version/update", this::versionUpdate);
        r.put("GET app/patch", this::patch);
        r.put("POST app/checkapply", this::checkApply);
        r.put("POST app/feedback", this::feedback);
        r.put("GET app/iou/cash", this::cash);
        r.put("GET app/iou/cal", this::cal);
        r.put("POST app/iou/order", req -> order(req, req.p("amount"), req.p("cycle"), req.p("fenqi"),
                req.p("form_token"), req.p("pay_password"), req.p("coupon_user_id")));
        r.put("GET app/address", this::address);
        r.put("GET app/area", this::area);
        r.put("POST app/saveaddr", this::saveAddr);
        r.put("POST app/assessment", this::assessment);
        r.put("GET app/bill/redoinfo", this::redoInfo);
        r.put("POST app/iou/billrefenqi", this::refenqi);
        r.put("POST app/iou/pay", this::pay);
        r.put("GET app/coupon/nums", this::couponNums);
        r.put("GET api/v2/coupon/lists", this::couponLists);
    }

    // ================================================================ helpers

    static boolean validPhone(String m) {
        return m != null && m.matches("1\\d{10}");
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int num(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** Checks and uses up an SMS code (type 1 also takes a code sent with the old type 0). */
    private boolean useCode(String mobile, int type, String code) {
        for (int t : type == 1 ? new int[]{1, 0} : new int[]{type}) {
            Store.SmsCode c = s.sms.get(mobile + "|" + t);
            if (c != null && !c.used && c.expiresAt > s.now() && c.code.equals(code)) {
                c.used = true;
                return true;
            }
        }
        return false;
    }

    String newSession(Store.User u) {
        String token = s.randomHex(16);
        s.sessions.put(token, u.id);
        return token;
    }

    private int needIdNumber(Store.User u) {
        return u.idNumber == null ? 1 : 0;
    }

    private int needAuth(Store.User u) {
        return u.creditAuthDone ? 0 : 1;
    }

    private int needAddr(Store.User u) {
        return u.creditAuthDone && !u.audited ? 1 : 0;
    }

    /** The credit SDK's start parameters for this user (only once the identity is known). */
    private void putCreditParams(Map<String, Object> m, Store.User u) {
        if (u.idNumber == null || u.creditAuthDone) return;
        String params = Base64.getEncoder().encodeToString(("identity_type=2&cert_no=" + u.idNumber + "&name="
                + u.truename + "&biz_no=" + u.id).getBytes(StandardCharsets.UTF_8));
        m.put("params", params);
        m.put("app_id", "stub-credit-app");
        m.put("sign", Store.hash("stub-credit-app", params));
    }

    private Map<String, Object> loginData(Store.User u, String token) {
        return obj("unique", String.valueOf(u.id), "token", token,
                "audit_amount", Double.parseDouble(yuan(s.outstandingTotal(u.id))),
                "audit_limit", Double.parseDouble(yuan(u.audited ? u.auditLimit : 0)),
                "mobile", u.mobile, "is_audit", u.audited ? 1 : 0, "is_auth", u.creditAuthDone ? 1 : 0,
                "jump", "", "need_jump", 0);
    }

    Store.User createUser(String mobile, String password, String device) {
        Store.User u = new Store.User();
        u.id = s.newId();
        u.mobile = mobile;
        u.passwordHash = password == null ? null : Store.hash(mobile, password);
        u.devices.add(device);
        u.createdAt = s.now();
        s.users.add(u);
        LocalDate t = s.today();
        coupon(u, "1", "借款优惠券", "1", "1", 2000, 100000, null, t, t.plusDays(30));
        coupon(u, "2", "借款优惠券", "1", "1", 5000, 300000, null, t.plusDays(7), t.plusDays(37));
        coupon(u, "3", "还款优惠券", "1", "2", 1000, 10000, null, t, t.plusDays(30));
        coupon(u, "4", "利息折扣券", "4", "1", 10000, 50000, "8.5", t, t.plusDays(30));
        s.message(u.id, "注册成功", "欢迎注册，新人优惠券已放入您的账户。", srv.baseUrl() + "app/activity");
        return u;
    }

    void coupon(Store.User u, String tpl, String title, String type, String cType, long denomination,
                        long limit, String discount, LocalDate start, LocalDate end) {
        Store.Coupon c = new Store.Coupon();
        c.id = s.newId();
        c.userId = u.id;
        c.title = title;
        c.type = type;
        c.cType = cType;
        c.denomination = denomination;
        c.limitAmount = limit;
        c.discount = discount;
        c.start = start;
        c.end = end;
        c.description = "满" + plain(limit) + "元可用，" + ("2".equals(cType) ? "还款时抵扣" : "借款时抵扣服务费");
        c.template = tpl;
        s.coupons.add(c);
    }

    static String plain(long fen) {
        String y = yuan(fen);
        return y.endsWith(".00") ? y.substring(0, y.length() - 3) : y;
    }

    // ================================================================ login, SMS, passwords

    Map<String, Object> sendSms(StubServer.Req r, JsonObject in) {
        String mobile = str(in, "mobile");
        int type = num(str(in, "type"), -1);
        if (!validPhone(mobile)) return env(400, "请输入正确的手机号", null);
        Store.User u = s.userByMobile(mobile);
        if (type == 0 || type == 1) {
            if (u != null) return env(409, "该手机号已注册，请直接登录", null);
        } else if (type == 2 || type == 3 || type == 5) {
            if (u == null) return env(404, "该手机号未注册", null);
        } else {
            return env(400, "验证码类型错误", null);
        }
        Store.SmsCode c = new Store.SmsCode();
        c.code = s.sixDigits();
        c.expiresAt = s.now() + Store.SMS_TTL;
        s.sms.put(mobile + "|" + type, c);
        System.out.println("[sms] mobile=" + mobile + " type=" + type + " code=" + c.code);
        return env(200, "验证码已发送", null);
    }

    Map<String, Object> login(StubServer.Req r, JsonObject in) {
        String mobile = str(in, "mobile");
        String type = str(in, "type");
        if (!validPhone(mobile)) return env(400, "请输入正确的手机号", null);
        Store.User u = s.userByMobile(mobile);
        if (u == null) return env(404, "该手机号未注册", null);
        if ("code".equals(type)) {
            if (!useCode(mobile, 3, str(in, "code"))) return env(400, "验证码错误或已过期", null);
            u.devices.add(r.device());
        } else if ("pwd".equals(type)) {
            if (u.passwordHash == null) return env(400, "您还未设置登录密码，请使用验证码登录", null);
            if (!u.passwordHash.equals(Store.hash(mobile, str(in, "password")))) return env(400, "手机号或密码错误", null);
            if (!u.devices.contains(r.device())) return env(232, "您正在新设备上登录，请输入短信验证码", null);
        } else {
            return env(400, "登录方式错误", null);
        }
        return env(200, "登录成功", loginData(u, newSession(u)));
    }

    Map<String, Object> registerV2(StubServer.Req r, JsonObject in) {
        return doRegister(r, str(in, "mobile"), null, str(in, "code"));
    }

    Object register(StubServer.Req r) {
        if (r.p("password").length() < 6) return env(400, "密码至少6位", null);
        return doRegister(r, r.p("mobile"), r.p("password"), r.p("code"));
    }

    private Map<String, Object> doRegister(StubServer.Req r, String mobile, String password, String code) {
        if (!validPhone(mobile)) return env(400, "请输入正确的手机号", null);
        if (s.userByMobile(mobile) != null) return env(409, "该手机号已注册，请直接登录", null);
        if (!useCode(mobile, 1, code)) return env(400, "验证码错误或已过期", null);
        Store.User u = createUser(mobile, password, r.device());
        return env(200, "注册成功", loginData(u, newSession(u)));
    }

    Object resetPwd(StubServer.Req r) {
        Store.User u = s.userByMobile(r.p("mobile"));
        if (u == null) return env(404, "该手机号未注册", null);
        if (r.p("password").length() < 6) return env(400, "密码至少6位", null);
        if (!useCode(u.mobile, 2, r.p("code"))) return env(400, "验证码错误或已过期", null);
        u.passwordHash = Store.hash(u.mobile, r.p("password"));
        return env(200, "密码设置成功", null);
    }

    Object changePwd(StubServer.Req r) {
        Store.User u = r.needUser();
        if (u.passwordHash == null) return env(400, "您还未设置登录密码", null);
        if (!u.passwordHash.equals(Store.hash(u.mobile, r.p("oldPassword")))) return env(400, "原密码错误", null);
        if (r.p("newPassword").length() < 6) return env(400, "新密码至少6位", null);
        u.passwordHash = Store.hash(u.mobile, r.p("newPassword"));
        return env(200, "密码修改成功", null);
    }

    Object logout(StubServer.Req r) {
        if (r.token != null) s.sessions.remove(r.token);
        return env(200, "已退出登录", null);
    }

    /** Checks a type-2 code without using it up; app/changepaypwd then takes it once. */
    Object checkSms(StubServer.Req r) {
        Store.SmsCode c = s.sms.get(r.p("mobile") + "|2");
        if (c == null || c.used || c.expiresAt <= s.now() || !c.code.equals(r.p("code")))
            return env(400, "验证码错误或已过期", null);
        c.checked = true;
        return env(200, "验证成功", null);
    }

    Object location(StubServer.Req r) {
        Store.User u = r.needUser();
        u.lat = r.p("lat");
        u.lng = r.p("lng");
        u.locationDesc = r.p("des");
        return env(200, "成功", null);
    }

    Object setPayPwd(StubServer.Req r) {
        Store.User u = r.needUser();
        if (u.payPasswordHash != null) return env(400, "交易密码已设置", null);
        if (!r.p("pay_password").matches("\\d{6}")) return env(400, "交易密码为6位数字", null);
        u.payPasswordHash = Store.hash(u.mobile + "#pay", r.p("pay_password"));
        return env(200, "交易密码设置成功", null);
    }

    Object changePayPwd(StubServer.Req r) {
        Store.User u = r.needUser();
        Store.SmsCode c = s.sms.get(u.mobile + "|2");
        if (c == null || !c.checked || c.used || c.expiresAt <= s.now() || !c.code.equals(r.p("code")))
            return env(400, "验证码错误或已过期，请重新获取", null);
        if (!r.p("paypwd").matches("\\d{6}")) return env(400, "交易密码为6位数字", null);
        c.used = true;
        u.payPasswordHash = Store.hash(u.mobile + "#pay", r.p("paypwd"));
        return env(200, "修改成功", null);
    }

    // ================================================================ home, user, maintenance

    Object user(StubServer.Req r) {
        Map<String, Object> d = obj("is_login", 0, "service_phone", s.servicePhone,
                "qa", r.base + "app/about/qa", "orders", r.base + "app/orders",
                "about_us", r.base + "app/about/us", "terms", r.base + "app/about/sterms");
        Store.User u = r.user;
        if (u != null) {
            long can = s.auditCan(u);
            d.put("is_login", 1);
            d.put("user_name", u.truename == null ? "" : u.truename);
            d.put("mobile", u.mobile);
            long temp = u.audited ? s.tempLimit(u) : 0;
            d.put("credit_limit", yuan(u.audited ? u.auditLimit + temp : 0));
            d.put("total_limit", yuan(can));
            d.put("audit_limit", yuan(u.audited ? u.auditLimit : 0));
            d.put("audit_amount", yuan(s.outstandingTotal(u.id)));
            d.put("audit_can", yuan(can));
            d.put("has_temporary", temp > 0 ? 1 : 0);
            if (temp > 0) {
                d.put("temporary_credit", obj("temporary_amount", yuan(temp), "ended_time", Store.day(u.tempEnd),
                        "iou_unshare_channel", "app", "audit_unshare_channel", "app"));
                d.put("message", "临时额度" + yuan(temp) + "元仅限App内借款使用，" + Store.day(u.tempEnd) + "后自动失效。");
            }
            d.put("is_setpaypwd", u.payPasswordHash != null ? 1 : 0);
            d.put("is_setloginpwd", u.passwordHash != null ? 1 : 0);
        }
        return ok(d);
    }

    Object index(StubServer.Req r) {
        Map<String, Object> d = obj("is_login", 0, "qa", r.base + "app/about/qa", "shop_url", "v2/home?is_tab=1",
                "addr_v", s.areaVersion, "ad", obj("img", r.base + "static/ad.png", "link", r.base + "app/activity"));
        Store.User u = r.user;
        if (u != null) {
            d.put("is_login", 1);
            d.put("unique", String.valueOf(u.id));
            d.put("user_name", u.truename == null ? "" : u.truename);
            d.put("is_audit", u.audited ? 1 : 0);
            d.put("need_auth", needAuth(u));
            d.put("need_idnumber", needIdNumber(u));
            d.put("need_addr", needAddr(u));
            putCreditParams(d, u);
            d.put("audit_limit", yuan(u.audited ? u.auditLimit : 0));
            d.put("audit_can", yuan(s.auditCan(u)));
            d.put("audit_amount", yuan(s.outstandingTotal(u.id)));
            d.put("is_setpaypwd", u.payPasswordHash != null ? 1 : 0);
        }
        return ok(d);
    }

    /** hasnew is "1" when the offered version is newer than the one in the app-version header. */
    Object versionUpdate(StubServer.Req r) {
        String mine = r.header("app-version");
        if (mine.isEmpty()) mine = r.header("LFQ-Version");
        boolean newer = !mine.isEmpty() && compareVersions(s.latestVersion, mine) > 0;
        return ok(obj("hasnew", newer ? "1" : "0", "force_update", newer ? s.forceUpdate : "0",
                "version", s.latestVersion, "url", r.base + "app/download/app-" + s.latestVersion + ".apk"));
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\."), y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i], 0) : 0, q = i < y.length ? num(y[i], 0) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    Object patch(StubServer.Req r) {
        boolean has = !s.patchVersion.isEmpty();
        Map<String, Object> d = obj("needCache", has ? "true" : "false", "patch_version", s.patchVersion,
                "enableDiskLog", "0", "content", has ? r.base + "app/download/patch-" + s.patchVersion + ".apk" : "");
        return ok(d);
    }

    Object feedback(StubServer.Req r) {
        if (r.p("content").isEmpty()) return env(400, "请输入反馈内容", null);
        Store.Feedback f = new Store.Feedback();
        f.userId = r.user == null ? 0 : r.user.id;
        f.content = r.p("content");
        f.contact = r.p("contact");
        f.createdAt = s.now();
        s.feedback.add(f);
        return env(200, "感谢您的反馈", null);
    }

    // ================================================================ authorisation

    Map<String, Object> idcard(StubServer.Req r, JsonObject in) {
        Store.User u = r.needUser();
        String id = str(in, "id_number").toUpperCase();
        String name = str(in, "truename");
        if (name.length() < 2) return env(400, "请输入真实姓名", null);
        if (!validId(id)) return env(400, "身份证号码有误", null);
        for (Store.User other : s.users) {
            if (other != u && id.equals(other.idNumber)) {
                return ok(obj("need_auth", 0, "id_number", Store.maskId(id), "mobile", Store.maskMobile(other.mobile),
                        "service_phone", s.servicePhone));
            }
        }
        if (u.idNumber != null && !u.idNumber.equals(id)) return env(400, "您已完成实名认证，不能更换身份证", null);
        u.idNumber = id;
        u.truename = name;
        Map<String, Object> d = obj("need_auth", needAuth(u), "id_number", Store.maskId(id),
                "mobile", Store.maskMobile(u.mobile), "service_phone", s.servicePhone);
        putCreditParams(d, u);
        return ok(d);
    }

    /** 18 chars: 17 digits, a plausible birth date and the GB 11643 check character. */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[0-9X]")) return false;
        try {
            LocalDate.parse(id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14));
        } catch (Exception e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    /** The credit SDK finished: the address step comes next. */
    Object checkApply(StubServer.Req r) {
        Store.User u = r.needUser();
        if (u.idNumber == null) return env(400, "请先完成实名认证", null);
        if (!u.creditAuthDone) {
            u.creditAuthDone = true;
            s.message(u.id, "授信认证成功", "请继续完成收货地址认证以获得额度。", "dorsatro://address_check");
        }
        return env(200, "认证成功", null);
    }

    Object address(StubServer.Req r) {
        Store.User u = r.needUser();
        List<Object> list = new ArrayList<>();
        for (Store.Address a : u.addresses) {
            list.add(a == null ? obj("_id", "", "user_name", "", "user_phone", "", "province_id", "", "city_id", "",
                    "area_id", "", "province_name", "", "city_name", "", "area_name", "", "address", "")
                    : obj("_id", String.valueOf(a.id), "user_name", a.userName, "user_phone", a.userPhone,
                    "province_id", a.provinceId, "city_id", a.cityId, "area_id", a.areaId,
                    "province_name", a.provinceName, "city_name", a.cityName, "area_name", a.areaName,
                    "address", a.address));
        }
        Map<String, Object> d = obj("addr", list, "need_auth", needAuth(u));
        putCreditParams(d, u);
        return ok(d);
    }

    Object area(StubServer.Req r) {
        return ok(obj("version", s.areaVersion, "area", s.areaTree));
    }

    private static JsonObject child(JsonArray list, String id) {
        if (list == null) return null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("_id").getAsString().equals(id)) return o;
        }
        return null;
    }

    Object saveAddr(StubServer.Req r) {
        Store.User u = r.needUser();
        if (r.p("user_name").length() < 2) return env(400, "请填写收货人姓名", null);
        if (!validPhone(r.p("user_phone"))) return env(400, "请填写正确的手机号", null);
        if (r.p("address").isEmpty()) return env(400, "请填写详细地址", null);
        JsonObject p = child((JsonArray) s.areaTree, r.p("province_id"));
        JsonObject c = p == null ? null : child(p.getAsJsonArray("son"), r.p("city_id"));
        JsonObject a = c == null ? null : child(c.getAsJsonArray("son"), r.p("area_id"));
        if (a == null) return env(400, "请选择所在地区", null);
        int slot = -1;
        for (int i = 0; i < u.addresses.length; i++) {
            if (u.addresses[i] != null && String.valueOf(u.addresses[i].id).equals(r.p("_id"))) slot = i;
        }
        for (int i = 0; i < u.addresses.length && slot < 0; i++) if (u.addresses[i] == null) slot = i;
        if (slot < 0) return env(400, "收货地址已满", null);
        Store.Address ad = u.addresses[slot] != null ? u.addresses[slot] : new Store.Address();
        if (ad.id == 0) ad.id = s.newId();
        ad.userName = r.p("user_name");
        ad.userPhone = r.p("user_phone");
        ad.provinceId = r.p("province_id");
        ad.cityId = r.p("city_id");
        ad.areaId = r.p("area_id");
        ad.provinceName = p.get("name").getAsString();
        ad.cityName = c.get("name").getAsString();
        ad.areaName = a.get("name").getAsString();
        ad.address = r.p("address");
        u.addresses[slot] = ad;
        return ok(obj("_id", String.valueOf(ad.id)));
    }

    /** Passes when every address slot is saved; grants the credit limit. */
    Object assessment(StubServer.Req r) {
        Store.User u = r.needUser();
        if (!u.creditAuthDone) return env(400, "请先完成授信认证", null);
        boolean all = true;
        for (Store.Address a : u.addresses) all &= a != null && validPhone(a.userPhone) && !a.userName.isEmpty();
        if (all && !u.audited) {
            u.audited = true;
            u.auditLimit = Store.AUDIT_LIMIT;
            s.message(u.id, "额度审核通过", "恭喜您获得" + plain(u.auditLimit) + "元借款额度，快去借款吧。", "dorsatro://go_loan");
        }
        Map<String, Object> d = obj("assessment", all ? 1 : 0, "audit_limit", yuan(u.audited ? u.auditLimit : 0),
                "need_auth", needAuth(u), "need_addr", needAddr(u));
        if (!all) d.put("jump", r.base + "app/improve");
        return ok(d);
    }

    // ================================================================ loans

    /** Amount stages and their periods: {from, to (fen), then text/cycle pairs}. */
    static final int[][] STAGES = {
            {50000, 190000, 2, 1, 4, 1, 3, 2},
            {200000, (int) Store.MAX_LOAN, 3, 2, 6, 2, 12, 2}};
    static final int[] REDO_PERIODS = {3, 2, 6, 2, 12, 2};

    static double rate(int cycle) {
        return cycle == 1 ? WEEK_RATE : MONTH_RATE;
    }

    private static List<Object> periods(int[] pairs, int from) {
        List<Object> out = new ArrayList<>();
        for (int i = from; i + 1 < pairs.length; i += 2) {
            out.add(obj("name", String.valueOf(pairs[i]), "text", String.valueOf(pairs[i]), "cycle", pairs[i + 1],
                    "interest", rate(pairs[i + 1])));
        }
        return out;
    }

    /** True when amount (fen) lies in a stage offering this fenqi/cycle (or in the redo list). */
    static boolean periodAllowed(long amount, int fenqi, int cycle, boolean redo) {
        if (redo) {
            for (int i = 0; i < REDO_PERIODS.length; i += 2) if (REDO_PERIODS[i] == fenqi && REDO_PERIODS[i + 1] == cycle) return true;
            return false;
        }
        for (int[] st : STAGES) {
            if (amount < st[0] || amount > st[1]) continue;
            for (int i = 2; i + 1 < st.length; i += 2) if (st[i] == fenqi && st[i + 1] == cycle) return true;
        }
        return false;
    }

    private List<Object> protocols(StubServer.Req r) {
        List<Object> l = new ArrayList<>();
        l.add(obj("name", "《借款协议》", "jump", r.base + "app/protocol/loan"));
        l.add(obj("name", "《代扣服务授权书》", "jump", r.base + "app/protocol/dk"));
        return l;
    }

    private Map<String, Object> processingData() {
        return obj("title", "借款处理中", "subject", "您有一笔借款正在处理中",
                "desc", "请等待当前借款打款完成后再申请新的借款。", "submit", "返回首页");
    }

    /** Not audited yet: code 206 with what the home page needs to continue the authorisation. */
    private void requireAudited(Store.User u) {
        if (u.audited) return;
        if (u.idNumber == null) throw new StubServer.Reply(206, "请先完成实名认证", obj("need_idnumber", 1));
        if (!u.creditAuthDone) {
            Map<String, Object> d = obj("need_idnumber", 0);
            putCreditParams(d, u);
            throw new StubServer.Reply(206, "请先完成授信认证", d);
        }
        throw fail(400, "请先完成收货地址认证");
    }

    Object cash(StubServer.Req r) {
        Store.User u = r.needUser();
        requireAudited(u);
        long can = s.auditCan(u);
        long end = Math.min(can / 10000 * 10000, Store.MAX_LOAN);
        List<Object> stages = new ArrayList<>();
        for (int[] st : STAGES) stages.add(obj("start", st[0] / 100, "end", st[1] / 100, "period", periods(st, 2)));
        String formToken = s.randomHex(8);
        u.formTokens.add(formToken);
        Map<String, Object> d = obj(
                "stageRange", obj("init", Math.max(end, Store.MIN_LOAN) / 100, "start", Store.MIN_LOAN / 100, "end", end / 100, "step", 100),
                "stage", stages, "protocol", protocols(r), "form_token", formToken,
                "need_add_account", u.alipayAccount == null ? "1" : "0",
                "can_change_account", "1",
                "alipay_account", u.alipayAccount == null ? "" : u.alipayAccount,
                "need_dk_auth", u.dkAuthorised ? 0 : 1,
                "dk_auth_jump", r.base + "app/dk/auth", "dk_auth_pc_jump", r.base + "app/dk/auth",
                "dk_return_url", r.base + "app/dk/return",
                "is_order_processing", s.processing(u.id) ? 1 : 0, "is_bill_overdue", s.overdue(u.id) ? 1 : 0, "is_credit_auth_fail", 0,
                "avai_credit_low", can < Store.MIN_LOAN ? 1 : 0,
                "iou_unshare", "", "jump", r.base + "app/improve", "need_jump", 0);
        return ok(d);
    }

    /** A loan coupon (c_type 1) of this user that can be used for this amount, or null. */
    private Store.Coupon loanCoupon(Store.User u, String id, long amount) {
        Store.Coupon c = s.coupon(u.id, id);
        if (c == null || !"1".equals(c.cType) || !"2".equals(s.ableType(c)) || amount < c.limitAmount) return null;
        return c;
    }

    /** Type 4 takes (10 - discount) tenths of the interest up to the denomination; others the denomination. */
    static long discountOf(Store.Coupon c, long interest) {
        long d = "4".equals(c.type)
                ? Math.min(c.denomination, Math.round(interest * (10 - Double.parseDouble(c.discount)) / 10))
                : c.denomination;
        return Math.min(d, interest);
    }

    private static long applyDiscount(List<Store.BillItem> items, long discount) {
        long left = discount;
        for (Store.BillItem i : items) {
            long take = Math.min(left, i.interest);
            i.interest -= take;
            left -= take;
        }
        return discount - left;
    }

    private static long totalInterest(List<Store.BillItem> items) {
        long t = 0;
        for (Store.BillItem i : items) t += i.interest;
        return t;
    }

    Object cal(StubServer.Req r) {
        Store.User u = r.needUser();
        long amount = Store.fen(r.p("amount"));
        int fenqi = num(r.p("fenqi"), 0), cycle = num(r.p("cycle"), 0);
        boolean redo = "1".equals(r.p("is_refenqi"));
        if (amount <= 0 || (!redo && (amount < Store.MIN_LOAN || amount > Store.MAX_LOAN)))
            return env(400, "借款金额有误", null);
        if (!periodAllowed(amount, fenqi, cycle, redo)) return env(400, "请选择正确的分期", null);
        List<Store.BillItem> items = s.schedule(amount, fenqi, cycle, rate(cycle), s.today());
        Map<String, Object> d = obj("amount", yuan(amount), "capital", yuan(amount), "fenqi", String.valueOf(fenqi),
                "cycle", String.valueOf(cycle), "interest_rate", String.valueOf(rate(cycle)));
        if (redo) {
            d.put("coupon", "-1");
        } else {
            int n = 0;
            for (Store.Coupon c : s.coupons) if (loanCoupon(u, String.valueOf(c.id), amount) != null) n++;
            d.put("coupon", String.valueOf(n));
            Store.Coupon c = loanCoupon(u, r.p("coupon_user_id"), amount);
            if (c != null) d.put("discount_money", yuan(applyDiscount(items, discountOf(c, totalInterest(items)))));
        }
        List<Object> rows = new ArrayList<>();
        for (Store.BillItem i : items) {
            rows.add(obj("deadline", Store.day(i.deadline), "capital", yuan(i.principal), "interest", yuan(i.interest),
                    "per_amount", yuan(i.principal + i.interest)));
        }
        d.put("interest", yuan(totalInterest(items)));
        d.put("per_amount", yuan(items.get(0).principal + items.get(0).interest));
        d.put("deadline", Store.day(items.get(0).deadline));
        d.put("bills", rows);
        // the agreements come with a re-instalment's plan too (its screen does not show them)
        d.put("protocol", protocols(r));
        return ok(d);
    }

    Map<String, Object> applyV2(StubServer.Req r, JsonObject in) {
        Object out = order(r, str(in, "amount"), str(in, "cycle"), str(in, "fenqi"), str(in, "form_token"),
                str(in, "pay_password"), str(in, "coupon_user_id"));
        @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) out;
        return m;
    }

    Object order(StubServer.Req r, String amountS, String cycleS, String fenqiS, String formToken, String payPwd, String couponId) {
        Store.User u = r.needUser();
        requireAudited(u);
        if (s.processing(u.id)) return env(212, "您有一笔借款正在处理中", processingData());
        if (u.payPasswordHash == null) return env(400, "请先设置交易密码", null);
        if (!u.payPasswordHash.equals(Store.hash(u.mobile + "#pay", payPwd))) return env(-216, "交易密码错误，请重新输入", null);
        if (!u.formTokens.contains(formToken)) return env(400, "页面已过期，请返回重新提交", null);
        long amount = Store.fen(amountS);
        int fenqi = num(fenqiS, 0), cycle = num(cycleS, 0);
        if (amount < Store.MIN_LOAN || amount > Math.min(s.auditCan(u), Store.MAX_LOAN)) return env(400, "超出当前可用额度", null);
        if (amount % 10000 != 0) return env(400, "金额为100的整数倍", null);
        if (!periodAllowed(amount, fenqi, cycle, false)) return env(400, "请选择正确的分期", null);
        if (u.alipayAccount == null) return env(400, "请绑定支付宝账号", null);
        if (!u.dkAuthorised) return env(400, "请先完成代扣授权", null);
        Store.Coupon c = null;
        if (!couponId.isEmpty() && (c = loanCoupon(u, couponId, amount)) == null) return env(400, "优惠券不可用", null);
        u.formTokens.remove(formToken);
        Store.Bill b = new Store.Bill();
        b.id = s.newId();
        b.userId = u.id;
        b.orderNo = "LN" + s.today().toString().replace("-", "") + b.id;
        b.status = "wait";
        b.principal = amount;
        b.fenqi = fenqi;
        b.cycle = cycle;
        b.createdAt = s.now();
        b.disburseAt = s.now() + s.disburseDelay;
        b.items = s.schedule(amount, fenqi, cycle, rate(cycle), s.today());
        for (Store.BillItem i : b.items) {
            i.id = s.newId();
            i.billId = b.id;
        }
        if (c != null) {
            applyDiscount(b.items, discountOf(c, totalInterest(b.items)));
            c.used = true;
            b.couponUserId = couponId;
        }
        s.bills.add(b);
        s.message(u.id, "借款申请已提交", "您的" + plain(amount) + "元借款申请已提交，订单号" + b.orderNo + "，请等待打款。", "dorsatro://go_my_bill");
        return env(200, "借款申请已提交", obj("order_no", b.orderNo));
    }

    Map<String, Object> addAlipay(StubServer.Req r, JsonObject in) {
        Store.User u = r.needUser();
        String account = str(in, "alipay_account");
        if (!useCode(u.mobile, 5, str(in, "code"))) return env(400, "验证码错误或已过期", null);
        if (account.length() < 6) return env(400, "请输入正确的支付宝账号", null);
        u.alipayAccount = account;
        return env(200, "支付宝账号绑定成功", null);
    }

    // ================================================================ bills

    String statusDesc(Store.Bill b) {
        switch (b.status) {
            case "wait":
                return "待打款";
            case "settled":
                return "已结清";
            case "cancelled":
                return "已取消";
            default:
                for (Store.BillItem i : b.items) if (s.overdueDays(i) > 0) return "已逾期";
                return "还款中";
        }
    }

    private int statusCode(Store.Bill b) {
        switch (b.status) {
            case "wait":
                return 3;
            case "settled":
                return 2;
            case "cancelled":
                return 4;
            default:
                return 1;
        }
    }

    private Store.BillItem nextUnpaid(Store.Bill b) {
        for (Store.BillItem i : b.items) if (!i.paid) return i;
        return null;
    }

    private long billTotal(Store.Bill b) {
        long t = 0;
        for (Store.BillItem i : b.items) t += i.principal + i.interest;
        return t;
    }

    Object billCount(StubServer.Req r) {
        Store.User u = r.needUser();
        int count = 0;
        LocalDate next = null;
        for (Store.Bill b : s.billsOf(u.id)) {
            Store.BillItem i = "normal".equals(b.status) ? nextUnpaid(b) : null;
            if (i == null) continue;
            count++;
            if (next == null || i.deadline.isBefore(next)) next = i.deadline;
        }
        List<Object> types = new ArrayList<>();
        types.add(obj("type", "normal", "name", "现金分期", "count", count, "date", next == null ? "" : next.toString()));
        return ok(obj("type", "normal", "collect", yuan(s.outstandingTotal(u.id)), "to_new", 0, "bill", types));
    }

    /** status 1: running bills with their next instalment; status 2: settled and cancelled bills. */
    Object billLists(StubServer.Req r) {
        Store.User u = r.needUser();
        boolean unpaid = num(r.p("status"), 1) == 1;
        String type = r.p("type");
        long begin = r.p("begin_id").isEmpty() ? Long.MAX_VALUE : num(r.p("begin_id"), 0);
        int len = Math.max(1, num(r.p("len"), 10));
        List<Store.Bill> mine = s.billsOf(u.id);
        List<Object> rows = new ArrayList<>();
        boolean more = false;
        String last = "";
        for (int k = mine.size() - 1; k >= 0; k--) {
            Store.Bill b = mine.get(k);
            if (b.id >= begin || (!type.isEmpty() && !type.equals(b.type))) continue;
            boolean fits = unpaid ? "normal".equals(b.status) && s.hasUnpaid(b)
                    : "settled".equals(b.status) || "cancelled".equals(b.status);
            if (!fits) continue;
            if (rows.size() == len) {
                more = true;
                break;
            }
            Store.BillItem next = nextUnpaid(b);
            int maxOverdue = 0;
            for (Store.BillItem i : b.items) maxOverdue = Math.max(maxOverdue, s.overdueDays(i));
            rows.add(obj("_id", String.valueOf(b.id), "order_id", String.valueOf(b.id), "order_no", b.orderNo,
                    "status_code", statusCode(b), "status_desc", statusDesc(b), "created_at", s.day(b.createdAt),
                    "orign_amount", yuan(b.principal), "total_amount", yuan(billTotal(b)), "fenqi", String.valueOf(b.fenqi),
                    "deadline", next == null ? "" : Store.day(next.deadline), "money", yuan(next == null ? 0 : s.due(next)),
                    "last_pay_period", next == null ? "" : String.valueOf(next.order),
                    "bill_item_id", next == null ? "" : String.valueOf(next.id),
                    "overdue", next == null ? 0 : s.overdueDays(next), "overdue_max_day", maxOverdue,
                    "can_redo", s.canRedo(b) ? 1 : 0));
            last = String.valueOf(b.id);
        }
        Map<String, Object> d = obj("data", rows, "begin_id", last, "has_more", more,
                "collect", yuan(s.outstandingTotal(u.id)), "return_url", r.base + "app/notice_pay_suc");
        if (unpaid && r.p("begin_id").isEmpty()) {
            List<Object> wait = new ArrayList<>();
            for (Store.Bill b : mine) {
                if ("wait".equals(b.status)) wait.add(obj("order_no", b.orderNo, "created_at", s.day(b.createdAt),
                        "orign_amount", yuan(b.principal), "status_desc", statusDesc(b)));
            }
            d.put("iou_wait", wait);
        }
        return ok(d);
    }

    Object billDetails(StubServer.Req r) {
        Store.User u = r.needUser();
        Store.Bill b = null;
        for (Store.Bill x : s.billsOf(u.id)) {
            if (String.valueOf(x.id).equals(r.p("_id")) || (!r.p("order_no").isEmpty() && x.orderNo.equals(r.p("order_no")))) b = x;
        }
        if (b == null) return env(404, "账单不存在", null);
        boolean waiting = "wait".equals(b.status);
        long paid = 0, unpay = 0;
        List<Object> items = new ArrayList<>();
        for (Store.BillItem i : b.items) {
            paid += i.paidAmount;
            if (!i.paid) unpay += s.due(i);
            String ps = i.paid ? "2" : waiting || "cancelled".equals(b.status) ? "0" : "1";
            items.add(obj("_id", String.valueOf(i.id), "bill_id", String.valueOf(b.id), "order_id", String.valueOf(b.id),
                    "order", String.valueOf(i.order), "fenqi", String.valueOf(b.fenqi), "cycle", String.valueOf(b.cycle),
                    "amount", yuan(i.principal + i.interest), "money", yuan(s.due(i)),
                    "overdue", String.valueOf(s.overdueDays(i)), "overdue_fine", yuan(s.fine(i)),
                    "pay_status", ps, "pay_status_desc", i.paid ? "已还款" : "1".equals(ps) ? "待还款" : "未出账",
                    "paid", yuan(i.paidAmount), "pay_time", i.paid ? s.day(i.payTime) : "", "deadline", Store.day(i.deadline)));
        }
        Store.BillItem next = nextUnpaid(b);
        Map<String, Object> bill = obj("bill_id", String.valueOf(b.id), "order_no", b.orderNo, "type", "5",
                "bill_type_desc", "现金分期", "status_code", statusCode(b), "status_desc", statusDesc(b),
                "orign_amount", yuan(b.principal), "total_amount", yuan(billTotal(b)), "pay_sum", yuan(paid),
                "unpay", yuan(unpay), "money", yuan(next == null ? 0 : s.due(next)),
                "deadline", Store.day(next == null ? b.items.get(b.items.size() - 1).deadline : next.deadline),
                "fenqi", String.valueOf(b.fenqi), "cycle", String.valueOf(b.cycle), "created_at", s.day(b.createdAt),
                "can_redo", s.canRedo(b) ? 1 : 0, "need_show_type", "1");
        return ok(obj("bill", bill, "bill_items", items, "return_url", r.base + "app/notice_pay_suc"));
    }

    // ================================================================ repayment, re-instalment

    /** Alipay-style order string the app hands to the pay SDK; out_trade_no is the payment token. */
    private String payOrder(StubServer.Req r, Store.Payment p, String subject) {
        String body = "partner=\"stub-partner\"&out_trade_no=\"" + p.token + "\"&subject=\"" + subject
                + "\"&total_fee=\"" + yuan(p.amount) + "\"&notify_url=\"" + r.base + "app/notice_pay_suc\"";
        return body + "&sign=\"" + Store.hash("stub-partner", body) + "\"";
    }

    private Store.Payment newPayment(Store.User u, String kind, long amount) {
        Store.Payment p = new Store.Payment();
        p.token = "P" + s.newId() + s.randomHex(4).toUpperCase();
        p.userId = u.id;
        p.kind = kind;
        p.amount = amount;
        s.payments.put(p.token, p);
        return p;
    }

    /** A repayment coupon (c_type 2) usable for this amount, or null. */
    private Store.Coupon repayCoupon(Store.User u, String id, long amount) {
        Store.Coupon c = s.coupon(u.id, id);
        if (c == null || !"2".equals(c.cType) || !"2".equals(s.ableType(c)) || amount < c.limitAmount) return null;
        return c;
    }

    Object pay(StubServer.Req r) {
        Store.User u = r.needUser();
        List<Long> ids = new ArrayList<>();
        for (String x : r.p("bill_item").split(",")) if (!x.trim().isEmpty()) ids.add((long) num(x, -1));
        if (ids.isEmpty()) return env(400, "请选择要还款的账单", null);
        long amount = 0;
        for (long id : ids) {
            Store.BillItem i = s.item(id);
            Store.Bill b = i == null ? null : s.bill(i.billId);
            if (b == null || b.userId != u.id || !"normal".equals(b.status) || i.paid) return env(400, "账单状态已变化，请刷新后重试", null);
            amount += s.due(i);
        }
        Store.Coupon c = null;
        if (!r.p("coupon_user_id").isEmpty()) {
            c = repayCoupon(u, r.p("coupon_user_id"), amount);
            if (c == null) return env(400, "优惠券不可用", null);
        }
        Store.Payment p = newPayment(u, "repay", c == null ? amount : Math.max(1, amount - c.denomination));
        p.itemIds = ids;
        p.couponUserId = c == null ? null : r.p("coupon_user_id");
        return ok(obj("pay_req_prarams", payOrder(r, p, "账单还款"), "return_url", r.base + "app/notice_pay_suc", "pay_result", 0));
    }

    /** Fee of a re-instalment: this period's interest plus all late fees. */
    private long[] redoCharge(Store.Bill b) {
        Store.BillItem next = nextUnpaid(b);
        long fines = 0;
        for (Store.BillItem i : b.items) fines += s.fine(i);
        long interest = next == null ? 0 : next.interest;
        return new long[]{interest, fines};
    }

    private long remainingPrincipal(Store.Bill b) {
        long p = 0;
        for (Store.BillItem i : b.items) if (!i.paid) p += i.principal;
        return p;
    }

    private Store.Bill redoBill(Store.User u, String id) {
        Store.Bill b = s.bill(num(id, -1));
        if (b == null || b.userId != u.id) throw fail(404, "账单不存在");
        if (!s.canRedo(b)) throw fail(400, "该账单不能续分期");
        return b;
    }

    Object redoInfo(StubServer.Req r) {
        Store.User u = r.needUser();
        Store.Bill b = redoBill(u, r.p("bill_id"));
        long[] ch = redoCharge(b);
        return ok(obj("amount", yuan(remainingPrincipal(b)), "period", periods(REDO_PERIODS, 0),
                "charge", obj("interest", yuan(ch[0]), "overdue_fine", yuan(ch[1]), "total_amount", yuan(ch[0] + ch[1]))));
    }

    /** No late fee: done at once, this period's interest moves into the new schedule. Else the fee is paid first. */
    Object refenqi(StubServer.Req r) {
        Store.User u = r.needUser();
        Store.Bill b = redoBill(u, r.p("bill_id"));
        int fenqi = num(r.p("fenqi"), 0), cycle = num(r.p("cycle"), 0);
        if (!periodAllowed(0, fenqi, cycle, true)) return env(400, "请选择正确的分期", null);
        long[] ch = redoCharge(b);
        if (ch[1] == 0) {
            restructure(b, fenqi, cycle, ch[0]);
            return ok(obj("pay_result", 1));
        }
        Store.Payment p = newPayment(u, "refenqi", ch[0] + ch[1]);
        p.billId = b.id;
        p.fenqi = fenqi;
        p.cycle = cycle;
        return ok(obj("pay_result", 0, "pay_req_prarams", payOrder(r, p, "续分期服务费"), "return_url", r.base + "app/notice_pay_suc"));
    }

    void restructure(Store.Bill old, int fenqi, int cycle, long addFee) {
        Store.Bill b = new Store.Bill();
        b.id = s.newId();
        b.userId = old.userId;
        b.orderNo = "RF" + s.today().toString().replace("-", "") + b.id;
        b.status = "normal";
        b.principal = remainingPrincipal(old);
        b.fenqi = fenqi;
        b.cycle = cycle;
        b.createdAt = s.now();
        b.redoCount = old.redoCount + 1;
        b.items = s.schedule(b.principal, fenqi, cycle, rate(cycle), s.today());
        for (Store.BillItem i : b.items) {
            i.id = s.newId();
            i.billId = b.id;
        }
        b.items.get(0).interest += addFee;
        old.status = "cancelled";
        s.bills.add(b);
        s.message(b.userId, "账单分期成功", "账单" + old.orderNo + "已续分期为" + fenqi + (cycle == 1 ? "周" : "个月") + "，新订单号" + b.orderNo + "。", "dorsatro://go_my_bill");
    }

    /** Applies a payment the pay notification confirmed. */
    void completePayment(Store.Payment p) {
        if (p.done) return;
        p.done = true;
        if ("refenqi".equals(p.kind)) {
            Store.Bill b = s.bill(p.billId);
            if (b != null && s.canRedo(b)) restructure(b, p.fenqi, p.cycle, 0);
            return;
        }
        java.util.Set<Store.Bill> touched = new java.util.LinkedHashSet<>();
        for (long id : p.itemIds) {
            Store.BillItem i = s.item(id);
            if (i == null || i.paid) continue;
            i.paidAmount = s.due(i);
            i.paid = true;
            i.payTime = s.now();
            touched.add(s.bill(i.billId));
        }
        if (p.couponUserId != null) {
            Store.Coupon c = s.coupon(p.userId, p.couponUserId);
            if (c != null) c.used = true;
        }
        s.message(p.userId, "还款成功", "您已成功还款" + yuan(p.amount) + "元。", "dorsatro://go_my_bill");
        for (Store.Bill b : touched) {
            if (!s.hasUnpaid(b)) {
                b.status = "settled";
                s.message(p.userId, "账单已结清", "订单" + b.orderNo + "已全部还清。", "dorsatro://go_my_bill");
            }
        }
    }

    // ================================================================ coupons, messages

    private Map<String, Object> couponJson(Store.Coupon c) {
        return obj("coupon_user_id", String.valueOf(c.id), "coupon_id", c.template, "able_type", s.ableType(c),
                "title", c.title, "type", c.type, "c_type", c.cType, "denomination", plain(c.denomination),
                "discount", c.discount, "limit_amount", plain(c.limitAmount),
                "valid_start_at", Store.day(c.start), "valid_end_at", Store.day(c.end),
                "valid_date", Store.day(c.start) + "至" + Store.day(c.end), "description", c.description,
                "use_desc", c.description);
    }

    static final String COUPON_DESC = "借款优惠券在借款时抵扣服务费，还款优惠券在还款时抵扣还款金额；每次限用一张，过期作废。";

    /** Browse (no type): all coupons paged. Select (type 1 loan / 2 repay): the usable ones in enable. */
    Object couponLists(StubServer.Req r) {
        Store.User u = r.needUser();
        if (!r.p("type").isEmpty()) {
            long amount = Math.max(0, Store.fen(r.p("amount").isEmpty() ? "0" : r.p("amount")));
            // a repayment's coupons fit what its instalments come to (the app sends bill_item, no amount)
            if ("2".equals(r.p("type"))) for (String x : r.p("bill_item").split(",")) {
                Store.BillItem i = s.item(num(x, -1));
                if (i != null && !i.paid && s.bill(i.billId).userId == u.id) amount += s.due(i);
            }
            List<Object> enable = new ArrayList<>();
            for (Store.Coupon c : s.coupons) {
                String id = String.valueOf(c.id);
                if (c.userId == u.id && ("1".equals(r.p("type")) ? loanCoupon(u, id, amount) : repayCoupon(u, id, amount)) != null)
                    enable.add(couponJson(c));
            }
            return ok(obj("enable", enable, "begin_id", "", "has_more", false, "desc", COUPON_DESC));
        }
        long begin = r.p("begin_id").isEmpty() ? Long.MAX_VALUE : num(r.p("begin_id"), 0);
        int len = Math.max(1, num(r.p("len"), 10));
        List<Object> list = new ArrayList<>();
        boolean more = false;
        String last = "";
        for (int k = s.coupons.size() - 1; k >= 0; k--) {
            Store.Coupon c = s.coupons.get(k);
            if (c.userId != u.id || c.id >= begin) continue;
            if (list.size() == len) {
                more = true;
                break;
            }
            list.add(couponJson(c));
            last = String.valueOf(c.id);
        }
        return ok(obj("list", list, "begin_id", last, "has_more", more, "desc", COUPON_DESC));
    }

    Object couponNums(StubServer.Req r) {
        Store.User u = r.needUser();
        long amount = Math.max(0, Store.fen(r.p("amount").isEmpty() ? "0" : r.p("amount")));
        int n = 0;
        for (Store.Coupon c : s.coupons) {
            String id = String.valueOf(c.id);
            if (c.userId == u.id && ("1".equals(r.p("type")) ? loanCoupon(u, id, amount) : repayCoupon(u, id, amount)) != null) n++;
        }
        return ok(obj("nums", n));
    }

    Object news(StubServer.Req r) {
        Store.User u = r.needUser();
        long begin = r.p("begin_id").isEmpty() ? Long.MAX_VALUE : num(r.p("begin_id"), 0);
        int len = Math.max(1, num(r.p("len"), 10));
        boolean onlyUnread = "1".equals(r.p("is_read"));
        List<Object> list = new ArrayList<>();
        boolean more = false;
        String last = "";
        for (int k = s.messages.size() - 1; k >= 0; k--) {
            Store.Message m = s.messages.get(k);
            if (m.userId != u.id || m.id >= begin || (onlyUnread && m.read)) continue;
            if (list.size() == len) {
                more = true;
                break;
            }
            list.add(obj("_id", String.valueOf(m.id), "user_id", String.valueOf(u.id), "title", m.title,
                    "description", m.description, "created_at", s.time(m.createdAt), "updated_at", s.time(m.createdAt),
                    "is_read", m.read ? "2" : "1", "jump", m.jump));
            last = String.valueOf(m.id);
        }
        return ok(obj("data", list, "begin_id", last, "has_more", more));
    }

    Object newsStatus(StubServer.Req r) {
        Store.User u = r.needUser();
        for (Store.Message m : s.messages) {
            if (m.userId == u.id && String.valueOf(m.id).equals(r.p("_id"))) {
                m.read = "2".equals(r.p("is_read"));
                return env(200, "成功", null);
            }
        }
        return env(404, "消息不存在", null);
    }
}
