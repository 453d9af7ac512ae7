// Stand-in for the SDK's server (sign-in and billing), for tests and the demo: not the real service.
package sdkserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An in-memory HTTP server on 127.0.0.1 answering the SDK client's calls under /sdkapi/: accounts,
 * SMS codes, notices and messages, role reports, orders, balances, gifts and a few web pages.
 * Replies use the client's envelope {"code":0,"msg":"…","data":…}; errors use codes from 20001 up
 * (plus -1 for a missing pay password, which the pay screen looks for), with a Chinese msg.
 */
public final class SdkServer {
    /** Records per page on recOrder/sysRecOrderList and sdkMsg/findMsgPage (Constants.PAGENUM). */
    public static final int PAGE_SIZE = 20;
    public static final String AGENT_ID = "1000001";
    public static final int E_PARAM = 20001, E_NO_USER = 20002, E_PASSWORD = 20003, E_CODE = 20004,
            E_EXISTS = 20005, E_TOKEN = 20006, E_MOBILE = 20007, E_ORDER = 20008, E_PAID = 20009,
            E_PAYTYPE = 20010, E_PAY_PASSWORD = 20011, E_BALANCE = 20012, E_MESSAGE = 20013,
            E_GIFT = 20014, E_GIFT_TAKEN = 20015, E_GIFT_EMPTY = 20016, E_CERTIFIED = 20017,
            E_AMOUNT = 20018, E_SMS_OFTEN = 20019, E_FORCED = 20098, E_SERVER = 20099, E_NOT_FOUND = 20404;
    /** PaPaPayHandler's case -1 opens the set-pay-password dialog when msg contains "用户支付密码为空". */
    public static final int E_NO_PAY_PASSWORD = -1;
    private static final long SMS_TTL_MS = 10 * 60 * 1000L;
    /** A phone whose last code is unused and younger than this gets no new one. */
    private static final long SMS_INTERVAL_MS = 60 * 1000L;

    /** One request as received: method, path after /sdkapi/, form and query parameters. */
    public static final class Request {
        public final String method, path;
        public final Map<String, String> params;
        Request(String method, String path, Map<String, String> params) {
            this.method = method; this.path = path; this.params = Collections.unmodifiableMap(params);
        }
        @Override public String toString() { return method + " " + path + " " + params; }
    }

    /** An order: a game purchase (kind "game", from cpRecOrder/createOrder) or a coin recharge (kind "recharge"). */
    public static final class Order {
        public final String orderNo, outorderno, memberId, kind, productName, submittime;
        public final BigDecimal amt;
        public final long created = System.currentTimeMillis();
        public boolean paid;
        public long paidAt;
        public String paytype = "", platformcode = "";
        Order(String orderNo, String outorderno, String memberId, String kind, BigDecimal amt, String productName, String submittime) {
            this.orderNo = orderNo; this.outorderno = outorderno; this.memberId = memberId; this.kind = kind;
            this.amt = amt; this.productName = productName; this.submittime = submittime;
        }
        @Override public String toString() { return "Order{" + orderNo + ", " + kind + ", " + amt + ", paid=" + paid + "}"; }
    }

    /** A notice (type 1, shown after login) or a message (type 2, message centre). */
    public static final class Message {
        public final String id;
        public final int type;
        public String title, content, url = "", appUrl = "", bannerId = "", ssmType = "1", createDate;
        /** Action of the notice button: 0 open url, 1 download from url, 2 exit the game. */
        public int ssmFlag;
        public final Set<String> readBy = new HashSet<>();
        Message(String id, int type, String title, String content) {
            this.id = id; this.type = type; this.title = title; this.content = content;
        }
    }

    /** A gift pack with a limited number of codes, one per member. */
    public static final class Gift {
        public final String id, name;
        public String explain = "", useMethod = "", start, end, luckTime = "", logo = "";
        public int left;
        public final Map<String, String> codes = new LinkedHashMap<>();
        Gift(String id, String name, int left) { this.id = id; this.name = name; this.left = left; }
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }

