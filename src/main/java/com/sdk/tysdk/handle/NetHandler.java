/*
 * Gathers each server call into a static method that builds form fields and calls post with a
 * Reply. The Reply turns a successful reply into the callback's result and stores any session data
 * in TYAppService or TYRCode. post parses the status, runs that Reply inside one try block, and
 * maps every failure to an OnetError message. Calls made before login carry no token, and methods
 * that take the older NetCallBack are adapted through wrap. Payments share one field set, and
 * Alipay is the only flow that continues on a worker thread and reports through a Handler.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.sdk.tysdk.bean.DiscountInformationBean;
import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.SpaySmallBean;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.LG;
import com.tygrm.sdk.constan.TYRCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URLDecoder;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求：以表单 POST 到 UrlManager 的接口（已登录时带 token），
 * 回复为 {"status":"1","msg":"…","data":…}，status 为 "1" 表示成功，否则把 msg 作为 OnetError 交给失败回调。
 * 回调都在主线程；回调可以为 null。
 */
public final class NetHandler {
    /**
     * Also used as the OkGo request tag, so these requests can be cancelled as a group by that
     * tag.
     */
    private static final String TAG = "NetHandler";

    /** 从成功的回复中取出交给回调的结果，也在这里更新 TYAppService 的会话数据 */
    private interface Reply<T> {
        T take(JSONObject reply) throws Exception;
    }

    /**
     * The token is added only when it is non-empty. Methods that start from a bare HttpParams
     * either send no token or pass one explicitly.
     */
    private static HttpParams params() {
        HttpParams p = new HttpParams();
        if (!TextUtils.isEmpty(TYAppService.token)) {
            p.put("token", TYAppService.token);
        }
        return p;
    }

    private static <T> void post(final String url, HttpParams params, final Reply<T> reply, final NewNetCallBack<T> cb) {
        OkGo.post(url).tag(TAG).params(params).execute(new StringCallback() {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                T result;
                try {
                    JSONObject json = JSON.parseObject(body);
                    // Success requires the status text "1". A failure with an empty msg is
                    // reported as "请求失败".
                    if (!"1".equals(json.getString("status"))) {
                        String msg = json.getString("msg");
                        fail(cb, TextUtils.isEmpty(msg) ? "请求失败" : msg);
                        return;
                    }
                    // Running take inside the try means missing fields or bad JSON come back as a
                    // failure instead of a crash.
                    result = reply.take(json);
                } catch (Exception e) {
                    LG.e(TAG, url + " : " + e);
                    fail(cb, "数据解析错误");
                    return;
                }
                // onSuccess is called outside the try, so an exception inside the caller's own
                // callback is not turned into a failure.
                if (cb != null) {
                    cb.onSuccess(result);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                LG.e(TAG, url + " : " + e);
                // A transport error gets one fixed message; the details go only to the log.
                fail(cb, "网络连接失败，请检查网络");
            }
        });
    }

    private static void fail(NewNetCallBack<?> cb, String msg) {
        if (cb != null) {
            cb.onFail(new OnetError(msg));
        }
    }

    /**
     * Adapts the older callback style. A null callback stays null, and the failure object handed
     * to onInitFail is an OnetError.
     */
    private static <T> NewNetCallBack<T> wrap(final NetCallBack cb) {
        if (cb == null) {
            return null;
        }
        return new NewNetCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                cb.onInitSuccess(t);
            }

