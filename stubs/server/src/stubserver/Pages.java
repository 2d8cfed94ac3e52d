// Stand-in for the app's backend, which cannot be had: the plain web pages the app opens (terms,
// about, help, mall home, orders, agreements, improve-limit, withholding authorisation), the GET
// notifications (dk return, pay return) and the small download files.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.StubServer.env;

class Pages {

    private final Api api;
    private final Store s;

    Pages(StubServer srv, Api api) {
        this.api = api;
        this.s = srv.store;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("GET app/about/sterms", req -> page("注册协议", "<p>欢迎使用本分期借款服务。注册即表示您同意：</p><ol>"
                + "<li>您提供的手机号、身份信息真实有效；</li><li>借款需按期还款，逾期按日收取滞纳金；</li>"
                + "<li>我们依法保护您的个人信息。</li></ol>"));
        r.put("GET app/about/us", req -> page("关于我们", "<p>我们提供小额现金分期服务，按周或按月分期还款。</p>"
                + "<p>客服电话：" + s.servicePhone + "</p>"));
        r.put("GET app/about/qa", req -> page("帮助中心", "<h3>如何获得额度？</h3><p>完成实名认证、授信认证和收货地址认证后即可获得额度。</p>"
                + "<h3>如何还款？</h3><p>在<a href=\"dorsatro://go_my_bill\">我的账单</a>中选择账单，通过支付宝还款。</p>"
                + "<h3>逾期怎么办？</h3><p>逾期每天收取当期应还金额0.5%的滞纳金，请按时还款。</p>"
                + "<p>客服电话：" + s.servicePhone + "</p>"));
        r.put("GET v2/home", this::mallHome);
        r.put("GET app/orders", this::orders);
        r.put("GET app/protocol/loan", this::loanProtocol);
        r.put("GET app/protocol/dk", req -> page("代扣服务授权书", "<p>本人授权在每期还款日通过支付宝账户自动扣划当期应还款项。</p>"));
        r.put("GET app/improve", req -> page("提升额度", "<p>完善以下资料可提升您的借款额度：</p><ul>"
                + "<li><a href=\"dorsatro://id_check\">实名认证</a></li>"
                + "<li><a href=\"dorsatro://address_check\">收货地址认证</a></li></ul>"
                + "<p><a href=\"dorsatro://go_home?refresh=1\">返回首页</a></p>"));
        r.put("GET app/activity", req -> page("新人活动", "<p>新用户注册即送借款优惠券、还款优惠券和利息折扣券。</p>"
                + "<p><a href=\"dorsatro://go_loan\">去借款</a></p>"));
        r.put("GET app/dk/auth", this::dkAuth);
        r.put("GET app/dk/return", this::dkReturn);
        r.put("GET app/notice_pay_suc", this::payReturn);
        r.put("GET static/ad.png", req -> new StubServer.Raw(200, "image/png", adImage()));
        r.put("GET app/download/*", this::download);
    }

    /** Upgrade and patch downloads: any app/download/<name> answers a small made-up file. */
    private Object download(StubServer.Req r) {
        String name = r.path.substring("app/download/".length());
        byte[] body = ("stand-in package " + name + "\n").getBytes(StandardCharsets.UTF_8);
        return new StubServer.Raw(200, "application/vnd.android.package-archive", body);
    }