    public static final class Resp {
        public final int status; public final String type; public final byte[] body;
        public Resp(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private interface Route { Object handle(Map<String, String> p) throws Exception; }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String root;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final Map<String, String> apps = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private final Set<String> failures = new HashSet<>();
    private static final SecureRandom random = new SecureRandom();
    private int seq = 10000;
    private int updateflag, updatetype;
    private String updateurl = "", updatemsg = "发现新版本，请更新", updatevno = "";

    private SdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "sdkserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/sdkapi/";
        routes();
        seed();
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static SdkServer start(int port) {
        try {
            return new SdkServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    /** "http://127.0.0.1:PORT/sdkapi/" */
    public String root() { return root; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- test hooks ----

    /** The last code sent to this phone (and not yet used), or null. */
    public synchronized String lastSmsCode(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i)[0].equals(mobile)) return outbox.get(i)[1];
        return null;
    }

    /** What loginController/checkToken reports: flag 1 = an update exists, type 1 = forced. */
    public synchronized void setUpdate(int updateflag, int updatetype, String url) {
        this.updateflag = updateflag; this.updatetype = updatetype; this.updateurl = url == null ? "" : url;
        this.updatevno = updateflag == 1 ? "9.9.9" : "";
    }

    /** The next request to this path gets HTTP 500 (the client sees a network failure). */
    public synchronized void failNext(String path) { failures.add(path); }

    /** The account with this login name (memberNo) or bound phone, or null. */
    public synchronized Account account(String userno) { return find(userno); }


    public synchronized Account addAccount(String userno, String password, String mobile) {
        if (find(userno) != null) throw new IllegalArgumentException("exists: " + userno);
        Account a = new Account(String.valueOf(++seq), userno, password, mobile == null ? "" : mobile);
        accounts.put(a.memberId, a);
        return a;
    }

    public synchronized Message addMessage(int type, String title, String content) {
        Message m = new Message(String.valueOf(++seq), type, title, content);
        m.createDate = time(System.currentTimeMillis());
        m.url = root + "help/index";
        messages.add(m);
        return m;
    }

    public synchronized Gift addGift(String name, int count) {
        Gift g = new Gift(String.valueOf(++seq), name, count);
        long now = System.currentTimeMillis();
        g.start = time(now - 86400000L); g.end = time(now + 30 * 86400000L);
        g.explain = name + "：金币x1000，体力x50"; g.useMethod = "游戏内设置-兑换码处输入"; g.luckTime = g.end;
        g.logo = root + "img/gift?id=" + g.id;
        gifts.add(g);
        return g;
    }

    /** An unpaid game order, as cpRecOrder/createOrder would make it. */
    public synchronized Order addOrder(String userno, String amt, String productName, String outorderno) {
        Account a = find(userno);
        if (a == null) throw new IllegalArgumentException("no account " + userno);
        return newOrder(a, "game", new BigDecimal(amt), productName, outorderno, String.valueOf(System.currentTimeMillis()));
    }

    public synchronized List<Order> orders() { return new ArrayList<>(orders.values()); }

    /** The payment gateway's notice, given only by a test's own call: marks the order paid; a recharge credits the member's coins. */
    public synchronized boolean completePayment(String orderNo) {
        Order o = orders.get(orderNo);
        if (o == null || o.paid) return false;
        o.paid = true; o.paidAt = System.currentTimeMillis();
        if ("recharge".equals(o.kind)) {
            Account a = accounts.get(o.memberId);
            if (a != null) a.amt = a.amt.add(o.amt);
        }
        return true;
    }

    public synchronized List<Request> requests() { return new ArrayList<>(requests); }

    public synchronized List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests) if (r.path.equals(path)) out.add(r);
        return out;
    }

    /** The params of the last request to this path, or null. */
    public synchronized Map<String, String> lastParams(String path) {
        List<Request> l = requests(path);
        return l.isEmpty() ? null : l.get(l.size() - 1).params;
    }


    // ---- seed ----

