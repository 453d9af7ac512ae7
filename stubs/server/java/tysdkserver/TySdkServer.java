// Stand-in for the user-centre SDK's server (sign-in and billing) that com.sdk.tysdk.handle.NetHandler calls,
// for tests and demos: not the real service.
package tysdkserver;

import static sdkserver.SdkServer.empty;
import static sdkserver.SdkServer.esc;
import static sdkserver.SdkServer.form;
import static sdkserver.SdkServer.hex;
import static sdkserver.SdkServer.html;
import static sdkserver.SdkServer.json;
import static sdkserver.SdkServer.md5;
import static sdkserver.SdkServer.money;
import static sdkserver.SdkServer.nz;
import static sdkserver.SdkServer.read;
import static sdkserver.SdkServer.time;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import sdkserver.SdkServer.Resp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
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
 * An in-memory HTTP server on 127.0.0.1 answering {@code /index.php?action=…&appid=…} with form parameters
 * (a signed-in user sends {@code token}). Replies are {"status":"1","msg":"…","data":…}; an error is status "0"
 * with a Chinese msg. Orders are made unpaid, and only a test's addTyb gives coins; usercenter.paytianyugame spends them.
 * Seed: account demo01 / 123456 (phone 13800138000, no coins, no orders, one sub-account), messages, coupons
 * to claim and gifts.
 */
public final class TySdkServer {
    public static final String SEED_USER = "demo01", SEED_PASSWORD = "123456", SEED_PHONE = "13800138000";
    /** Member discount in 折: the first paid recharge of a member (scene 1) and later ones (scene 2, 10 = none). */
    public static final BigDecimal FIRST_MEM_RATE = new BigDecimal("8"), MEM_RATE = BigDecimal.TEN;
    private static final long SMS_TTL_MS = 10 * 60 * 1000L, DAY = 86400000L;
    private static final int PAGE_SIZE = 20, MAX_FILE = 5 * 1024 * 1024;
    /** Pay ways usercenter.paygame can place an order for ("gamepay" goes to usercenter.paytianyugame). */
    private static final Set<String> CASH_WAYS = new HashSet<>(Arrays.asList("alipay", "alipayh5", "z_pay_ali_pay",
            "z_pay_wei_xin", "officialweixin", "spay_small", "weixin", "nowweixin", "fu_iou_small"));
    private static final Set<String> RED_POINTS = new HashSet<>(Arrays.asList("gamecirclenew", "sdktestnew"));

    public static final class Account {
        public final String memId, username;
        public final int uid;
        public String password, phone, nickname = "", avatar = "";
        /** 宇币 and 余额 (yuan). */
        public BigDecimal tyb = BigDecimal.ZERO, balance = BigDecimal.ZERO;
        /** Sub-accounts: mem_id to nickname, in creation order. */
        public final Map<String, String> subaccounts = new LinkedHashMap<>();
        public final Set<String> clearedPoints = new HashSet<>();
        final Set<Integer> read = new HashSet<>(), deleted = new HashSet<>();
        final List<MyCoupon> coupons = new ArrayList<>();
        final Map<Integer, String> giftCodes = new HashMap<>();

        Account(int uid, String username, String password, String phone) {
            this.uid = uid; this.memId = String.valueOf(uid); this.username = username; this.password = password; this.phone = phone;
        }
    }

    /** A coupon on offer (usercenter.get_promotion); type 1 首充, 4 积分 (value = multiple), 5 宇币, 6 充值抵扣. */
    public static final class Coupon {
        public final int id, type;
        public final BigDecimal value, condition;
        public final String title, content, start, end;
        public int remain;
        Coupon(int id, int type, String value, String condition, String title, String content, String start, String end, int remain) {
            this.id = id; this.type = type; this.value = new BigDecimal(value); this.condition = new BigDecimal(condition);
            this.title = title; this.content = content; this.start = start; this.end = end; this.remain = remain;
        }
    }

    static final class MyCoupon {
        final int id;
        final Coupon c;
        boolean used;
        MyCoupon(int id, Coupon c) { this.id = id; this.c = c; }
    }

    static final class Message {
        final int id, type;
        final String title, content, time;
        Message(int id, int type, String title, String content, String time) {
            this.id = id; this.type = type; this.title = title; this.content = content; this.time = time;
        }
    }

    static final class Gift {
        final int id, total;
        final String title, content, start, end;
        int remain;
        Gift(int id, String title, String content, int total, String start, String end) {
            this.id = id; this.title = title; this.content = content; this.total = total; this.remain = total; this.start = start; this.end = end;
        }
    }