    static StubServer.Raw page(String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Object mallHome(StubServer.Req r) {
        Store.User u = r.user;
        String who = u == null ? "<p>您还未登录，<a href=\"dorsatro://login\">登录</a>后查看额度。</p>"
                : "<p>" + Store.maskMobile(u.mobile) + "，可用额度 " + Store.yuan(s.auditCan(u)) + " 元</p>";
        return page("分期商城", who + "<ul>"
                + "<li><a href=\"dorsatro://go_loan\">现金借款</a></li>"
                + "<li><a href=\"dorsatro://go_my_bill\">我的账单</a></li>"
                + "<li><a href=\"dorsatro://go_msg\">消息中心</a></li>"
                + "<li><a href=\"dorsatro://id_check\">实名认证</a></li>"
                + "<li><a href=\"dorsatro://address_check\">地址认证</a></li>"
                + "<li><a href=\"" + r.base + "app/orders\">我的订单</a></li>"
                + "<li><a href=\"" + r.base + "app/about/qa\">帮助中心</a></li></ul>");
    }

    private Object orders(StubServer.Req r) {
        Store.User u = r.user;
        if (u == null) return page("我的订单", "<p>请先<a href=\"dorsatro://login\">登录</a>。</p>");
        StringBuilder sb = new StringBuilder("<table border=\"1\"><tr><th>订单号</th><th>金额</th><th>期数</th><th>状态</th></tr>");
        for (Store.Bill b : s.billsOf(u.id)) {
            sb.append("<tr><td>").append(b.orderNo).append("</td><td>").append(Store.yuan(b.principal))
                    .append("</td><td>").append(b.fenqi).append(b.cycle == 1 ? "周" : "月").append("</td><td>")
                    .append(api.statusDesc(b)).append("</td></tr>");
        }
        sb.append("</table>");
        if (s.billsOf(u.id).isEmpty()) sb = new StringBuilder("<p>暂无订单，<a href=\"dorsatro://go_loan\">去借款</a></p>");
        return page("我的订单", sb.toString());
    }

    private Object loanProtocol(StubServer.Req r) {
        Store.User u = r.user;
        String who = u == null || u.truename == null ? "借款人" : u.truename + "（身份证 " + Store.maskId(u.idNumber) + "）";
        return page("借款协议", "<p>借款人：" + who + "</p><p>借款人按所选期数分期偿还本金和服务费，"
                + "按月分期每期服务费为本金的1.5%，按周分期每期为0.5%；逾期每日收取当期应还金额0.5%的滞纳金。</p>");
    }

    /** The withholding page: agreeing leaves through dorsatro://auth_dk_suc?is_success=T&... */
    private Object dkAuth(StubServer.Req r) {
        Store.User u = r.user;
        if (u == null) return page("代扣授权", "<p>请先<a href=\"dorsatro://login\">登录</a>。</p>");
        String q = "user=" + u.id + "&sign=" + Store.hash("dk", String.valueOf(u.id)).substring(0, 16);
        return page("代扣授权", "<p>授权在还款日从支付宝账户 " + (u.alipayAccount == null ? "" : u.alipayAccount)
                + " 自动扣款。</p><p><a id=\"agree\" href=\"dorsatro://auth_dk_suc?is_success=T&" + q + "\">同意授权</a></p>"
                + "<p><a id=\"cancel\" href=\"dorsatro://auth_dk_suc?is_success=F&" + q + "\">暂不授权</a></p>");
    }

    private static String decodeOrigin(StubServer.Req r) {
        try {
            return new String(Base64.getMimeDecoder().decode(r.p("origin").replace(' ', '+')), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /** origin = Base64 of the query of auth_dk_suc (is_success=T&user=..&sign=..). */
    private Object dkReturn(StubServer.Req r) {
        Map<String, String> q = new HashMap<>();
        for (String pair : decodeOrigin(r).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        Store.User u = r.user;
        if (u == null && q.containsKey("user")) {
            Store.User c = s.userById(Api.num(q.get("user"), -1));
            if (c != null && Store.hash("dk", String.valueOf(c.id)).substring(0, 16).equals(q.get("sign"))) u = c;
        }
        if (u == null) return env(-207, "登录已过期，请重新登录", null);
        if (!"T".equals(q.get("is_success"))) return env(400, "代扣授权未成功", null);
        if (!u.dkAuthorised) {
            u.dkAuthorised = true;
            s.message(u.id, "代扣授权成功", "您已开通支付宝代扣，还款日将自动扣款。", "dorsatro://go_loan");
        }
        return env(200, "代扣授权成功", null);
    }

    /**
     * origin = Base64 of the pay result. Paid only when it says resultStatus 9000 (or, for the bare
     * result part the app sends, success="true"); the payment is found by its out_trade_no.
     */
    private Object payReturn(StubServer.Req r) {
        String text = decodeOrigin(r);
        Matcher m = Pattern.compile("out_trade_no=\\\\?\"?([A-Za-z0-9]+)").matcher(text);
        Store.Payment p = m.find() ? s.payments.get(m.group(1)) : null;
        if (p == null) return env(404, "支付订单不存在", null);
        Matcher st = Pattern.compile("resultStatus=\\{?(\\d+)").matcher(text);
        boolean paid = st.find() ? "9000".equals(st.group(1)) : text.matches("(?s).*success=\\\\?\"?true.*");
        if (!paid) return env(400, "支付未成功", null);
        api.completePayment(p);
        return env(200, "支付成功", null);
    }

    private static byte[] adImage() {
        try {
            BufferedImage img = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0xFF, 0x7F, 0x00));
            g.fillRect(0, 0, 60, 60);
            g.setColor(Color.WHITE);
            g.fillOval(15, 15, 30, 30);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