    private void seed() {
        apps.put("cp1001", "demoapikey1001"); // the demo game's PAPA_ACCOUN_TNUMBER and PAPA_API_KEY
        Account demo = addAccount("demo01", "123456", "13800138000");
        demo.nick = "演示玩家";
        Message n1 = addMessage(1, "开服公告", "欢迎来到游戏！新服今日10点开启，登录即送新手礼包。");
        n1.ssmFlag = 0;
        addMessage(1, "维护公告", "每周四凌晨2:00-4:00例行维护，请提前下线。");
        addMessage(2, "系统消息", "您的账号已完成注册，请妥善保管密码。");
        addMessage(2, "活动通知", "充值满100平台币返10平台币，活动截止本月底。");
        addGift("新手礼包", 100);
        addGift("每日礼包", 50);
        addGift("限量礼包", 1);
        newOrder(demo, "game", new BigDecimal("12"), "120钻石", "CP0003", String.valueOf(System.currentTimeMillis() - 86400000L));
    }

    // ---- routes ----

    private void routes() {
        routes.put("loginController/checkToken", this::checkToken);
        routes.put("loginController/login", p -> {
            Account a = find(req(p, "userno"));
            if (a == null) throw new ApiError(E_NO_USER, "用户不存在");
            if (!a.password.equals(p.get("password"))) throw new ApiError(E_PASSWORD, "密码错误");
            a.token = hex(16);
            return ok("登录成功", user(a));
        });
        routes.put("register/sendmsg", p -> {
            String mobile = mobile(p, "mobile");
            String[] last = smsCodes.get(mobile);
            if (last != null && System.currentTimeMillis() - Long.parseLong(last[1]) < SMS_INTERVAL_MS)
                throw new ApiError(E_SMS_OFTEN, "验证码发送过于频繁，请稍后再试");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
            outbox.add(new String[]{mobile, code});
            return ok("验证码已发送", null);
        });
        routes.put("register/registerMoble", p -> {
            String mobile = mobile(p, "mobile"), userno = req(p, "userno"), pwd = pwd(p, "password");
            if (find(userno) != null || byMobile(mobile) != null) throw new ApiError(E_EXISTS, "账号已存在");
            useCode(mobile, p.get("shareCode"));
            addAccount(userno, pwd, mobile);
            return ok("注册成功", null);
        });
        routes.put("register/registernew", p -> {
            String userno = req(p, "userno"), pwd = pwd(p, "password");
            if (userno.length() < 6 || userno.length() > 18 || !userno.matches("[A-Za-z0-9_]+"))
                throw new ApiError(E_PARAM, "账号为6~18位字母、数字或下划线");
            if (find(userno) != null) throw new ApiError(E_EXISTS, "账号已存在");
            addAccount(userno, pwd, "");
            return ok("注册成功", null);
        });
        routes.put("memberController/forgetpws", p -> {
            Account a = find(req(p, "userno"));
            if (a == null) throw new ApiError(E_NO_USER, "用户不存在");
            String mobile = mobile(p, "mobile"), pwd = pwd(p, "pwd");
            if (!mobile.equals(a.mobile)) throw new ApiError(E_MOBILE, "手机号与账号不匹配");
            useCode(mobile, p.get("shareCode"));
            a.password = pwd;
            return ok("密码重置成功", null);
        });
        routes.put("sdkMsg/findMsgPage", this::findMsgPage);
        routes.put("sdkMsg/msgRead", p -> {
            Account a = member(p, "userId");
            Message m = null;
            for (Message x : messages) if (x.id.equals(p.get("msgId"))) m = x;
            if (m == null) throw new ApiError(E_MESSAGE, "消息不存在");
            m.readBy.add(a.memberId);
            int unread = unread(a);
            JSONObject r = ok("已读", null);
            r.put("isRead", unread > 0 ? 1 : 0);      // stored by the client as msgFlag (has unread)
            r.put("noReadNum", unread);
            JSONObject d = new JSONObject(true);
            d.put("isRead", unread > 0 ? 1 : 0); d.put("noReadNum", unread);
            r.put("data", d);
            return r;
        });
        routes.put("interApi/papaugamemsg", this::roleReport);
        routes.put("interApi/channelgamemsg", this::roleReport);
        routes.put("cpRecOrder/createOrder", p -> {
            Account a = member(p, "smid");
            BigDecimal amt = amount(p.get("totalfee"));
            String out = req(p, "outorderno"), name = req(p, "productname");
            for (Order o : orders.values())
                if (o.memberId.equals(a.memberId) && out.equals(o.outorderno)) throw new ApiError(E_ORDER, "订单号重复");
            String st = p.get("submittime");
            Order o = newOrder(a, "game", amt, name, out, empty(st) ? String.valueOf(System.currentTimeMillis()) : st);
            JSONObject d = new JSONObject(true);
            d.put("submittime", o.submittime); d.put("outorderno", o.outorderno); d.put("orderno", o.orderNo);
            d.put("amt", money(o.amt)); d.put("productName", o.productName);
            return ok("下单成功", d);
        });
        routes.put("pay/payListnew", p -> {
            String ptype = req(p, "ptype");
            if (!"1".equals(ptype) && !"2".equals(ptype)) throw new ApiError(E_PARAM, "参数错误：ptype");
            String[][] types = {{"1", "平台币"}, {"22", "支付宝"}, {"7", "支付宝H5"}, {"8", "支付宝扫码"}, {"30", "微信"},
                    {"9", "微信H5"}, {"10", "微信扫码"}, {"18", "快捷支付"}};
            JSONArray list = new JSONArray();
            for (String[] t : types) {
                if ("1".equals(t[0]) && !"1".equals(ptype)) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", String.valueOf(list.size() + 1)); o.put("code", t[0]); o.put("title", t[1]);
                o.put("img", ""); o.put("url", "");
                o.put("sdktype", nz(p.get("sdktype"))); o.put("sta", "1");
                list.add(o);
            }
            return ok("成功", list);
        });
        // game orders, paid through a gateway
        routes.put("cpRecOrder/cpPayZfbConfirm", p -> alipayBody(gameOrder(p, "22")));
        routes.put("cpRecOrder/cpPayhxZfbConfirm", p -> link(gameOrder(p, "7", "8", "9", "10")));
        routes.put("cpRecOrder/cpPayHfbConfirm", p -> heepay(gameOrder(p, "30", "18")));
        routes.put("cpRecOrder/papaPayHandler", this::coinPay);
        // coin recharges
        routes.put("recOrder/cpPayZfbConfirm", p -> alipayBody(recharge(p, "22")));
        routes.put("recOrder/payHXConfirm", p -> link(recharge(p, "7", "8", "9", "10")));
        routes.put("recOrder/payHfbConfirm", p -> heepay(recharge(p, "30", "18")));
        routes.put("recOrder/sysRecOrderList", this::orderList);
        routes.put("memberController/userInfo", p -> {
            Account a = find(req(p, "userno"));
            if (a == null) throw new ApiError(E_NO_USER, "用户不存在");
            return ok("成功", user(a));
        });
        routes.put("memberController/update", this::update);
        routes.put("memberController/certification", p -> {
            Account a = member(p, "userId");
            String id = nz(p.get("cmid")).trim(), name = nz(p.get("cmzname")).trim();
            if (!id.matches("\\d{17}[0-9Xx]")) throw new ApiError(E_PARAM, "身份证号码格式错误");
            if (name.isEmpty()) throw new ApiError(E_PARAM, "真实姓名不能为空");
            if (!empty(a.idCard)) throw new ApiError(E_CERTIFIED, "该账号已实名认证");
            a.idCard = id.toUpperCase(); a.realName = name;
            return ok("实名认证成功", null);
        });
        routes.put("Card/findGameCardPage", p -> {
            String uid = nz(p.get("userId"));
            int page = page(p);
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < gifts.size() && i < page * PAGE_SIZE; i++) list.add(gift(gifts.get(i), uid));
            JSONObject d = new JSONObject(true);
            d.put("list", list);
            d.put("data", pageInfo(page, gifts.size(), list.size()));
            return ok("成功", d);
        });
        routes.put("Card/findCardDetail", p -> ok("成功", gift(gift(p), nz(p.get("userId")))));
        routes.put("Card/grapNo", p -> {
            Account a = member(p, "userId");
            Gift g = gift(p);
            if (g.codes.containsKey(a.memberId)) throw new ApiError(E_GIFT_TAKEN, "您已领取过该礼包");
            if (g.left <= 0) throw new ApiError(E_GIFT_EMPTY, "礼包已领完");
            String code = hex(6).toUpperCase();
            g.codes.put(a.memberId, code);
            g.left--;
            return ok("领取成功", code);
        });
        // web pages
        routes.put("", p -> html("个人中心", "<p>会员 " + esc(nz(p.get("memberId"))) + "，游戏 " + esc(nz(p.get("gameId"))) + "</p>"));
        routes.put("help/index", p -> html("帮助中心", "<h3>常见问题</h3><p>1. 忘记密码：在登录页点击“忘记密码”，用绑定的手机号找回。</p>"
                + "<p>2. 充值未到账：请在“充值记录”中查看订单状态，或联系客服。</p><p>3. 实名认证：在悬浮球菜单中进入“实名认证”。</p>"));
        routes.put("pay/payAgreement", p -> html("用户支付协议", "<p>本协议是您与平台之间关于充值与支付服务的约定。充值的平台币可用于平台内的游戏消费，"
                + "不可提现或转让。未成年人须在监护人同意下充值。</p>"));
        routes.put("card/list", p -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (Gift g : gifts) b.append("<li>").append(esc(g.name)).append("（剩余 ").append(g.left).append("）</li>");
            return html("礼包中心", b.append("</ul>").toString());
        });
        routes.put("pay/h5", p -> {
            Order o = orders.get(req(p, "orderNo"));
            if (o == null) return html("收银台", "<p>订单不存在</p>");
            if (o.paid) return html("收银台", "<p>订单 " + esc(o.orderNo) + " 已支付</p>");
            return html("收银台", "<p>订单：" + esc(o.orderNo) + "</p><p>商品：" + esc(o.productName) + "</p><p>金额：" + money(o.amt) + " 元</p>");
        });
        routes.put("pay/qr", p -> png(req(p, "orderNo"), 25));
        routes.put("img/gift", p -> png("gift" + p.get("id"), 8));
    }

    private Object checkToken(Map<String, String> p) {
        String userid = req(p, "userid"), token = req(p, "token");
        String key = apps.get(userid);
        if (key == null || !token.equalsIgnoreCase(md5(userid + key))) throw new ApiError(E_TOKEN, "签名错误");
        JSONObject d = new JSONObject(true);
        d.put("updateflag", updateflag); d.put("updatetype", updatetype);
        d.put("updatemsg", updateflag == 1 ? updatemsg : ""); d.put("updateurl", updateflag == 1 ? updateurl : "");
        d.put("vno", updateflag == 1 ? updatevno : nz(p.get("vno")));
        return ok("成功", d);
    }

    private Object findMsgPage(Map<String, String> p) {
        Account a = member(p, "userid");
        int type = "2".equals(p.get("type")) ? 2 : 1, page = page(p);
        List<Message> of = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) if (messages.get(i).type == type) of.add(messages.get(i));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < of.size() && i < page * PAGE_SIZE; i++) {
            Message m = of.get(i);
            JSONObject o = new JSONObject(true);
            o.put("id", m.id); o.put("appUrl", m.appUrl); o.put("bannerId", m.bannerId); o.put("ssmContent", m.content);
            o.put("ssmTitle", m.title); o.put("ssmType", m.ssmType); o.put("ssmUrl", m.url); o.put("ssmFlag", m.ssmFlag);
            o.put("createDate", m.createDate); o.put("isRead", m.readBy.contains(a.memberId) ? 1 : 0);
            list.add(o);
        }
        JSONObject d = pageInfo(page, of.size(), list.size());
        d.put("data", list);
        return ok("成功", d);
    }

    private Object roleReport(Map<String, String> p) {
        Account a = member(p, "smid");
        Map<String, String> role = new LinkedHashMap<>();
        for (String k : new String[]{"gameid", "sleve", "sgameplay", "srole", "roleid", "serviceid", "levename", "sex", "posttype"})
            role.put(k, nz(p.get(k)));
        a.roles.add(role);
        return ok("成功", null);
    }

    private Object coinPay(Map<String, String> p) {
        Order o = gameOrder(p, (String[]) null);
        Account a = accounts.get(o.memberId);
        if (empty(a.payPassword)) throw new ApiError(E_NO_PAY_PASSWORD, "用户支付密码为空");
        if (!a.payPassword.equals(p.get("password"))) throw new ApiError(E_PAY_PASSWORD, "支付密码错误");
        if (a.amt.compareTo(o.amt) < 0) throw new ApiError(E_BALANCE, "余额不足");
        a.amt = a.amt.subtract(o.amt);
        o.paid = true; o.paidAt = System.currentTimeMillis(); o.paytype = nz(p.get("paytype")); o.platformcode = nz(p.get("platformcode"));
        JSONObject d = new JSONObject(true);
        d.put("money", money(o.amt)); d.put("orderNo", o.orderNo); d.put("amt", money(a.amt));
        return ok("支付成功", d);
    }

    private Object orderList(Map<String, String> p) {
        Account a = member(p, "userId");
        String type = req(p, "type"), sta = p.get("sta");
        if (!type.matches("[123]")) throw new ApiError(E_PARAM, "参数错误：type");
        boolean paid = empty(sta) ? !"3".equals(type) : !"0".equals(sta);
        List<Order> of = new ArrayList<>();
        for (Order o : orders.values()) {
            if (!o.memberId.equals(a.memberId) || o.paid != paid) continue;
            if ("1".equals(type) && !"game".equals(o.kind) || "2".equals(type) && !"recharge".equals(o.kind)) continue;
            of.add(o);
        }
        Collections.reverse(of);
        int page = page(p);
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE_SIZE; i < of.size() && i < page * PAGE_SIZE; i++) {
            Order o = of.get(i);
            JSONObject r = new JSONObject(true);
            r.put("amt", money(o.amt)); r.put("ttime", time(o.paid ? o.paidAt : o.created));
            r.put("subject", o.productName); r.put("docNo", o.orderNo);
            list.add(r);
        }
        return ok("成功", list);
    }

    private Object update(Map<String, String> p) {
        Account a = member(p, "userId");
        switch (nz(p.get("type"))) {
            case "1": {
                String pay = req(p, "updateparam");
                if (pay.length() < 6 || pay.length() > 18) throw new ApiError(E_PARAM, "支付密码长度6~18位");
                if (!empty(a.payPassword) && p.containsKey("oldpwd") && !a.payPassword.equals(p.get("oldpwd")))
                    throw new ApiError(E_PAY_PASSWORD, "原支付密码错误");
                a.payPassword = pay;
                return ok("支付密码设置成功", null);
            }
            case "2": {
                String mobile = mobile(p, "mobile");
                if (!mobile.equals(nz(p.get("updateparam")))) throw new ApiError(E_PARAM, "参数错误：updateparam");
                for (Account other : accounts.values())
                    if (other != a && (mobile.equals(other.mobile) || mobile.equals(other.memberNo))) throw new ApiError(E_EXISTS, "该手机号已被绑定");
                useCode(mobile, p.get("shareCode"));
                a.mobile = mobile;
                return ok("手机绑定成功", mobile);
            }
            case "3": {
                if (!a.password.equals(p.get("oldpwd"))) throw new ApiError(E_PASSWORD, "原密码错误");
                String pwd = pwd(p, p.containsKey("newPwd") ? "newPwd" : "updateparam");
                a.password = pwd;
                return ok("密码修改成功", null);
            }
            case "4": {
                String nick = req(p, "updateparam").trim();
                if (nick.isEmpty() || nick.length() > 16) throw new ApiError(E_PARAM, "昵称长度1~16个字");
                a.nick = nick;
                return ok("昵称修改成功", nick);
            }
            default:
                throw new ApiError(E_PARAM, "参数错误：type");
        }
    }

    // ---- orders and payment replies ----

    private Order newOrder(Account a, String kind, BigDecimal amt, String name, String out, String submittime) {
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        Order o = new Order(no, out, a.memberId, kind, amt, name, submittime);
        orders.put(no, o);
        return o;
    }

    /** The unpaid game order named by orderno, owned by userid; paytype must be one of allowed (null: any). */
    private Order gameOrder(Map<String, String> p, String... allowed) {
        Account a = member(p, "userid");
        if (allowed != null) paytype(p, allowed);
        Order o = orders.get(req(p, "orderno"));
        if (o == null || !o.memberId.equals(a.memberId) || !"game".equals(o.kind)) throw new ApiError(E_ORDER, "订单不存在");
        if (o.paid) throw new ApiError(E_PAID, "订单已支付");
        if (allowed != null) { o.paytype = p.get("paytype"); o.platformcode = nz(p.get("platformcode")); }
        return o;
    }

    private Order recharge(Map<String, String> p, String... allowed) {
        Account a = member(p, "userId");
        String paytype = paytype(p, allowed);
        BigDecimal amt = amount(p.get("amt"));
        String name = empty(p.get("productName")) ? "平台币充值" : p.get("productName");
        Order o = newOrder(a, "recharge", amt, name, "", String.valueOf(System.currentTimeMillis()));
        o.paytype = paytype; o.platformcode = nz(p.get("platformCode"));
        return o;
    }

    private String paytype(Map<String, String> p, String... allowed) {
        String t = nz(p.get("paytype"));
        for (String x : allowed) if (x.equals(t)) return t;
        throw new ApiError(E_PAYTYPE, "不支持的支付方式");
    }

    private JSONObject alipayBody(Order o) {
        String body = "partner=\"" + AGENT_ID + "\"&out_trade_no=\"" + o.orderNo + "\"&subject=\"" + o.productName
                + "\"&total_fee=\"" + money(o.amt) + "\"";
        body += "&sign=\"" + md5(body) + "\"&sign_type=\"MD5\"";
        JSONObject d = new JSONObject(true);
        d.put("body", body); d.put("money", money(o.amt)); d.put("orderNo", o.orderNo);
        return ok("成功", d);
    }

    /** 7 and 9 open a cashier page of this server; 8 and 10 show a QR image from it. */
    private JSONObject link(Order o) {
        boolean qr = "8".equals(o.paytype) || "10".equals(o.paytype);
        JSONObject d = new JSONObject(true);
        d.put("token_id", root + (qr ? "pay/qr?orderNo=" : "pay/h5?orderNo=") + o.orderNo);
        d.put("orderNo", o.orderNo); d.put("money", money(o.amt));
        return ok("成功", d);
    }

    private JSONObject heepay(Order o) {
        JSONObject d = new JSONObject(true);
        d.put("agentId", AGENT_ID); d.put("orderNo", o.orderNo); d.put("token_id", hex(16)); d.put("money", money(o.amt));
        return ok("成功", d);
    }

    // ---- helpers ----

    private JSONObject user(Account a) {
        JSONObject o = new JSONObject(true);
        o.put("memberId", a.memberId); o.put("memberNo", a.memberNo); o.put("memberNick", nz(a.nick));
        o.put("memberName", nz(a.realName)); o.put("memberMobile", nz(a.mobile)); o.put("cmavatar", nz(a.avatar));
        o.put("token", nz(a.token)); o.put("amt", money(a.amt)); o.put("gameAmt", money(a.gameAmt));
        int unread = unread(a);
        o.put("msgFlag", unread > 0 ? 1 : 0); o.put("msgNum", unread);
        return o;
    }

    private JSONObject gift(Gift g, String memberId) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.id); o.put("titlelogo", g.logo); o.put("name", g.name); o.put("expalain", g.explain);
        o.put("endtime", g.end); o.put("statime", g.start); o.put("unpicknum", String.valueOf(g.left));
        o.put("usemethod", g.useMethod); o.put("lucktime", g.luckTime);
        o.put("status", g.codes.containsKey(memberId) ? "2" : g.left > 0 ? "1" : "0");
        if (g.codes.containsKey(memberId)) o.put("code", g.codes.get(memberId));
        return o;
    }

    private Gift gift(Map<String, String> p) {
        String id = p.containsKey("cardId") ? p.get("cardId") : p.get("id");
        for (Gift g : gifts) if (g.id.equals(id)) return g;
        throw new ApiError(E_GIFT, "礼包不存在");
    }

    private int unread(Account a) {
        int n = 0;
        for (Message m : messages) if (m.type == 2 && !m.readBy.contains(a.memberId)) n++;
        return n;
    }

    private static JSONObject pageInfo(int page, int total, int count) {
        JSONObject d = new JSONObject(true);
        d.put("currentPage", String.valueOf(page)); d.put("totalPage", String.valueOf((total + PAGE_SIZE - 1) / PAGE_SIZE));
        d.put("currentCount", String.valueOf(count)); d.put("totalCount", String.valueOf(total));
        return d;
    }

    private Account find(String name) {
        if (empty(name)) return null;
        for (Account a : accounts.values()) if (a.memberNo.equals(name)) return a;
        return byMobile(name);
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) if (!empty(a.mobile) && a.mobile.equals(mobile)) return a;
        return null;
    }

    private Account member(Map<String, String> p, String key) {
        Account a = accounts.get(nz(p.get(key)));
        if (a == null) throw new ApiError(E_NO_USER, "用户不存在");
        return a;
    }

    /** Checks the code last sent to this phone and uses it up. */
    private void useCode(String mobile, String code) {
        String[] s = smsCodes.get(mobile);
        if (s == null || empty(code) || !s[0].equals(code.trim())
                || System.currentTimeMillis() - Long.parseLong(s[1]) > SMS_TTL_MS) throw new ApiError(E_CODE, "验证码错误");
        smsCodes.remove(mobile);
    }

    private static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (empty(v)) throw new ApiError(E_PARAM, "缺少参数：" + key);
        return v;
    }

    private static String mobile(Map<String, String> p, String key) {
        String m = nz(p.get(key)).trim();
        if (!m.matches("1\\d{10}")) throw new ApiError(E_MOBILE, "手机号格式错误");
        return m;
    }

    private static String pwd(Map<String, String> p, String key) {
        String v = nz(p.get(key));
        if (v.length() < 6 || v.length() > 18) throw new ApiError(E_PARAM, "密码长度6~18位");
        return v;
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(nz(s).trim());
            if (b.signum() > 0 && b.scale() <= 2 && b.compareTo(new BigDecimal("100000")) <= 0) return b;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError(E_AMOUNT, "金额错误");
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(1, Integer.parseInt(nz(p.get("page")).trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static JSONObject ok(String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 0); o.put("msg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code); o.put("msg", msg);
        return o;
    }

    public static Resp html(String title, String body) {
        String s = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
        return new Resp(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
    }

    /** A square PNG of black and white modules drawn from the text's hash (a stand-in for a QR code or an icon). */
    private static Resp png(String text, int modules) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(nz(text).getBytes(StandardCharsets.UTF_8));
        int cell = 8, size = modules * cell;
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(size, size, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int bit = (y / cell) * modules + (x / cell);
                boolean on = ((h[(bit / 8) % h.length] >> (bit % 8)) & 1) == 1;
                img.setRGB(x, y, on ? 0x000000 : 0xFFFFFF);
            }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }

    public static String esc(String s) {
        return nz(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public static String money(BigDecimal b) { return b.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString(); }
    public static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }
    public static boolean empty(String s) { return s == null || s.isEmpty(); }
    public static String nz(String s) { return s == null ? "" : s; }

    public static String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    public static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", x & 0xff));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        Resp r;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = read(ex.getRequestBody());
            form(new String(body, StandardCharsets.UTF_8), p);
            String raw = ex.getRequestURI().getPath();
            String path = raw.startsWith("/sdkapi/") ? raw.substring(8) : raw.equals("/sdkapi") ? "" : null;
            synchronized (this) {
                if (path != null) requests.add(new Request(ex.getRequestMethod(), path, p));
                r = dispatch(path, p);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            r = json(500, error(E_SERVER, "服务器错误"));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
        ex.close();
    }

    private Resp dispatch(String path, Map<String, String> p) {
        Route route = path == null ? null : routes.get(path);
        if (route == null) return json(404, error(E_NOT_FOUND, "接口不存在"));
        if (failures.remove(path)) {
            return json(500, error(E_FORCED, "服务器错误"));
        }
        try {
            Object out = route.handle(p);
            return out instanceof Resp ? (Resp) out : json(200, (JSONObject) out);
        } catch (ApiError e) {
            return json(200, error(e.code, e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, error(E_SERVER, "服务器错误"));
        }
    }

    public static Resp json(int status, JSONObject o) {
        return new Resp(status, "application/json; charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void form(String s, Map<String, String> p) throws IOException {
        if (empty(s)) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }
}