    public static final class Order {
        public final String orderNo, memId, appid, payway, roleid, serverid, productname, attach;
        public final BigDecimal money, amount;
        /** A top-up of 宇币 (PayTyFragment's order names no game role). */
        public final boolean recharge;
        public boolean paid;
        Order(String orderNo, String memId, String appid, String payway, Map<String, String> p, BigDecimal money, BigDecimal amount,
              boolean recharge) {
            this.orderNo = orderNo; this.memId = memId; this.appid = appid; this.payway = payway;
            this.roleid = nz(p.get("roleid")); this.serverid = nz(p.get("serverid")); this.productname = nz(p.get("productname"));
            this.attach = nz(p.get("attach")); this.money = money; this.amount = amount;
            this.recharge = recharge;
        }
    }

    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        ApiError(String msg) { super(msg); }
    }

    private interface Route { Object handle(Map<String, String> p) throws Exception; }

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<String[]> outbox = new ArrayList<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final List<Gift> gifts = new ArrayList<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<Integer, byte[]> files = new HashMap<>();
    private final List<String> payway = new ArrayList<>(Arrays.asList("alipay", "weixin", "gamepay"));
    private final List<String> tybPayway = new ArrayList<>(Arrays.asList("alipay", "weixin"));
    private boolean payWebview;
    private final List<Object[]> requests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int seq = 10000;

    private TySdkServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "tysdkserver"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        routes();
        seed();
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static TySdkServer start(int port) {
        try {
            return new TySdkServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** "http://127.0.0.1:PORT", the value for Config.TYY_BASE_URL (system property tysdk.server.root). */
    public String baseUrl() { return base; }

    // ---- test hooks ----

    /** The last code sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        for (int i = outbox.size() - 1; i >= 0; i--) if (outbox.get(i)[0].equals(phone)) return outbox.get(i)[1];
        return null;
    }

    /** The account with this user name or bound phone, or null. */
    public synchronized Account account(String name) { return find(name); }

    public synchronized List<Order> orders() { return new ArrayList<>(orders.values()); }

    /** Gives a member 宇币 (the only way coins appear). */
    public synchronized void addTyb(String name, String amount) {
        Account a = find(name);
        if (a == null) throw new IllegalArgumentException("no account " + name);
        a.tyb = a.tyb.add(new BigDecimal(amount));
    }

    /** Gives a member a coupon of its own (not on offer), valid from yesterday for daysLeft days (negative: expired),
     *  used or not; its id. */
    public synchronized int giveCoupon(String name, int type, String value, String condition, String title, int daysLeft, boolean used) {
        Account a = find(name);
        if (a == null) throw new IllegalArgumentException("no account " + name);
        long now = System.currentTimeMillis();
        MyCoupon m = new MyCoupon(++seq, new Coupon(++seq, type, value, condition, title, title, time(now - DAY), time(now + daysLeft * DAY), 0));
        m.used = used;
        a.coupons.add(m);
        return m.id;
    }

    /** The pay ways usercenter.getgamerate offers (default alipay, weixin, gamepay). */
    public synchronized void setPayway(String... ways) {
        payway.clear();
        payway.addAll(Arrays.asList(ways));
    }

    /** Whether sdk.init turns the game pay screen into the web page web.paygame (paywebview 1; default off). */
    public synchronized void setPayWebview(boolean on) {
        payWebview = on;
    }

    /** The form and query parameters of the last request for this action, or null. */
    public synchronized Map<String, String> lastParams(String action) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (action.equals(requests.get(i)[0])) {
                @SuppressWarnings("unchecked") Map<String, String> p = (Map<String, String>) requests.get(i)[1];
                return p;
            }
        }
        return null;
    }

    // ---- seed ----

    private Account addAccount(String username, String password, String phone) {
        Account a = new Account(++seq, username, password, phone);
        accounts.put(a.memId, a);
        return a;
    }

    private void seed() {
        Account demo = addAccount(SEED_USER, SEED_PASSWORD, SEED_PHONE);
        demo.nickname = "演示玩家";
        demo.subaccounts.put(demo.memId + "01", "小号1");
        long now = System.currentTimeMillis();
        String start = time(now - DAY), end = time(now + 30 * DAY);
        messages.add(new Message(++seq, 0, "欢迎", "欢迎使用用户中心，请妥善保管账号密码。", time(now - 2 * DAY)));
        messages.add(new Message(++seq, 1, "充值优惠", "首次充值享8折优惠，领券再减。", time(now - DAY)));
        messages.add(new Message(++seq, 0, "维护通知", "每周四凌晨2:00-4:00例行维护。", time(now)));
        coupons.add(new Coupon(++seq, 6, "2", "10", "满10减2", "游戏内充值满10元可用", start, end, 100));
        coupons.add(new Coupon(++seq, 1, "1", "6", "首充减1", "首次充值满6元可用", start, end, 100));
        coupons.add(new Coupon(++seq, 4, "2", "1", "双倍积分", "充值得双倍积分", start, end, 50));
        coupons.add(new Coupon(++seq, 5, "5", "50", "宇币满50减5", "充值宇币满50元可用", start, end, 100));
        gifts.add(new Gift(++seq, "新手礼包", "金币x1000，体力x50", 100, start, end));
        gifts.add(new Gift(++seq, "限量礼包", "钻石x100", 1, start, end));
    }

    // ---- routes ----

    private void routes() {
        routes.put("sdk.init", this::init);
        routes.put("user.login", p -> {
            Account a = find(req(p, "username"));
            if (a == null) throw new ApiError("账号不存在");
            if (!a.password.equals(p.get("password"))) throw new ApiError("密码错误");
            String token = hex(16);
            sessions.put(token, a.memId);
            JSONObject u = user(a);
            u.put("token", token);
            return ok("登录成功", u);
        });
        routes.put("usercenter.loginout", p -> {
            member(p);
            sessions.remove(p.get("token"));
            return ok("已退出登录", null);
        });
        routes.put("user.userreg", p -> {
            String pwd = pwd(p, "password");
            if (!empty(p.get("phone"))) {
                String phone = phone(p);
                if (find(phone) != null) throw new ApiError("该手机号已注册");
                useCode(phone, p.get("code"));
                addAccount(phone, pwd, phone);
            } else {
                String name = req(p, "username");
                if (!name.matches("[A-Za-z0-9_]{6,16}")) throw new ApiError("用户名为6~16位字母、数字或下划线");
                if (find(name) != null) throw new ApiError("该用户名已被注册");
                addAccount(name, pwd, "");
            }
            return ok("注册成功", null);
        });
        routes.put("publics.smssend", p -> {
            String phone = phone(p);
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis())});
            outbox.add(new String[]{phone, code});
            return ok("验证码已发送", null);
        });
        routes.put("user.changepassword", p -> {
            String phone = phone(p);
            Account a = byPhone(phone);
            if (a == null) throw new ApiError("该手机号未绑定账号");
            String pwd = pwd(p, "password");
            useCode(phone, p.get("code"));
            a.password = pwd;
            return ok("密码重置成功", null);
        });
        routes.put("user.changeuserpass", p -> {
            Account a = member(p);
            if (!a.password.equals(p.get("oldpassword"))) throw new ApiError("原密码错误");
            a.password = pwd(p, "newpassword");
            return ok("密码修改成功", null);
        });
        routes.put("user.bindmobile", p -> {
            Account a = member(p);
            String phone = phone(p);
            Account other = find(phone);
            if (other != null && other != a) throw new ApiError("该手机号已被绑定");
            useCode(phone, p.get("code"));
            a.phone = phone;
            return ok("绑定成功", null);
        });
        routes.put("usercenter.editprofile", p -> {
            Account a = member(p);
            String avatar = nz(p.get("avatar")).trim(), nick = nz(p.get("nickname")).trim();
            if (avatar.isEmpty() && nick.isEmpty()) throw new ApiError("没有要修改的资料");
            if (nick.length() > 10) throw new ApiError("昵称不能超过10个字");
            if (!nick.isEmpty()) a.nickname = nick;
            if (!avatar.isEmpty()) a.avatar = avatar;
            return ok("修改成功", user(a));
        });
        routes.put("user.createsubaccount", p -> subaccount(p, false));
        routes.put("user.changesubaccount", p -> subaccount(p, true));
        routes.put("sdk.getpayaccount", p -> {
            Account a = member(p);
            JSONObject d = new JSONObject(true);
            d.put("tyb_num", a.tyb.stripTrailingZeros().toPlainString());
            d.put("balance", money(a.balance));
            return ok("成功", d);
        });
        routes.put("usercenter.getgamerate", p -> {
            Account a = member(p);
            int scene = scene(a);
            JSONObject d = new JSONObject(true);
            d.put("scene", scene);
            d.put("rate", rate(scene));
            d.put("bonus_points", 0);
            d.put("payway", new JSONArray(new ArrayList<>(payway)));
            d.put("tyb_payway", new JSONArray(new ArrayList<>(tybPayway)));
            return ok("成功", d);
        });
        routes.put("sdk.getFloatPushMessages", p -> {
            // per kind, the time (s) of the newest gift, coupon or message the member has not had yet; 0: none
            Account a = member(p);
            long gift = 0, coupon = 0, system = 0;
            for (Gift g : gifts) if (g.remain > 0 && !a.giftCodes.containsKey(g.id)) gift = Math.max(gift, seconds(g.start));
            for (Coupon c : coupons) if (c.remain > 0 && held(a, c) == null) coupon = Math.max(coupon, seconds(c.start));
            for (Message m : messages) if (!a.read.contains(m.id) && !a.deleted.contains(m.id)) system = Math.max(system, seconds(m.time));
            JSONObject d = new JSONObject(true);
            d.put("gift", gift); d.put("coupon", coupon); d.put("system", system);
            return ok("成功", d);
        });
        routes.put("usercenter.mycoupon", p -> {
            Account a = member(p);
            boolean usable = "1".equals(p.get("type"));
            JSONArray list = new JSONArray();
            for (MyCoupon m : a.coupons) {
                if (usable && (m.used || expired(m.c))) continue;
                JSONObject o = new JSONObject(true);
                o.put("id", m.id); o.put("type", m.c.type); o.put("condition", m.c.condition.toPlainString());
                o.put("value", m.c.value); o.put("title", m.c.title); o.put("content", m.c.content);
                o.put("start_time", m.c.start); o.put("end_time", m.c.end); o.put("is_used", m.used ? 1 : 0);
                list.add(o);
            }
            return ok("成功", list);
        });
        routes.put("usercenter.get_promotion", p -> {
            Account a = member(p);
            JSONArray list = new JSONArray();
            for (Coupon c : coupons) {
                MyCoupon m = held(a, c);
                JSONObject o = new JSONObject(true);
                o.put("id", c.id); o.put("type", c.type); o.put("value", c.value.toPlainString());
                o.put("official_user_only", 0); o.put("title", c.title); o.put("content", c.content);
                o.put("end_time", c.end); o.put("not_get", m == null ? 1 : m.used ? 2 : 0); o.put("remain", c.remain);
                list.add(o);
            }
            JSONObject discount = new JSONObject(true);
            discount.put("first_mem_rate", FIRST_MEM_RATE); discount.put("mem_rate", MEM_RATE); discount.put("scene", scene(a));
            JSONObject d = new JSONObject(true);
            d.put("coupon", list); d.put("discount", discount);
            return ok("成功", d);
        });
        routes.put("usercenter.getcoupon", p -> {
            Account a = member(p);
            int id = num(p.get("coupon_id"));
            Coupon c = null;
            for (Coupon x : coupons) if (x.id == id) c = x;
            if (c == null) throw new ApiError("优惠券不存在");
            if (held(a, c) != null) throw new ApiError("已领取过该优惠券，请到我的优惠券查看");
            if (c.remain <= 0) throw new ApiError("优惠券已领完");
            c.remain--;
            a.coupons.add(new MyCoupon(++seq, c));
            return ok("领取成功", null);
        });
        routes.put("usercenter.messagelist", p -> {
            Account a = member(p);
            int type = num(p.get("type")), page = Math.max(1, num(p.get("page")));
            List<Message> shown = new ArrayList<>();
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message m = messages.get(i);
                if (!a.deleted.contains(m.id) && ((type != 0 && type != 1) || m.type == type)) shown.add(m);
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < shown.size() && i < page * PAGE_SIZE; i++) {
                Message m = shown.get(i);
                JSONObject o = new JSONObject(true);
                o.put("m_id", m.id); o.put("m_type", m.type); o.put("mode", a.read.contains(m.id) ? 1 : 0);
                o.put("m_title", m.title); o.put("m_time", m.time); o.put("m_content", m.content);
                list.add(o);
            }
            JSONObject d = new JSONObject(true);
            d.put("datalist", list);
            return ok("成功", d);
        });
        routes.put("usercenter.messagesetting", p -> {
            Account a = member(p);
            int id = num(p.get("m_id"));
            boolean found = false;
            for (Message m : messages) found |= m.id == id && !a.deleted.contains(id);
            if (!found) throw new ApiError("消息不存在");
            String setting = nz(p.get("setting"));
            if (setting.equals("read")) a.read.add(id);
            else if (setting.equals("deleted")) a.deleted.add(id);
            else throw new ApiError("参数错误：setting");
            return ok("操作成功", null);
        });
        routes.put("active.activeredpoint", p -> {
            Account a = member(p);
            String key = nz(p.get("key"));
            if (!RED_POINTS.contains(key)) throw new ApiError("参数错误：key");
            a.clearedPoints.add(key);
            return ok("成功", null);
        });
        routes.put("game.getgamegift", p -> {
            Account a = member(p);
            JSONArray list = new JSONArray();
            for (Gift g : gifts) {
                JSONObject o = new JSONObject(true);
                o.put("gift_id", g.id); o.put("title", g.title); o.put("name", g.title); o.put("content", g.content);
                o.put("remain", g.remain); o.put("total", g.total); o.put("start_time", g.start); o.put("end_time", g.end);
                o.put("hasgetgift", a.giftCodes.containsKey(g.id) ? "1" : "0");
                list.add(o);
            }
            JSONObject d = new JSONObject(true);
            d.put("datalist", list);
            return ok("成功", d);
        });
        routes.put("game.getgift", p -> {
            Account a = member(p);
            int id = num(p.get("gift_id"));
            Gift g = null;
            for (Gift x : gifts) if (x.id == id) g = x;
            if (g == null) throw new ApiError("礼包不存在");
            if (a.giftCodes.containsKey(id)) throw new ApiError("您已领取过该礼包");
            if (g.remain <= 0) throw new ApiError("礼包已领完");
            g.remain--;
            String code = hex(6).toUpperCase();
            a.giftCodes.put(id, code);
            JSONObject d = new JSONObject(true);
            d.put("code", code);
            return ok("领取成功", d);
        });
        routes.put("game.showgift", p -> {
            String code = member(p).giftCodes.get(num(p.get("gift_id")));
            if (code == null) throw new ApiError("您还没有领取该礼包");
            JSONObject d = new JSONObject(true);
            d.put("code", code);
            return ok("成功", d);
        });
        routes.put("usercenter.paygame", this::payGame);
        routes.put("usercenter.paytianyugame", p -> {
            Account a = member(p);
            if (!payway.contains("gamepay")) throw new ApiError("不支持宇币支付");
            BigDecimal money = amount(p.get("money"));
            MyCoupon c = useable(a, p, money, false);
            BigDecimal amount = money.subtract(deduction(c)).setScale(2, RoundingMode.HALF_UP);
            if (amount.signum() <= 0) throw new ApiError("订单金额有误");
            if (a.tyb.compareTo(amount) < 0) throw new ApiError("宇币余额不足");
            a.tyb = a.tyb.subtract(amount);
            Order o = newOrder(a, p, "gamepay", money, amount, false);
            o.paid = true;
            if (c != null) c.used = true;
            return ok("支付成功", orderData(o));
        });
        routes.put("publics.uploadfile", p -> {
            member(p);
            byte[] bytes;
            try {
                bytes = Base64.getDecoder().decode(req(p, "file"));
            } catch (IllegalArgumentException e) {
                throw new ApiError("文件格式错误");
            }
            if (bytes.length == 0 || bytes.length > MAX_FILE) throw new ApiError("文件大小不符合要求");
            int id = ++seq;
            files.put(id, bytes);
            JSONObject d = new JSONObject(true);
            d.put("id", String.valueOf(id));
            d.put("url", base + "/index.php?action=publics.file&id=" + id);
            return ok("上传成功", d);
        });
        routes.put("publics.file", p -> {
            byte[] b = files.get(num(p.get("id")));
            if (b == null) return new Resp(404, "text/plain; charset=UTF-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            String type = b.length > 3 && b[1] == 'P' && b[2] == 'N' ? "image/png" : b.length > 1 && (b[0] & 0xff) == 0xff ? "image/jpeg" : "application/octet-stream";
            return new Resp(200, type, b);
        });
        routes.put("web.page", p -> {
            String[] page = PAGES.get(nz(p.get("name")));
            if (page == null) return html("页面不存在", "");
            return html(page[0], "<p>" + esc(page[1]) + "</p>");
        });
        routes.put("web.cashier", p -> {
            Order o = orders.get(nz(p.get("order_no")));
            if (o == null) return html("订单不存在", "");
            return html("收银台", "<p>订单号：" + esc(o.orderNo) + "</p><p>商品：" + esc(o.productname) + "</p><p>金额：￥"
                    + money(o.amount) + "</p><p>状态：" + (o.paid ? "已支付" : "待支付") + "</p><p>此页面只显示订单，不收款。</p>");
        });
        routes.put("web.icon", p -> png(nz(p.get("name"))));
        routes.put("web.paygame", p -> html("游戏充值", "<p>商品：" + esc(p.get("productname")) + "</p><p>金额：￥"
                + esc(p.get("money")) + "</p><p>角色：" + esc(p.get("roleid")) + "</p>"));
    }

    /** Titles and texts of the pages the init data links to. */
    private static final Map<String, String[]> PAGES = new HashMap<>();
    static {
        PAGES.put("reginfo", new String[]{"用户协议", "注册即表示同意本用户协议。"});
        PAGES.put("app", new String[]{"App下载", "暂无可下载的App。"});
        PAGES.put("paytianyubi", new String[]{"宇币充值", "宇币充值暂未开放。"});
        PAGES.put("getpaypassword", new String[]{"找回支付密码", "请联系客服找回支付密码。"});
        PAGES.put("gift", new String[]{"礼包中心", "礼包请在“本游戏”中领取。"});
        PAGES.put("service", new String[]{"客服中心", "客服工作时间：9:00-21:00。"});
        PAGES.put("strategy", new String[]{"游戏攻略", "暂无攻略。"});
        PAGES.put("circle", new String[]{"游戏圈", "暂无动态。"});
        PAGES.put("test", new String[]{"新游测试", "暂无测试中的游戏。"});
    }

    private Object init(Map<String, String> p) {
        JSONObject d = new JSONObject(true);
        d.put("appid", req(p, "appid"));
        d.put("update", 0); d.put("hasidcard", 0); d.put("paywebview", payWebview ? 1 : 0);
        d.put("paygame", payWebview ? base + "/index.php?action=web.paygame" : "");
        d.put("reginfo", page("reginfo")); d.put("tyyappdownloadurl", page("app"));
        d.put("paytianyubi", page("paytianyubi")); d.put("getpaypassword", page("getpaypassword"));
        d.put("vipjieshao", "VIP等级随累计充值提升，等级越高折扣越多。");
        d.put("jifenjieshao", "充值可获得积分，积分可兑换礼品。");
        d.put("noalipay_text", "当前游戏暂不支持支付宝，请选择其他支付方式。");
        d.put("nowechat_text", "当前游戏暂不支持微信，请选择其他支付方式。");
        JSONArray index = new JSONArray();
        for (String name : new String[]{"gift", "service", "strategy"}) {
            JSONObject o = new JSONObject(true);
            o.put("title", PAGES.get(name)[0]); o.put("imgurl", icon(name)); o.put("httpurl", page(name));
            index.add(o);
        }
        d.put("indexconfig", index);
        // actions are the fragments' TAG constants, which TYFactory maps to the screens
        d.put("mainitem", items(new String[][]{{"MainFragment", "", "首页"}, {"CurrentGameFragment", "", "本游戏"},
                {"MineFragment", "", "我的1"}, {"NewsFragment", "", "消息"}, {"OtherFragment", "", "更多"}}));
        // OtherFragment opens the page named by its item's actionurl, a JSON {"url","title"}
        d.put("otheritem", items(new String[][]{{"WebViewFragment", web("circle"), "游戏圈"},
                {"WebViewFragment", web("service"), "客服中心"}, {"WebViewFragment", web("test"), "新游测试"}}));
        return ok("初始化成功", d);
    }

    private String web(String name) {
        JSONObject o = new JSONObject(true);
        o.put("url", page(name)); o.put("title", PAGES.get(name)[0]);
        return o.toJSONString();
    }

    private JSONArray items(String[][] rows) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < rows.length; i++) {
            JSONObject o = new JSONObject(true);
            o.put("action", rows[i][0]); o.put("actionurl", rows[i][1]); o.put("content", rows[i][2]);
            o.put("normalbg", icon(rows[i][0] + i)); o.put("selectbg", icon(rows[i][0] + i + "_sel"));
            o.put("nortextcolor", "#878787"); o.put("seltextcolor", "#4366FF"); o.put("state", "1");
            list.add(o);
        }
        return list;
    }

    /** Creates a sub-account, or renames the one named by mem_id. */
    private Object subaccount(Map<String, String> p, boolean rename) {
        Account a = member(p);
        String nick = req(p, "nickname").trim(), id = nz(p.get("mem_id"));
        if (nick.isEmpty() || nick.length() > 10) throw new ApiError("名称不能为空且不能大于10个字符");
        if (!rename) {
            id = a.memId + String.format("%02d", a.subaccounts.size() + 1);
        } else if (!a.subaccounts.containsKey(id)) {
            throw new ApiError("小号不存在");
        }
        a.subaccounts.put(id, nick);
        JSONObject d = new JSONObject(true);
        d.put("subaccount", sub(id, nick));
        return ok("成功", d);
    }

    private Object payGame(Map<String, String> p) throws Exception {
        Account a = member(p);
        String way = nz(p.get("payway"));
        boolean recharge = empty(p.get("roleid"));
        if (!CASH_WAYS.contains(way) || !(recharge ? tybPayway : payway).contains(way)) throw new ApiError("不支持的支付方式");
        BigDecimal money = amount(p.get("money"));
        MyCoupon c = useable(a, p, money, recharge);
        BigDecimal amount = money.subtract(deduction(c));
        if (!recharge) amount = amount.multiply(rate(scene(a)));
        amount = amount.setScale(2, RoundingMode.HALF_UP);
        if (amount.signum() <= 0) throw new ApiError("订单金额有误");
        Order o = newOrder(a, p, way, money, amount, recharge);
        JSONObject d = orderData(o);
        String cashier = base + "/index.php?action=web.cashier&order_no=" + o.orderNo;
        switch (way) {
            case "alipay": {
                String s = "partner=\"2088000000000001\"&out_trade_no=\"" + o.orderNo + "\"&subject=\"" + o.productname
                        + "\"&total_fee=\"" + money(amount) + "\"&notify_url=\"" + URLEncoder.encode(base + "/notify", "UTF-8") + "\"";
                d.put("pay_info", s + "&sign=\"" + md5(s) + "\"&sign_type=\"MD5\"");
                break;
            }
            case "alipayh5":
                d.put("pay_url", cashier);
                break;
            case "z_pay_ali_pay":
            case "z_pay_wei_xin": {
                JSONObject z = new JSONObject(true);
                z.put("url", URLEncoder.encode(cashier, "UTF-8"));
                d.put("zpayconfig", z);
                break;
            }
            case "officialweixin":
                d.put("officialweixinconfig", cashier);
                break;
            case "spay_small": {
                JSONObject s = new JSONObject(true);
                s.put("token_id", hex(16)); s.put("wx_app_id", "wx0000000000000001");
                s.put("wx_mini_id", "gh_000000000001"); s.put("wx_mini_type", "0");
                d.put("spayconfig", s);
                break;
            }
            default: {
                String s = "mhtOrderNo=" + o.orderNo + "&mhtOrderAmt=" + amount.movePointRight(2).intValue()
                        + "&mhtOrderName=" + URLEncoder.encode(o.productname, "UTF-8");
                d.put("pay_info", s + "&mhtSignature=" + md5(s));
                d.put("token_id", hex(16));
            }
        }
        return ok("下单成功", d);
    }

    // ---- helpers ----

    private Order newOrder(Account a, Map<String, String> p, String way, BigDecimal money, BigDecimal amount, boolean recharge) {
        String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++seq);
        Order o = new Order(no, a.memId, nz(p.get("appid")), way, p, money, amount, recharge);
        orders.put(no, o);
        return o;
    }

    private static JSONObject orderData(Order o) {
        JSONObject d = new JSONObject(true);
        d.put("order_no", o.orderNo);
        d.put("payamount", money(o.amount));
        return d;
    }

    /** The member's coupon named by coupon_id (0: none), checked against this payment (a 宇币 top-up takes type 5). */
    private MyCoupon useable(Account a, Map<String, String> p, BigDecimal money, boolean recharge) {
        int id = num(p.get("coupon_id"));
        if (id == 0) return null;
        MyCoupon c = myCoupon(a, id);
        if (c == null) throw new ApiError("优惠券不存在");
        if (c.used) throw new ApiError("优惠券已使用");
        if (expired(c.c)) throw new ApiError("优惠券已过期");
        if (c.c.condition.compareTo(money) > 0) throw new ApiError("未满足优惠券使用条件");
        boolean fits = recharge ? c.c.type == 5 : c.c.type == 6 || c.c.type == 4 || (c.c.type == 1 && scene(a) == 1);
        if (!fits) throw new ApiError("该优惠券不能用于本次支付");
        return c;
    }

    /** Type 4 multiplies points and takes nothing off. */
    private static BigDecimal deduction(MyCoupon c) {
        return c == null || c.c.type == 4 ? BigDecimal.ZERO : c.c.value;
    }

    private static MyCoupon myCoupon(Account a, int id) {
        if (a != null) for (MyCoupon m : a.coupons) if (m.id == id) return m;
        return null;
    }

    private static MyCoupon held(Account a, Coupon c) {
        for (MyCoupon m : a.coupons) if (m.c == c) return m;
        return null;
    }

    /** 1 until the member has a paid game order, then 2. */
    private int scene(Account a) {
        for (Order o : orders.values()) if (o.paid && !o.recharge && o.memId.equals(a.memId)) return 2;
        return 1;
    }

    private static BigDecimal rate(int scene) {
        return (scene == 1 ? FIRST_MEM_RATE : MEM_RATE).divide(BigDecimal.TEN);
    }

    private static boolean expired(Coupon c) {
        return c.end.compareTo(time(System.currentTimeMillis())) < 0;
    }

    private JSONObject user(Account a) {
        JSONObject o = new JSONObject(true);
        o.put("uid", a.uid); o.put("mem_id", a.memId); o.put("username", a.username); o.put("nickname", a.nickname);
        o.put("phone", a.phone); o.put("avatar", a.avatar); o.put("balance", a.balance);
        JSONArray subs = new JSONArray();
        for (Map.Entry<String, String> e : a.subaccounts.entrySet()) subs.add(sub(e.getKey(), e.getValue()));
        JSONObject login = new JSONObject(true);
        login.put("subaccount", subs);
        o.put("loginbean", login);
        return o;
    }

    private static JSONObject sub(String memId, String nickname) {
        JSONObject o = new JSONObject(true);
        o.put("mem_id", memId); o.put("nickname", nickname);
        return o;
    }

    private String page(String name) { return base + "/index.php?action=web.page&name=" + name; }

    private String icon(String name) { return base + "/index.php?action=web.icon&name=" + name; }

    private Account find(String name) {
        if (empty(name)) return null;
        for (Account a : accounts.values()) if (a.username.equals(name)) return a;
        return byPhone(name);
    }

    private Account byPhone(String phone) {
        for (Account a : accounts.values()) if (!empty(a.phone) && a.phone.equals(phone)) return a;
        return null;
    }

    private Account member(Map<String, String> p) {
        String memId = sessions.get(nz(p.get("token")));
        if (memId == null) throw new ApiError("登录已失效，请重新登录");
        return accounts.get(memId);
    }

    /** Checks the code last sent to this phone and uses it up. */
    private void useCode(String phone, String code) {
        String[] s = smsCodes.get(phone);
        if (s == null || empty(code) || !s[0].equals(code.trim())
                || System.currentTimeMillis() - Long.parseLong(s[1]) > SMS_TTL_MS) throw new ApiError("验证码错误或已过期");
        smsCodes.remove(phone);
    }

    private static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (empty(v)) throw new ApiError("缺少参数：" + key);
        return v;
    }

    private static String phone(Map<String, String> p) {
        String m = nz(p.get("phone")).trim();
        if (!m.matches("1\\d{10}")) throw new ApiError("手机号格式不正确");
        return m;
    }

    private static String pwd(Map<String, String> p, String key) {
        String v = nz(p.get(key));
        if (v.length() < 6 || v.length() > 20) throw new ApiError("密码长度为6~20位");
        return v;
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(nz(s).trim());
            if (b.signum() > 0 && b.compareTo(new BigDecimal("100000")) <= 0) return b;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiError("金额错误");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(nz(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONObject ok(String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("status", "1"); o.put("msg", msg);
        if (data != null) o.put("data", data);
        return o;
    }

    /** A 48x48 PNG of one colour taken from the name; selected icons ("_sel") are blue. */
    private static Resp png(String name) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = name.endsWith("_sel") ? 0x4366FF : (name.hashCode() & 0x7F7F7F) | 0x404040;
        for (int y = 0; y < 48; y++) for (int x = 0; x < 48; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new Resp(200, "image/png", out.toByteArray());
    }

    private static long seconds(String time) throws Exception { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000; }


    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        Resp r;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8), p);
            form(ex.getRequestURI().getRawQuery(), p); // the URL's action and appid win over the form's
            synchronized (this) {
                r = dispatch(ex.getRequestURI().getPath(), p);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            r = json(500, error("服务器错误"));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
        ex.close();
    }

    private Resp dispatch(String path, Map<String, String> p) throws Exception {
        String action = nz(p.get("action"));
        Route route = "/index.php".equals(path) ? routes.get(action) : null;
        if (route == null) return json(404, error("接口不存在"));
        requests.add(new Object[]{action, new LinkedHashMap<>(p)});
        try {
            Object out = route.handle(p);
            return out instanceof Resp ? (Resp) out : json(200, (JSONObject) out);
        } catch (ApiError e) {
            return json(200, error(e.getMessage()));
        }
    }

    private static JSONObject error(String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", "0"); o.put("msg", msg);
        return o;
    }
}