            @Override
            public void onFail(OnetError error) {
                cb.onInitFail(error);
            }
        };
    }

    /** 整个回复的 JSON 文本（调用方读顶层的 status） */
    private static String whole(JSONObject reply) {
        return reply.toJSONString();
    }

    /**
     * Parses the "data" field's text again into the requested bean class.
     */
    private static <T> T data(JSONObject reply, Class<T> clazz) {
        return JsonUtil.parseJsonToBean(reply.getString("data"), clazz);
    }

    /**
     * Replaces the shared user object and mem_id. Missing data throws, which reaches the caller as
     * a parse error.
     */
    private static TYUserInfo setUser(JSONObject reply) {
        TYUserInfo info = data(reply, TYUserInfo.class);
        TYAppService.tyuserinfo = info;
        TYAppService.mem_id = info.getMem_id();
        return info;
    }

    public static void InitAllData(Context context) {
        InitAllData(context, null);
    }

    /**
     * 初始化数据：取 SDK 配置
     */
    public static void InitAllData(Context context, NewNetCallBack<NewInitSdkBean> cb) {
        post(UrlManager.SdkInit(), params(), reply -> {
            // The same data object is used twice: once as the bean and once for the optional
            // appid.
            JSONObject data = reply.getJSONObject("data");
            NewInitSdkBean bean = JsonUtil.parseJsonToBean(data.toJSONString(), NewInitSdkBean.class);
            TYAppService.sNewInitSdkBean = bean;
            if (data.containsKey("appid")) {
                TYAppService.appid = data.getString("appid");
            }
            // The init flag is set only after parsing succeeds; a failed request leaves it as it
            // was.
            TYAppService.sIsInitSuccess = true;
            return bean;
        }, cb);
    }

    /**
     * 账号登录，成功后保存 token 和用户信息
     */
    public static void login(String name, String pass, NewNetCallBack<TYUserInfo> cb) {
        // Sends no existing token, because login creates the session.
        HttpParams p = new HttpParams();
        p.put("username", name);
        p.put("password", pass);
        post(UrlManager.getAppLogin(), p, reply -> {
            TYUserInfo info = setUser(reply);
            // The token is read from the same data object, after the user fields have been stored.
            TYAppService.token = reply.getJSONObject("data").getString("token");
            return info;
        }, cb);
    }

    public static void Logout(NewNetCallBack<String> cb) {
        post(UrlManager.logout(), params(), NetHandler::whole, cb);
    }

    /**
     * 宇币和余额
     */
    public static void getpayaccount(NewNetCallBack<NewZJInfo> cb) {
        post(UrlManager.getpayaccount(), params(), reply -> {
            NewZJInfo info = data(reply, NewZJInfo.class);
            // Both amounts are built from text. A null or non-numeric value throws, and the caller
            // gets a parse-error failure.
            TYAppService.usertyb = new BigDecimal(info.tyb_num);
            TYAppService.usermoney = new BigDecimal(info.balance);
            return info;
        }, cb);
    }

    /**
     * 充值比例、场景和可用的支付方式
     */
    public static void getRate(NewNetCallBack<TYGameRateData> cb) {
        post(UrlManager.getRate(), params(), reply -> {
            TYGameRateData rate = data(reply, TYGameRateData.class);
            // Copies the rates and both pay-method lists to TYAppService and the scene to TYRCode,
            // for pay screens that read them later.
            TYAppService.rate = rate.rate;
            TYAppService.payway = rate.payway;
            TYAppService.tyb_payway = rate.tyb_payway;
            TYRCode.scene = rate.getScene();
            return rate;
        }, cb);
    }

    /**
     * 新消息提醒，成功时为 data 的 JSON 文本（gift、coupon、system）
     */
    public static void getNewMsgNotice(NewNetCallBack<String> cb) {
        post(UrlManager.getNewMsgNoticeUrl(), params(), reply -> reply.getString("data"), cb);
    }

    public static void NewAccountRegiste(String account, String pwd, NewNetCallBack<String> cb) {
        HttpParams p = new HttpParams();
        p.put("username", account);
        p.put("password", pwd);
        // Account and phone registration post to the same address and differ only in the fields
        // sent.
        post(UrlManager.getUserTelRgistAndLogin(), p, NetHandler::whole, cb);
    }

    public static void NewPhoneRegiste(String phone, String pwd, String code, NewNetCallBack<String> cb) {
        HttpParams p = new HttpParams();
        p.put("phone", phone);
        p.put("password", pwd);
        p.put("code", code);
        post(UrlManager.getUserTelRgistAndLogin(), p, NetHandler::whole, cb);
    }

    /**
     * 发送短信验证码，template 为短信模板
     */
    public static void SendMsg(String phone, String template, NewNetCallBack<String> cb) {
        HttpParams p = params();
        p.put("phone", phone);
        p.put("template", template);
        post(UrlManager.getMSGCodeUrl(), p, NetHandler::whole, cb);
    }

    /**
     * 绑定手机时发送验证码
     */
    public static void sendMessage(String phone, NewNetCallBack<String> cb) {
        HttpParams p = params();
        p.put("phone", phone);
        post(UrlManager.getBindPhoneCode(), p, NetHandler::whole, cb);
    }

    /**
     * 用手机验证码重设密码
     */
    public static void bindNewPWD(String phone, String pass, String code, NetCallBack cb) {
        // The password reset is sent without a session token, and only phone, password and code
        // identify the user.
        HttpParams p = new HttpParams();
        p.put("phone", phone);
        p.put("password", pass);
        p.put("code", code);
        post(UrlManager.bindNewPWD(), p, NetHandler::whole, wrap(cb));
    }

    public static void changePwd(String oldPwd, String newPwd, NewNetCallBack<String> cb) {
        HttpParams p = params();
        p.put("oldpassword", oldPwd);
        p.put("newpassword", newPwd);
        post(UrlManager.getChangePwdUrl(), p, NetHandler::whole, cb);
    }

    public static void bindPhone(final String phone, String code, NewNetCallBack<String> cb) {
        HttpParams p = params();
        p.put("phone", phone);
        p.put("code", code);
        // The cached phone is changed only after the server has confirmed the binding.
        post(UrlManager.getBindPhoneUrl(), p, reply -> {
            if (TYAppService.tyuserinfo != null) {
                TYAppService.tyuserinfo.setPhone(phone);
            }
            return whole(reply);
        }, cb);
    }

    /**
     * 修改头像或昵称，空的一项不修改
     */
    public static void nickNameAvatar(String avatar, String nickname, NetCallBack cb) {
        HttpParams p = params();
        p.put("avatar", avatar);
        p.put("nickname", nickname);
        post(UrlManager.getUserInfoSet(), p, NetHandler::whole, wrap(cb));
    }

    /**
     * mem_id 为空时新建小号（user.createsubaccount），否则给该小号改名（user.changesubaccount）；
     * 成功时为 data 的 JSON 文本（subaccount）
     */
    public static void addNewmmId(String name, String mem_id, NewNetCallBack<String> cb) {
        HttpParams p = params();
        p.put("nickname", name);
        p.put("mem_id", mem_id);
        // For example, an empty mem_id creates a sub account with the given nickname, while "123"
        // renames sub account 123.
        String url = TextUtils.isEmpty(mem_id) ? UrlManager.getAddidurl() : UrlManager.getSetdefaultId();
        post(url, p, reply -> reply.getString("data"), cb);
    }

    /**
     * 我的优惠券，type 0 为全部，1 为可用
     */
    public static void getMyCouponList(String token, String appid, int type, NewNetCallBack<MyCouponListBean> cb) {
        HttpParams p = new HttpParams();
        p.put("token", token);
        p.put("appid", appid);
        p.put("type", type);
        // Unlike most calls, the whole reply is parsed into MyCouponListBean, not just its data
        // field.
        post(UrlManager.getMyCouponUrl(), p, reply -> JsonUtil.parseJsonToBean(reply.toJSONString(), MyCouponListBean.class), cb);
    }

    public static void getPromotion(String token, String appid, NewNetCallBack<DiscountInformationBean> cb) {
        HttpParams p = new HttpParams();
        p.put("token", token);
        p.put("appid", appid);
        post(UrlManager.getpromotion(), p, reply -> data(reply, DiscountInformationBean.class), cb);
    }

    public static void getCoupon(int couponId, String token, String appid, NewNetCallBack<String> cb) {
        HttpParams p = new HttpParams();
        p.put("token", token);
        p.put("appid", appid);
        p.put("coupon_id", couponId);
        post(UrlManager.getCouponUrl(), p, NetHandler::whole, cb);
    }

    public static void getNewsList(String token, int type, int page, NewNetCallBack<NewsListBean> cb) {
        HttpParams p = new HttpParams();
        p.put("token", token);
        p.put("type", type);
        p.put("page", page);
        post(UrlManager.getNewsList(), p, reply -> data(reply, NewsListBean.class), cb);
    }

    /**
     * setting 为 "read" 或 "deleted"
     */
    public static void newsSetting(String token, String setting, int m_id, NewNetCallBack<String> cb) {
        HttpParams p = new HttpParams();
        p.put("token", token);
        p.put("setting", setting);
        p.put("m_id", m_id);
        post(UrlManager.newsSetting(), p, NetHandler::whole, cb);
    }

    /**
     * 本游戏的礼包，已领取的 hasgetgift 为 "1"
     */
    public static void getGameGift(NewNetCallBack<GiftListBean> cb) {
        post(UrlManager.getGameGiftUrl(), params(), reply -> data(reply, GiftListBean.class), cb);
    }

    /**
     * 领取礼包，成功时为礼包码
     */
    public static void getGift(String giftId, NewNetCallBack<String> cb) {
        HttpParams p = params();
        p.put("gift_id", giftId);
        // The gift code is nested inside data; a missing data object throws and is reported as a
        // parse error.
        post(UrlManager.getGiftUrl(), p, reply -> reply.getJSONObject("data").getString("code"), cb);
    }

    /**
     * 已领取的礼包的礼包码
     */
    public static void showGift(String giftId, NewNetCallBack<String> cb) {
        HttpParams p = params();
        p.put("gift_id", giftId);
        post(UrlManager.getMyListGiftUrl(), p, reply -> reply.getJSONObject("data").getString("code"), cb);
    }

    /**
     * 清除红点，key 如 "gamecirclenew"
     */
    public static void ClearMsgNew(String key, NewNetCallBack<String> cb) {
        HttpParams p = params();
        p.put("key", key);
        post(UrlManager.getMSGClearUrl(), p, NetHandler::whole, cb);
    }

    /**
     * 上传图片（Base64），成功时为 data 的 JSON 文本（id、url）
     */
    public static void uploadFile(final String filePath, final NewNetCallBack<String> cb) {
        // The token is captured on the calling thread before the worker thread starts.
        final HttpParams p = params();
        // The file is read on its own thread so large images do not block the caller.
        new Thread(() -> {
            File file = new File(filePath);
            // The buffer is sized to the file length reported at this moment.
            byte[] bytes = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int n = 0;
                // A single read may return fewer bytes than asked for, so the loop continues until
                // the buffer is full or the stream ends.
                while (n < bytes.length) {
                    int r = in.read(bytes, n, bytes.length - n);
                    if (r < 0) {
                        break;
                    }
                    n += r;
                }
            } catch (Exception e) {
                LG.e(TAG, "uploadFile : " + e);
                // The failure is posted through OkGo's delivery handler, the same one that
                // delivers replies, so the callback runs where the other results do.
                OkGo.getInstance().getDelivery().post(() -> fail(cb, "读取图片失败"));
                return;
            }
            p.put("filename", file.getName());
            // NO_WRAP keeps the Base64 text on one line without breaks.
            p.put("file", Base64.encodeToString(bytes, Base64.NO_WRAP));
            // Sending from the worker thread is fine because OkGo queues the request itself.
            post(UrlManager.uploadFile_64(), p, reply -> reply.getString("data"), cb);
        }).start();
    }

    /**
     * Shared payment fields. money is sent as Double text, so 6.0 becomes "6.0", while price keeps
     * the caller's formatting, such as "5.50".
     */
    private static HttpParams payParams(String roleid, Double money, String price, String productname, String productdesc,
                                        String remark, String serverid, String attach, String payWay, int couponId) {
        HttpParams p = params();
        p.put("roleid", roleid);
        p.put("money", String.valueOf(money));
        p.put("price", price);
        p.put("productname", productname);
        p.put("productdesc", productdesc);
        p.put("remark", remark);
        p.put("serverid", serverid);
        p.put("attach", attach);
        p.put("payway", payWay);
        // A coupon_id of 0 is sent when no coupon applies.
        p.put("coupon_id", couponId);
        return p;
    }

    /**
     * 支付宝下单：alipay 在工作线程调起支付宝，结果以 what=1000 发给 handler；
     * alipayh5、z_pay_ali_pay 把支付地址交给 onInitSuccess
     */
    public static void Alipay(final Activity activity, String roleid, Double money, String price, String productname,
                              String productdesc, String remark, String serverid, String attach, final String payWay,
                              int couponId, final Handler handler, final NetCallBack cb) {
        HttpParams p = payParams(roleid, money, price, productname, productdesc, remark, serverid, attach, payWay, couponId);
        post(UrlManager.getpaygame(), p, reply -> {
            JSONObject data = reply.getJSONObject("data");
            // The result depends on the pay way: a URL for alipayh5, a decoded URL for
            // z_pay_ali_pay, and the signed order string pay_info for any other way.
            if ("alipayh5".equals(payWay)) {
                return data.getString("pay_url");
            }
            if ("z_pay_ali_pay".equals(payWay)) {
                return URLDecoder.decode(data.getJSONObject("zpayconfig").getString("url"), "UTF-8");
            }
            return data.getString("pay_info");
        }, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(final String s) {
                // The two web ways finish here, because the caller opens the URL itself.
                if ("alipayh5".equals(payWay) || "z_pay_ali_pay".equals(payWay)) {
                    if (cb != null) {
                        cb.onInitSuccess(s);
                    }
                    return;
                }
                // PayTask.pay blocks until Alipay returns, so it runs on a new thread. Its result
                // string reaches the handler with code 1000.
                new Thread(() -> {
                    String result = new PayTask(activity).pay(s, true);
                    handler.sendMessage(handler.obtainMessage(1000, result));
                }).start();
            }

            @Override
            public void onFail(OnetError error) {
                if (cb != null) {
                    cb.onInitFail(error);
                }
            }
        });
    }

    /**
     * 官方微信下单，结果带在浏览器打开的支付地址
     */
    public static void WXPay(String roleid, Double money, String price, String productname, String productdesc,
                             String remark, String serverid, String attach, int couponId, NewNetCallBack<WXGFBean> cb) {
        // The pay way is fixed to "officialweixin"; the caller does not choose it.
        HttpParams p = payParams(roleid, money, price, productname, productdesc, remark, serverid, attach, "officialweixin", couponId);
        post(UrlManager.getpaygame(), p, reply -> data(reply, WXGFBean.class), cb);
    }

    /**
     * 微信下单：spay_small 得 SpaySmallBean，z_pay_wei_xin 得 ZYFPayBean，其余（威富通、现在支付）得 WFTData
     */
    public static void WFTpay(Activity activity, String roleid, Double money, String price, int couponId, String productname,
                              String productdesc, String remark, String serverid, String attach, final String payWay,
                              NetCallBack cb, boolean nowPay) {
        HttpParams p = payParams(roleid, money, price, productname, productdesc, remark, serverid, attach, payWay, couponId);
        // The bean class is picked by pay way so the caller can cast the result it receives.
        post(UrlManager.getpaygame(), p, reply -> {
            if ("spay_small".equals(payWay)) {
                return data(reply, SpaySmallBean.class);
            }
            if ("z_pay_wei_xin".equals(payWay)) {
                return data(reply, ZYFPayBean.class);
            }
            return data(reply, WFTData.class);
        }, wrap(cb));
    }

    /**
     * 宇币支付，payPass 为支付密码
     */
    public static void TYBPay(String roleid, Double money, String price, String productname, String productdesc,
                              String remark, String serverid, String attach, String payPass, int couponId, NetCallBack cb) {
        // The pay way is fixed to "gamepay" and the request goes to its own address, with the pay
        // password added as paypassword.
        HttpParams p = payParams(roleid, money, price, productname, productdesc, remark, serverid, attach, "gamepay", couponId);
        p.put("paypassword", payPass);
        post(UrlManager.getRepTYBpay(), p, NetHandler::whole, wrap(cb));
    }
}
