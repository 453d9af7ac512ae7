/*
 * Runs the game top-up screen: it reads the order from the fragment arguments, loads the pay-way
 * and rate config, builds the pay-method row, fetches coupons, and keeps the amount to pay in
 * price. setData derives price from mParam.money, discountValue and TYAppService.rate, and each
 * selection, coupon event or checkbox change calls it again. toPay reads payType, price and the
 * coupon choice, then dispatches to goAlipay, goWxPay or payYXB. Each outcome is reported through
 * AppUtils.onPayReqSuc or onPayReqFail. Coupon choices from the discount page arrive as
 * MyCouponEvent and NoSelectEvent on the main thread.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import com.sdk.tysdk.adapter.PayListAdapter;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.SpaySmallBean;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.WXGFBean;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.WaterMarkText;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.LG;
import com.brasaren.pay.AlipayResult;
import com.sdk.tysdk.utils.Ry;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tygrm.sdk.constan.TYRCode;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 游戏充值
 */
@SuppressLint("ValidFragment")
public class GamePayFragment extends NewBaseF implements PayListAdapter.IPayType {
    /**
     * Created only after NetHandler.getRate succeeds; it reports grid selections back through
     * payType(String, int, String).
     */
    private PayListAdapter adapter;

    /**
     * Taken from canAlipayH5() in the rate callback; goAlipay copies it into a local before
     * starting the order.
     */
    private boolean alipayh5;
    /**
     * Order being paid, read from the "param" argument in onCreateView; its money (a Double) is
     * the base for every price, points and coupon check below.
     */
    private TYPayParam mParam;
    private View mNo_land_view;
    private TextView mPrice, mNeedPay, mCurrentZK, mYb_count1,
            mNo_land_topay;
    private ImageView tysdkn_recharge_icon_discount;

    private GridView tysdkn_pay_gridview;
    /**
     * 1 for the Alipay codes, 2 for the WeChat codes, 3 for the in-game currency (宇币), as mapped
     * in switchPayMethod; toPay acts on 1 to 3 only, and 3 also switches off the rate and points
     * display in setData.
     */
    private int payType;
    /**
     * Amount to pay as a two-decimal string, written only by setData; toPay compares it with zero,
     * and the NetHandler pay calls send it next to mParam.money.
     */
    private String price;
    /**
     * Pay-way codes as they appear in TYGameRateData.payway; switchPayMethod and showItemPayMethod
     * group them into the three pay types.
     */
    public static final String SPAY_SMALL = "spay_small";//威富通小程序支付
    public static final String GAMEPAY = "gamepay";
    public static final String Z_PAY_ALI_PAY = "z_pay_ali_pay";
    public static final String Z_PAY_WEI_XIN = "z_pay_wei_xin";
    public static final String WEIXIN = "weixin";
    public static final String ALIPAY = "alipay";
    public static final String FU_IOU_SMALL = "fu_iou_small";
    public static final String NOWWEIXIN = "nowweixin";
    public static final String PTB = "ptb";
    public static final String ALIPAYH5 = "alipayh5";
    public static final String OFFWEIXIN = "officialweixin";
    public static final String TAG = "GamePayFragment";
    /**
     * Set once the rate config reports canNOW; goWxPay then skips its wait dialog, passes the flag
     * to WFTpay and routes the result to mIpaynowplugin.
     */
    private boolean nowPAY = false;
    private CheckBox tysdkn_cb_choose_coupon;
    /**
     * Coupon currently chosen on the discount page; set by MyCouponEvent, cleared by
     * NoSelectEvent, and null means no coupon, which makes isCondition false.
     */
    private MyCouponListBean.DataBean dataBean;

    private TextView tysdkn_tv_cz_history, tysdkn_tv_cz_integral,
            tysdkn_tv_use_coupon, tysdkn_recharge_tv_cotent,
            tysdkn_recharge_tv_discount, tysdkn_game_pay_jf;
    private LinearLayout tysdkn_ll_game_pay_jf, tysdkn_rg_pay_list_layout;
    private RelativeLayout tysdkn_rl_pay_page, tysdkn_layout_game_pay_zk, tysdkn_tv_game_pay_change_discount;
    private ProgressBar tysdkn_pb;
    /**
     * True only while the coupon box is checked and the chosen coupon meets its condition; it
     * decides whether discountValue takes the coupon value.
     */
    private boolean checkFlag = false;
    private ImageView tysdkn_game_pay_vip_dialog, tysdkn_game_pay_jf_dialog;
    /**
     * The single "支付中" dialog; showDialog replaces it, dismissDialog and onDestroyView close it.
     */
    private AlertDialog show;
    /**
     * Yuan taken off mParam.money before the rate is applied in setData; it stays 0 for type-4
     * coupons, which add points instead of lowering the price.
     */
    private double discountValue = 0;
    /**
     * "#.00" writes no leading zero below 1, so 0.5 becomes ".50"; the code prepends "0" before
     * parsing or showing such values.
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    private WaterMarkText tysdkn_water_mark_tv1, tysdkn_water_mark_tv2,
            tysdkn_water_mark_tv3, tysdkn_water_mark_tv4,
            tysdkn_water_mark_tv5, tysdkn_water_mark_tv6;
    /**
     * Null until getRate succeeds; goAlipay, goWxPay and the coupon handlers read it without a
     * null check, so they expect the config to be loaded.
     */
    private TYGameRateData tyGameRateData;
    /**
     * Coupon id sent with the pay request; toPay sets it just before dispatching, 0 meaning no
     * coupon.
     */
    int coupon_id;
    /**
     * Created in the rate callback only when canNOW is true, so the nowPAY branch of goWxPay
     * checks it for null.
     */
    private IpaynowPlugin mIpaynowplugin;

    private void AlipayH5() {
    }

    /**
     * Receives the Alipay SDK result that NetHandler.Alipay posts here. For what 1000, status 9000
     * reports success, 8000 reports "支付结果确认中" as a failure, and any other status reports failure;
     * any other what is reported as an interrupted payment.
     */
    @SuppressLint("HandlerLeak")
    private Handler aliHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1000: {
                    // getResult must run before getResultStatus, which reads the status it parsed
                    // from msg.obj.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        AppUtils.onPayReqFail(getActivity(), "支付结果确认中", mParam.money);
                    } else {
                        AppUtils.onPayReqFail(getActivity(), "支付失败", mParam.money);
                    }
                    break;
                }
                default: {
                    AppUtils.onPayReqFail(getActivity(), "支付取消或者支付过程供遇到的问题,中断了支付", mParam.money);
                    break;
                }
            }
        }
    };

    /**
     * Code of the selected pay way; set to the first config entry when rates load, then changed by
     * switchPayMethod, payType(...) or goWxPay's mini-program check.
     */
    String payWay = "";

    public GamePayFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * Click handler for one pay type: it applies the type through choosice and then re-checks the
     * chosen coupon against it. A coupon that fits gets the box checked; one that does not is
     * unchecked with a red notice, except a type-4 coupon, which is left unchanged.
     */
    private class PayTypeClick implements View.OnClickListener {

        int type;

        public PayTypeClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            choosice(type);
            if (isCondition()) {

                tysdkn_cb_choose_coupon.setChecked(true);
            } else if (dataBean != null && dataBean.getType() != 4) {
                tysdkn_cb_choose_coupon.setChecked(false);
                tysdkn_tv_use_coupon.setText(Html
                        .fromHtml("<font color=#F4340E>" + "不满足使用条件"
                                + "</font>"));
            }
        }
    }

    /**
     * Runs the click path with a null view, which onClick never reads, so the first selection gets
     * the same coupon re-check as a user click.
     */
    void firstChoose(int type) {
        clearStatue();
        new PayTypeClick(type).onClick(null);
    }

    /**
     * Applies a pay type to the screen and ends in setData so price follows it. Types 1 and 2 show
     * the points line, show the points row only when bonus_points is positive, and enable the
     * coupon selector. Type 3 hides points and the selector. Type 4 only stores the type.
     */
    void choosice(int choose) {
        clearStatue();
        switch (choose) {
            case 1:
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                payType = 1;
                if (tyGameRateData != null
                        && tyGameRateData.getBonus_points() > 0) {
                    tysdkn_ll_game_pay_jf.setVisibility(View.VISIBLE);
                } else {
                    tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                }
                tysdkn_recharge_icon_discount
                        .setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                tysdkn_tv_game_pay_change_discount.setClickable(true);
                tysdkn_recharge_tv_discount.setVisibility(View.VISIBLE);
                tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                break;
            case 2:
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                payType = 2;
                if (tyGameRateData != null
                        && tyGameRateData.getBonus_points() > 0) {
                    tysdkn_ll_game_pay_jf.setVisibility(View.VISIBLE);
                } else {
                    tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                }
                tysdkn_recharge_icon_discount
                        .setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                tysdkn_tv_game_pay_change_discount.setClickable(true);
                tysdkn_recharge_tv_discount.setVisibility(View.VISIBLE);
                tysdkn_tv_game_pay_change_discount.setVisibility(View.VISIBLE);
                break;
            case 3:
                payType = 3;
                tysdkn_game_pay_jf.setVisibility(View.INVISIBLE);
                tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                tysdkn_tv_game_pay_change_discount.setVisibility(View.GONE);
                break;

            case 4:
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                payType = 4;
                break;
        }
        setData();
    }

    void clearStatue() {

    }

    /**
     * Reads the order, inflates and binds the layout (initView also starts the rate request), then
     * requests the currency balance and finally the coupon list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mParam = (TYPayParam) getArguments().getSerializable("param");
        if (mParam != null) {
            LG.e("tysdk_pay_param", mParam.toString());
        }
        View view = inflater.inflate(
                Ry.layout.tysdkn_game_recharge_content, null, false);
        initView(view);
        // A clickable root consumes touches so they do not reach views beneath this fragment.
        view.setClickable(true);
        // Replaces the cached balance set in initView with the server value; an empty tyb_num
        // leaves the cached text, and a failure is ignored.
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {

            @Override
            public void onSuccess(NewZJInfo s) {
                String tyb_num = s.tyb_num;
                if (!TextUtils.isEmpty(tyb_num)) {
                    String html = "<font color='#ffffff' size='11sp'>" + "我的宇币: "
                            + "</font>" + "<font color='#E6454A' size='11sp'>"
                            + tyb_num.toString() + "个" + "</font>";
                    mYb_count1.setText(tyb_num.toString() + "个");
                }
            }

            @Override
            public void onFail(OnetError e) {

            }
        });
        doChargeChoose();
        return view;
    }

    /**
     * Number of coupons that doChargeAuto found usable; handler message 1 prints it and
     * NoSelectEvent checks it for zero.
     */
    private int max = 0;
    /**
     * UI updates for the coupon summary: 419 shows zero coupons and disables the selector, 2
     * disables the selector without changing the text, 1 shows max and enables the selector.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 419:
                    Log.e("TAG", "" + max + "______419");
                    tysdkn_recharge_tv_cotent.setText(Html
                            .fromHtml("有" + "<font color='#F4340E'> " + 0
                                    + " </font>" + "张优惠券可用"));
                    tysdkn_recharge_icon_discount
                            .setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(false);
                    break;
                case 2:
                    Log.e("TAG", "" + max + "______2");
                    tysdkn_recharge_icon_discount
                            .setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                    tysdkn_tv_game_pay_change_discount.setClickable(false);
                    break;
                case 1:
                    Log.e("TAG", "" + max + "______1");
                    tysdkn_recharge_tv_cotent.setText(Html
                            .fromHtml("有" + "<font color='#F4340E'> " + max
                                    + " </font>" + "张优惠券可用"));
                    tysdkn_recharge_icon_discount
                            .setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount);
                    tysdkn_tv_game_pay_change_discount.setClickable(true);
                    break;
            }
        }

        ;
    };

    // 统计可用的优惠券数量并刷新提示
    private void doChargeAuto(MyCouponListBean bean) {

        setData();

        if (bean == null || bean.getData().size() <= 0) {
            handler.sendEmptyMessage(419);
            return;
        }

        Log.e("TAG", bean.toString());
        List<MyCouponListBean.DataBean> dataBeans = bean.getData();
        List<MyCouponListBean.DataBean> availableDataBeans = new ArrayList();
        Log.d(TAG, price + "==price");
        Float newPrice = Float.parseFloat(price);
        Log.d(TAG, newPrice + "==newPrice");
        for (MyCouponListBean.DataBean dataBean : dataBeans) {

            if (Float.parseFloat(dataBean.getCondition()) <= mParam.money) {
                if (dataBean.getType() == 6
                        || (dataBean.getType() == 1 && TYRCode.scene == 1)
                        || (dataBean.getType() == 4)//积分回馈方式

                        ) {
                    availableDataBeans.add(dataBean);
                    max++;
                }
            }
        }
        handler.sendEmptyMessage(1);
        if (max != 0) {
            return;
        }
        handler.sendEmptyMessage(2);
    }

    /**
     * Requests the first page of the user's coupons for the current token and app; a failure is
     * only logged, so the coupon row keeps its layout state.
     */
    private void doChargeChoose() {
        // 获取优惠券列表
        NetHandler.getMyCouponList(TYAppService.token, TYAppService.appid, 1,
                new NewNetCallBack<MyCouponListBean>() {

                    @Override
                    public void onSuccess(MyCouponListBean bean) {
                        Log.e("TAG", bean.toString());
                        doChargeAuto(bean);
                    }

                    @Override
                    public void onFail(OnetError e) {
                        Log.e("TAG", e.toString());
                    }
                });
    }

    /**
     * Starts an Alipay order unless the config says to send the user to the app, in which case a
     * dialog with noalipay_text is shown instead. The order request gets aliHandler for SDK
     * results and a callback for the server reply.
     */
    private void goAlipay() {
        if (tyGameRateData.canGoAppAlipay()) {
            Dialogs.toAppPayDialog(getActivity(), 1,
                    TYAppService.sNewInitSdkBean.noalipay_text);
            return;
        }

        Activity act = getActivity();
        if (act == null) {
            Log.e(TAG, "goalipay act is null");
        }
        boolean alipayh5 = this.alipayh5;
        final AlertDialog waitDialog = showDialog();
        String strPrice = null;
        Log.d(TAG, "price==" + price + "discountValue==" + discountValue);
        Double newPrice = Double.valueOf(df.format(Float
                .parseFloat(price) - discountValue));
        if (newPrice >= 1) {
            strPrice = "" + newPrice;
        } else {
            strPrice = "0" + df.format(Float.parseFloat(price) - discountValue);
        }
        Log.w("TYYSDK", "payway : " + payWay);
        NetHandler.Alipay(act, mParam.roleid, mParam.money, price, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, payWay, coupon_id, aliHandler, new NetCallBack() {

            // The server reply is used only for ALIPAYH5 and Z_PAY_ALI_PAY, where t is a URL
            // string; for any other payWay this callback does nothing.
            @Override
            public <T> void onInitSuccess(T t) {
                Log.w("TYYSDK", "onInitSuccess : " + t);
                if (payWay.equals(ALIPAYH5)) {
                    dismissDialog();
                    // The ALIPAYH5 URL is opened only when the Alipay client is installed, then
                    // FinishSDkEvent is posted; otherwise the user is told it is missing.
                    if (AppUtils.checkAliPayInstalled(getActivity())) {
                        try {
                            Log.w("TYYSDK", "startActivity : " + t);
                            Uri uri = Uri.parse((String) t);
                            getActivity().startActivity(new Intent(
                                    Intent.ACTION_VIEW, uri));
                            EventBus.getDefault().post(new FinishSDkEvent());
                        } catch (Exception e) {
                        }
                    } else {
                        AppUtils.show(getActivity(), "您未安装支付宝客户端！");
                    }
                } else if (payWay.equals(Z_PAY_ALI_PAY)) {
                    // Opens the URL and, 10000 ms later, reports success through onPayReqSuc; no
                    // result from the opened page is read here.
                    Uri uri = Uri.parse((String) t);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            AppUtils.onPayReqSuc(getActivity(), "支付成功",
                                    mParam.money);
                            Log.w("TYYSDK", " zfb pay success");
                        }
                    }, 10000);

                    EventBus.getDefault().post(new FinishSDkEvent());
                }
            }

            @Override
            public <T> void onInitFail(T t) {
                // t is expected to be an ErrorMsg; a null t reports failure with a null message.
                if (t != null) {
                    ErrorMsg bean = (ErrorMsg) t;
                    String msg = bean.msg;
                    AppUtils.onPayReqFail(getActivity(), msg, mParam.money);
                } else {
                    AppUtils.onPayReqFail(getActivity(), null, mParam.money);
                }
            }

        });
    }

    /**
     * Official WeChat path: the server returns WXGFBean whose officialweixinconfig URL is opened
     * with ACTION_VIEW. The URL is opened only when TYAppService.sNewInitSdkBean is non-null.
     * FinishSDkEvent is posted and success is reported 10000 ms later. On failure the message is
     * shown and the wait dialog closed.
     */
    private void goWXPay() {
        final Activity act = getActivity();
        if (act == null) {
            return;
        }

        final AlertDialog waitDialog = showDialog();

        NetHandler.WXPay(mParam.roleid, mParam.money, price, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, coupon_id,
                new NewNetCallBack<WXGFBean>() {
                    @Override
                    public void onSuccess(WXGFBean bean) {
                        waitDialog.dismiss();
                        String url = bean.officialweixinconfig;
                        if (TYAppService.sNewInitSdkBean != null) {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                            EventBus.getDefault().post(new FinishSDkEvent());
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    AppUtils.onPayReqSuc(getActivity(), "支付成功",
                                            mParam.money);
                                }
                            }, 10000);
                        }
                    }

                    @Override
                    public void onFail(OnetError e) {
                        show(e.getMsg());
                        Log.w("TYYSDK", "onFail");
                        waitDialog.dismiss();
                    }
                });
    }

    /**
     * Entry for every WeChat-type selection. It checks, in order, that WeChat is installed,
     * whether the config sends the user to the app, whether a mini-program way is offered, and
     * whether the official path applies. Only when all these pass does it reach the WFTpay
     * request.
     */
    private void goWxPay() {
        Activity act = getActivity();
        if (act == null) {
            return;
        }

        if (!AppUtils.isWeixinAvailible(getActivity())) {

            show("没有安装微信!");

            return;
        }
        if (tyGameRateData.canGoAppWechat()) {
            Dialogs.toAppPayDialog(getActivity(), 2,
                    TYAppService.sNewInitSdkBean.nowechat_text);
            return;
        }
        // Whenever the config lists SPAY_SMALL it replaces the selected way, so the WFTpay result
        // below is handled as a mini-program payment.
        if (tyGameRateData.getPayway().contains(SPAY_SMALL))// 小程序优先
            payWay = SPAY_SMALL;
        if (tyGameRateData.canWX()) {
            goWXPay();
            return;
        }

        if (!nowPAY) {
            showDialog();
        }
        String newPrice = null;
        Double newDoublePrice = Double.valueOf(df.format(Float
                .parseFloat(price) - discountValue));
        if (newDoublePrice > 1) {
            newPrice = "" + newDoublePrice;
        } else {
            newPrice = "0" + df.format(Float.parseFloat(price) - discountValue);
        }
        // The result type depends on payWay: SpaySmallBean for SPAY_SMALL, ZYFPayBean for
        // Z_PAY_WEI_XIN, WFTData for the rest; nowPAY is passed along as the last argument.
        NetHandler.WFTpay(getActivity(), mParam.roleid, mParam.money, price, coupon_id, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, payWay, new NetCallBack() {

            @Override
            public <T> void onInitSuccess(T t) {

                Log.w("TYYSDK", "result : " + t);

                if (t == null)
                    return;
                WFTData wftResult = null;

                if (payWay != null) {
                    switch (payWay) {
                        // PTB falls out of the switch into the checks below, like any code not
                        // listed here.
                        case PTB:
                            break;
                        case SPAY_SMALL:
                            // Builds a mini-program request from spayconfig, launches it through
                            // PayPlugin, and posts WFTPayEvent with the order amount; the method
                            // then returns.
                            SpaySmallBean spaySmallBean = (SpaySmallBean) t;
                            RequestMsg msg = new RequestMsg();
                            msg.setTokenId(spaySmallBean.getSpayconfig().getToken_id());
                            msg.setAppId(spaySmallBean.getSpayconfig().getWx_app_id());
                            msg.setMiniProgramId(spaySmallBean.getSpayconfig().getWx_mini_id());
                            msg.setMiniProgramType(spaySmallBean.getSpayconfig().getWx_mini_type());
                            msg.setTradeType(MainApplication.PAY_MINI_PROGRAM);
                            PayPlugin.unifiedH5Pay(getActivity(), msg);
                            EventBus.getDefault().post(new WFTPayEvent(mParam.money.doubleValue()));
                            return;
                    }
                }
                // The zpayconfig URL arrives URL-encoded and is decoded as UTF-8 before being
                // opened; UTF-8 is always supported, so the catch does not fire for it.
                if (!TextUtils.isEmpty(payWay) && payWay.equals(Z_PAY_WEI_XIN)) {
                    try {
                        ZYFPayBean zyfPayBean = (ZYFPayBean) t;
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Log.w("TYYSDK", "zyfPayBean.zpayconfig.url : " + zyfPayBean.zpayconfig.url);
                        Uri content_url = Uri.parse(URLDecoder.decode(zyfPayBean.zpayconfig.url, "UTF-8"));
                        intent.setData(content_url);
                        startActivity(intent);
                        EventBus.getDefault().post(new FinishSDkEvent());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // With nowPAY, pay_info from WFTData is handed to the plugin on the main looper,
                // and a result receiver is registered before pay is called.
                if (nowPAY) {
                    wftResult = (WFTData) t;
                    if (wftResult == null) {
                        return;
                    }
                    String pay_info = wftResult.getPay_info();
                    if (!TextUtils.isEmpty(pay_info) && mIpaynowplugin != null) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        final String finalPay_info = pay_info;
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                mIpaynowplugin.setCallResultReceiver(new ReceivePayResult() {

                                    @Override
                                    public void onIpaynowTransResult(ResponseParams params) {
                                        String respCode = params.respCode;
                                        String errorCode = params.errorCode;
                                        String respMsg = params.respMsg;
                                        StringBuilder str = new StringBuilder();
                                        // respCode 00 is success, 02 cancel, 01 failure with its
                                        // error code, 03 unknown, anything else is echoed raw. For
                                        // 01 with errorCode E1 and respMsg x, the failure text is
                                        // "交易状态:失败\n错误码:E1原因:x"; only 00 reaches onPayReqSuc.
                                        if (respCode.equals("00")) {
                                            respMsg = "交易状态:成功";
                                        } else if (respCode.equals("02")) {
                                            respMsg = "交易状态:取消";
                                        } else if (respCode.equals("01")) {
                                            str.append("交易状态:失败").append("\n").append("错误码:").append(errorCode);
                                            respMsg = "原因:" + respMsg;
                                        } else if (respCode.equals("03")) {
                                            str.append("交易状态:未知").append("\n");
                                            respMsg = "原因:" + respMsg;
                                        } else {
                                            str.append("respCode=").append(respCode).append("\n").append("respMsg=");
                                        }
                                        str.append(respMsg);
                                        if (respCode.equals("00")) {
                                            AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
                                        } else {
                                            AppUtils.onPayReqFail(getActivity(), str.toString(), mParam.money);
                                        }
                                    }
                                }).pay(finalPay_info);
                            }
                        });
                    }
                } else if (t != null) {
                    // Without nowPAY, the WFTData amount, token and order number go to PayPlugin
                    // as a WAP trade, and WFTPayEvent carries the order amount.
                    wftResult = (WFTData) t;
                    RequestMsg msg = new RequestMsg();
                    msg.setMoney(Double.valueOf(wftResult.getPayamount()));
                    msg.setTokenId(wftResult.getToken_id());
                    msg.setOutTradeNo(wftResult.getOrder_no());
                    msg.setTradeType(MainApplication.PAY_WX_WAP);
                    PayPlugin.unifiedH5Pay(getActivity(), msg);
                    EventBus.getDefault().post(new WFTPayEvent(mParam.money.doubleValue()));
                }
            }

            @Override
            public <T> void onInitFail(T t) {
                if (t != null) {
                    ErrorMsg bean = (ErrorMsg) t;
                    String msg = bean.msg;
                    AppUtils.onPayReqFail(getActivity(), msg, mParam.money);
                } else {
                    AppUtils.onPayReqFail(getActivity(), null, mParam.money);
                }
            }
        }, nowPAY);
    }

    /**
     * Pays with the in-game currency, sending an empty pay-way string; toPay also uses it whenever
     * price is zero. The balance is refreshed after both success and failure, and failure expects
     * t to be an ErrorMsg.
     */
    private void payYXB() {

        Activity act = getActivity();
        if (act == null) {
            return;
        }

        showDialog();

        NetHandler.TYBPay(mParam.roleid, mParam.money, price, mParam.productname, mParam.productdesc, mParam.remark, mParam.serverid, mParam.attach, "", coupon_id, new NetCallBack() {

            @Override
            public <T> void onInitSuccess(T t) {

                NetHandler.getpayaccount(null);
                AppUtils.onPayReqSuc(getActivity(), "支付成功", mParam.money);
            }

            @Override
            public <T> void onInitFail(T t) {
                NetHandler.getpayaccount(null);
                ErrorMsg m = (ErrorMsg) t;
                AppUtils.onPayReqFail(getActivity(), "支付失败" + m.msg, mParam.money);
            }

        });

    }

    /**
     * Binds every view and listener, then hides the page behind the progress bar until the rate
     * request answers, because the pay options and points come from that reply.
     */
    private void initView(View view) {
        tysdkn_pay_gridview = (GridView) view.findViewById(Ry.id.tysdkn_pay_gridview);
        tysdkn_cb_choose_coupon = (CheckBox) view.findViewById(Ry.id.tysdkn_cb_choose_coupon);
        tysdkn_tv_cz_integral = (TextView) view.findViewById(Ry.id.tysdkn_tv_cz_integral);
        tysdkn_tv_use_coupon = (TextView) view.findViewById(Ry.id.tysdkn_tv_use_coupon);
        tysdkn_recharge_icon_discount = (ImageView) view.findViewById(Ry.id.tysdkn_recharge_icon_discount);
        tysdkn_recharge_tv_cotent = (TextView) view.findViewById(Ry.id.tysdkn_recharge_tv_cotent);
        tysdkn_recharge_tv_discount = (TextView) view.findViewById(Ry.id.tysdkn_recharge_tv_discount);
        tysdkn_tv_cz_history = (TextView) view.findViewById(Ry.id.tysdkn_tv_cz_history);
        tysdkn_ll_game_pay_jf = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_game_pay_jf);
        tysdkn_rg_pay_list_layout = (LinearLayout) view.findViewById(Ry.id.tysdkn_rg_pay_list_layout);

        tysdkn_water_mark_tv1 = (WaterMarkText) view.findViewById(Ry.id.tysdkn_water_mark_tv1);
        tysdkn_water_mark_tv2 = (WaterMarkText) view.findViewById(Ry.id.tysdkn_water_mark_tv2);
        tysdkn_water_mark_tv3 = (WaterMarkText) view.findViewById(Ry.id.tysdkn_water_mark_tv3);
        tysdkn_water_mark_tv4 = (WaterMarkText) view.findViewById(Ry.id.tysdkn_water_mark_tv4);
        tysdkn_water_mark_tv5 = (WaterMarkText) view.findViewById(Ry.id.tysdkn_water_mark_tv5);
        tysdkn_water_mark_tv6 = (WaterMarkText) view.findViewById(Ry.id.tysdkn_water_mark_tv6);

        tysdkn_tv_cz_history.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //我的充值
                WebViewFragment webViewFragment = WebViewFragment.newInstance("http://sdk3.paysdk.example/gameorder/run.html", "充值记录", onFragJumpListener);
                onJump(webViewFragment, WebViewFragment.TAG, "");
            }
        });

        // Calls to setChecked inside this listener re-enter it. Unchecking an unmet coupon runs
        // the unchecked branch first (checkFlag false, discountValue 0, setData) before this
        // branch finishes. With no coupon, setChecked(false) on an unchecked box does not fire
        // again.
        tysdkn_cb_choose_coupon
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (dataBean == null) {
                            tysdkn_tv_use_coupon.setText("暂未选择优惠券");
                            tysdkn_cb_choose_coupon.setChecked(false);
                            return;
                        }

                        if (isChecked) {
                            if (!isCondition()) {
                                tysdkn_cb_choose_coupon.setChecked(false);
                                tysdkn_tv_use_coupon.setText(Html
                                        .fromHtml("<font color=#F4340E>"
                                                + "不满足使用条件" + "</font>"));
                                checkFlag = false;

                            } else {
                                checkFlag = true;
                                tysdkn_tv_use_coupon.setText("使用"
                                        + dataBean.getTitle());
                            }
                            if (dataBean.getType() == 4) {
                                // Points for a type-4 coupon here are money × bonus_points ×
                                // coupon value, truncated: 100 × 1 × 0.5 gives 50.
                                int point = (int) (mParam.money
                                        * tyGameRateData.getBonus_points() * dataBean
                                        .getValue());
                                tysdkn_game_pay_jf.setText("可获得积分:" + point
                                        + "个");
                            }
                        } else {
                            checkFlag = false;
                        }
                        // A checked coupon of any type other than 4 lowers the price by its value;
                        // everything else leaves discountValue at 0.
                        discountValue = checkFlag && dataBean.getType() != 4 ? dataBean.getValue() : 0;
                        setData();
                    }
                });
        tysdkn_rl_pay_page = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_pay_page);
        tysdkn_pb = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);
        mNo_land_topay = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_no_land_topay);

        tysdkn_game_pay_jf_dialog = (ImageView) view.findViewById(Ry.id.tysdkn_game_pay_jf_dialog);
        tysdkn_game_pay_jf_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TYAppService.sNewInitSdkBean == null) {
                    return;
                }
                String content = TYAppService.sNewInitSdkBean.jifenjieshao;
                Log.w("TYYSDK", "jifenjieshao : " + content);
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Dialogs.showMessageDialog(getActivity(), "积分说明", content, "我知道了");
            }
        });

        tysdkn_game_pay_vip_dialog = (ImageView) view.findViewById(Ry.id.tysdkn_game_pay_vip_dialog);
        tysdkn_game_pay_vip_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TYAppService.sNewInitSdkBean == null) {
                    return;
                }
                String content = TYAppService.sNewInitSdkBean.vipjieshao;
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                Dialogs.showMessageDialog(getActivity(), "VIP说明", content, "我知道了");
            }
        });

        mYb_count1 = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_yb_count_land);

        tysdkn_game_pay_jf = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_jf);
        tysdkn_tv_game_pay_change_discount = (RelativeLayout) view.findViewById(Ry.id.tysdkn_tv_game_pay_change_discount);
        tysdkn_tv_game_pay_change_discount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the order amount in TYRCode.money before opening the discount list, and
                // passes the current coupon so it can be shown as selected.
                TYRCode.money = Float.parseFloat(mParam.money + "");
                onJump(ChooseDiscountFragment.newInstance(TAG,
                        onFragJumpListener, dataBean), ChooseDiscountFragment.TAG, "");
            }
        });

        // Shows the cached balance at once; the getpayaccount reply in onCreateView may overwrite
        // it.
        BigDecimal user_yb = TYAppService.usertyb;
        if (user_yb != null) {
            mYb_count1.setText(user_yb.toString() + "个");
        }

        View back = view.findViewById(Ry.id.tysdkn_game_pay_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going back is reported as a failed payment with the message "取消支付".
                AppUtils.onPayReqFail(getActivity(), "取消支付", mParam.money);
            }
        });

        mNo_land_view = view.findViewById(Ry.id.tysdkn_game_pay_bottom);
        mPrice = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_price);
        mCurrentZK = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_zk);
        tysdkn_layout_game_pay_zk = (RelativeLayout) view.findViewById(Ry.id.tysdkn_layout_game_pay_zk);
        mNeedPay = (TextView) view.findViewById(Ry.id.tysdkn_game_pay_pay);

        mNo_land_topay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        AppUtils.setTextViewBackground(mNo_land_topay);

        tysdkn_pb.setVisibility(View.VISIBLE);
        tysdkn_rl_pay_page.setVisibility(View.GONE);

        // The rate reply drives the whole page: the pay-method row, the grid adapter, the default
        // payWay, the points text, the optional IpaynowPlugin setup and the first selection.
        NetHandler.getRate(new NewNetCallBack<TYGameRateData>() {

            @Override
            public void onSuccess(TYGameRateData s) {
                tysdkn_pb.setVisibility(View.GONE);
                tysdkn_rl_pay_page.setVisibility(View.VISIBLE);
                if (s != null) {
                    tyGameRateData = s;

                    showPayMethodList(tyGameRateData.payway);

                    adapter = new PayListAdapter(getActivity(), s.payway);
                    // The first entry becomes the default pay way; firstChoose below derives its
                    // payType from it.
                    payWay = tyGameRateData.payway.get(0);
                    adapter.setOnclickListener(GamePayFragment.this);
                    tysdkn_pay_gridview.setAdapter(adapter);
                }
                if (tyGameRateData.getBonus_points() == 0) {
                    tysdkn_ll_game_pay_jf.setVisibility(View.GONE);
                } else {
                    tysdkn_ll_game_pay_jf.setVisibility(View.VISIBLE);
                    // Points are money × bonus_points truncated to an int: 6.5 × 10 gives 65.
                    int point = (int) (mParam.money * tyGameRateData
                            .getBonus_points());
                    tysdkn_game_pay_jf.setText("可获得积分:" + point + "个");
                }

                boolean zfb = s.canZFB();
                boolean wx = s.canWX();
                boolean wft = s.canWFT();
                s.canYB();
                boolean canNOW = s.canNOW();
                // alipayh5 and canNOW are the only flags kept in fields; the other results are
                // used only in these conditions.
                alipayh5 = s.canAlipayH5();
                if (!zfb && !alipayh5) {
                    s.canGoAppAlipay();
                }
                if (!wx && !wft && !canNOW && !s.canSmall() && !s.canGoAppWechat()) {
                    s.canZYFWEIXIN();
                }

                // The plugin is set up only when the config allows it, and nowPAY switches goWxPay
                // to the plugin branch.
                if (canNOW) {
                    Log.e("test", "IpaynowPlugin init");
                    nowPAY = true;
                    mIpaynowplugin = IpaynowPlugin.getInstance().init(getActivity());
                    mIpaynowplugin.unCkeckEnvironment();
                }

                // 列表的第一项显示为选中，payType 与它的 payWay 一致
                firstChoose(payWay.contains("ali") ? 1 : GAMEPAY.equals(payWay) ? 3 : 2);
            }

            @Override
            public void onFail(OnetError e) {
                tysdkn_pb.setVisibility(View.GONE);
                if (e != null) {
                    String msg = e.getMsg();
                    show(msg);
                } else {
                    show("onFail null");
                }
            }
        });
    }

    /**
     * Adds one RelativeLayout per pay-way code, each holding a RadioButton and a check icon to its
     * right. Button ids are index + 1, which switchPayMethod turns back into list positions. The
     * icon list is shared by every click listener. The first icon starts visible with payType 1,
     * and firstChoose later corrects the type.
     */
    public void showPayMethodList(List<String> payList) {
        List<ImageView> imgList = new ArrayList<ImageView>();

        if (payList != null && payList.size() > 0) {
            float scale = getContext().getResources().getDisplayMetrics().density;
            for (int i = 0; i < payList.size(); i++) {

                final String type = payList.get(i);
                final List<String> ps = payList;
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);

                RelativeLayout rl = new RelativeLayout(mContext);
                // Side margins are 22 dp at density 3 and up, otherwise 30 dp; at density 2 that
                // is (int)(60.5) = 60 px.
                if (scale >= 3) {
                    lp.leftMargin = lp.rightMargin = (int) (22 * scale + 0.5f);
                } else if (scale < 3) {
                    lp.leftMargin = lp.rightMargin = (int) (30 * scale + 0.5f);
                }
                RelativeLayout.LayoutParams rlButtonLP = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rlButtonLP.topMargin = 10;

                final RadioButton b = new RadioButton(mContext);
                b.setId(i + 1);
                b.setButtonDrawable(null);
                b.setCompoundDrawablePadding(3);
                b.setGravity(Gravity.CENTER);
                b.setTextSize(10);
                b.setTextColor(0xff333333);
                showItemPayMethod(type, b);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "v" + v.getId());
                        switchPayMethod(v.getId(), imgList, ps);
                    }
                });

                rl.addView(b, rlButtonLP);

                // A 12 dp icon is 24 px at density 2, since (int)(24.5) is 24.
                int iconSize = (int) (12 * scale + 0.5f);
                RelativeLayout.LayoutParams rlImageViewLP = new RelativeLayout.LayoutParams(
                        iconSize, iconSize);
                rlImageViewLP.addRule(RelativeLayout.RIGHT_OF, b.getId());
                ImageView iv = new ImageView(mContext);
                iv.setImageResource(Ry.drawable.tysdk_pay_method_select);
                imgList.add(i, iv);
                if (i == 0) {
                    iv.setVisibility(View.VISIBLE);
                    payType = 1;
                } else {
                    iv.setVisibility(View.INVISIBLE);
                }
                rl.addView(iv, rlImageViewLP);
                tysdkn_rg_pay_list_layout.addView(rl, lp);
            }
        }

    }

    /**
     * Shows the check icon for the clicked button only, maps its code to a payType, stores the
     * code in payWay and recomputes the price. A code outside the listed ones leaves payType
     * unchanged but still becomes payWay.
     */
    public void switchPayMethod(int id, List<ImageView> imgList,
                                List<String> ps) {
        for (int j = 0; j < imgList.size(); j++) {
            imgList.get(j).setVisibility(View.INVISIBLE);
        }
        imgList.get(id - 1).setVisibility(View.VISIBLE);
        String payW = ps.get(id - 1);
        switch (payW) {
            case ALIPAY:
            case ALIPAYH5:
            case Z_PAY_ALI_PAY:
                payType = 1;
                break;
            case WEIXIN:
            case NOWWEIXIN:
            case FU_IOU_SMALL:
            case SPAY_SMALL:
            case OFFWEIXIN:
            case Z_PAY_WEI_XIN:
                payType = 2;
                break;
            case GAMEPAY:
                payType = 3;
                break;
        }
        payWay = payW;
        setData();
    }

    /**
     * Gives the button its label and top icon by code group (Alipay, WeChat, 宇币); an unlisted code
     * leaves both text and icon null.
     */
    public RadioButton showItemPayMethod(String type, RadioButton b) {
        String[] mTypePayText = {"支付宝", "微信", "宇币"};
        int[] mTypeResId = {Ry.drawable.tysdkn_alipay_icon,
                Ry.drawable.tysdkn_wechat_icon_new, Ry.drawable.tysdkn_yubi_icon};
        Drawable drawable = null;
        String text = null;
        switch (type) {
            case ALIPAY:
            case ALIPAYH5:
            case Z_PAY_ALI_PAY:
                text = mTypePayText[0];
                drawable = getResources().getDrawable(mTypeResId[0]);
                break;
            case NOWWEIXIN:
            case WEIXIN:
            case OFFWEIXIN:
            case SPAY_SMALL:
            case FU_IOU_SMALL:
            case Z_PAY_WEI_XIN:
                text = mTypePayText[1];
                drawable = getResources().getDrawable(mTypeResId[1]);
                break;
            case GAMEPAY:
                text = mTypePayText[2];
                drawable = getResources().getDrawable(mTypeResId[2]);
                break;
        }

        b.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        b.setText(text);
        return b;
    }

    /**
     * The coupon id is sent only while the box is checked. A price of zero, such as a coupon
     * covering the whole order, goes to the currency path whatever payType is; a payType outside 1
     * to 3 does nothing.
     */
    private void toPay() {
        if (dataBean != null && tysdkn_cb_choose_coupon.isChecked()) {
            coupon_id = dataBean.getId();
        } else {
            coupon_id = 0;
        }
        // price is "0.00" in that case, which parses to 0.0.
        if (Double.valueOf(price) == 0) {
            payYXB();
            return;
        }
        switch (payType) {
            case 1:
                goAlipay();
                break;
            case 2:
                goWxPay();
                break;
            case 3:
                payYXB();
                break;
            default:
                break;
        }

    }

    /**
     * Closes the pay dialog so it does not stay open after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (show != null) {
            show.dismiss();
        }
    }

    /**
     * Applies a coupon chosen on the discount page. A type-4 coupon that meets its condition is
     * checked with no price cut. Any coupon failing its condition, or type 4, is unchecked with a
     * red notice. Any other coupon is checked with discountValue set to its value. setChecked also
     * runs the checkbox listener, which calls setData before this method does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent myCouponEvent) {
        dataBean = myCouponEvent.dataBean;
        if (dataBean.getType() == 4 && isCondition()) {
            tysdkn_cb_choose_coupon.setChecked(true);
            tysdkn_tv_use_coupon.setText("使用" + dataBean.getTitle());
            discountValue = 0;
        } else if (dataBean == null || !isCondition()
                || dataBean.getType() == 4) {
            tysdkn_cb_choose_coupon.setChecked(false);
            tysdkn_tv_use_coupon.setText(Html.fromHtml("<font color=#F4340E>"
                    + "不满足使用条件" + "</font>"));
            discountValue = 0;
        } else {
            tysdkn_cb_choose_coupon.setChecked(true);
            tysdkn_tv_use_coupon.setText("使用" + dataBean.getTitle());
            discountValue = myCouponEvent.dataBean.getValue();
        }
        tysdkn_recharge_tv_cotent.setText(dataBean.getTitle());
        tysdkn_recharge_tv_discount.setText(dataBean.getType() == 4 ? ""
                : "-￥" + dataBean.getValue());
        Log.d(TAG, "onEvent(MyCouponEvent myCouponEvent)");
        if (tyGameRateData.getBonus_points() > 0) {
            int point;
            if (dataBean.getType() == 4) {
                Log.d(TAG, "mParam.money==" + mParam.money + "\n"
                        + "tyGameRateData.getBonus_points()=="
                        + tyGameRateData.getBonus_points() + "\n"
                        + "dataBean.getValue()==\n" + dataBean.getValue());
                // Type-4 points here are money × bonus_points + money × coupon value: 100, 1 and
                // 0.5 give 100 + 50 = 150.
                point = (int) (mParam.money
                        * tyGameRateData.getBonus_points() + mParam.money
                        * dataBean.getValue());
            } else {
                point = (int) (mParam.money * tyGameRateData
                        .getBonus_points());
            }
            tysdkn_game_pay_jf.setText("可获得积分:" + point + "个");
        }

        setData();
    }

    /**
     * Clears the coupon, restores the coupon count text (disabling the selector again when max is
     * 0), resets points to money × bonus_points, and recomputes the price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent noSelectEvent) {
        discountValue = 0;
        dataBean = null;
        tysdkn_cb_choose_coupon.setChecked(false);
        tysdkn_tv_use_coupon.setText("暂未选择优惠券");
        tysdkn_recharge_tv_discount.setText("");
        handler.sendEmptyMessage(1);
        if (max == 0) {
            handler.sendEmptyMessage(2);
        }
        if (tyGameRateData.getBonus_points() > 0) {
            int point = (int) (mParam.money * tyGameRateData
                    .getBonus_points());
            tysdkn_game_pay_jf.setText("可获得积分:" + point + "个");
        }
        Log.d(TAG, "onEvent(NoSelectEvent noSelectEvent)");
        setData();
    }

    /**
     * Recomputes and shows the order amount, the rate label, the points controls and price for the
     * current payType. For types other than 3 with TYAppService.rate between 0 and 1 the rate is
     * shown in tenths with "折": 0.85 shows 8.5折.
     */
    void setData() {
        Log.d(TAG, "setData()" + mParam.money);
        BigDecimal showPrice = new BigDecimal(mParam.money).setScale(2,
                BigDecimal.ROUND_HALF_UP);
        mPrice.setText("订单金额: ￥" + showPrice.toString());

        String gameName = AppUtils.getApplicationName(getActivity());
        if (payType != 3) {
            if (TYAppService.rate > 0 && TYAppService.rate * 10 < 10) {
                BigDecimal rate = new BigDecimal(TYAppService.rate * 10)
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
                mCurrentZK.setText("" + rate.doubleValue() + "折");
                tysdkn_layout_game_pay_zk.setVisibility(View.VISIBLE);
            }
            if (tyGameRateData != null
                    && tyGameRateData.getBonus_points() > 0) {
                tysdkn_game_pay_jf.setVisibility(View.VISIBLE);
                tysdkn_game_pay_jf_dialog.setVisibility(View.VISIBLE);
            }
        } else if (payType == 3) {
            tysdkn_game_pay_jf.setVisibility(View.GONE);
            tysdkn_layout_game_pay_zk.setVisibility(View.GONE);
            tysdkn_game_pay_jf_dialog.setVisibility(View.GONE);
        }

        float payPrice = Float.valueOf(String.valueOf(mParam.money));

        if (payType == 3) {
            // The currency path ignores the rate: money 6 with a 10 coupon gives max(−4, 0) = 0,
            // df gives ".00", "0.00" parses to 0.0, and price becomes "0.00".
            String priceStr = String.valueOf(Double.valueOf("0" + df.format(Math.max(payPrice - discountValue, 0))));
            BigDecimal payAll = new BigDecimal(priceStr).setScale(2,
                    BigDecimal.ROUND_HALF_UP);
            if (isCondition() && checkFlag) {
                payAll = payAll
                        .setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            if (Double.valueOf(payAll.toString()) <= 0) {
                payAll = new BigDecimal(0).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
            }
            String html = "<font color='#E6454A' size='14sp'>"
                    + payAll.toString() + "元" + "</font>";
            mNeedPay.setText(Html.fromHtml(html));
            price = payAll.toString();
        } else {
            // Other paths apply the rate after the coupon: money 100, discount 10 and rate 0.8
            // give "090.00", then 90.0 × 0.8 = 72.0, and price becomes "72.00". With a rate of 0
            // or less price is not written and keeps its previous value.
            String priceStr = String.valueOf(Double.valueOf("0" + df.format(Math.max(payPrice - discountValue, 0))) * TYAppService.rate);
            if (TYAppService.rate > 0) {
                BigDecimal payAll = new BigDecimal(priceStr).setScale(2,
                        BigDecimal.ROUND_HALF_UP);
                if (Double.valueOf(payAll.toString()) <= 0) {
                    payAll = new BigDecimal(0).setScale(2,
                            BigDecimal.ROUND_HALF_UP);
                }
                String html = "<font color='#E6454A' size='14sp'>"
                        + payAll.toString() + "元" + "</font>";
                mNeedPay.setText(Html.fromHtml(html));
                price = payAll.toString();
                Log.d(TAG, "setData()-->price" + price);

            }

        }

        // Runs after price is set, since setPayText reads it.
        switch (payType) {
            case 1:
                setPayText("支付宝");
                break;
            case 2:
                setPayText("微信");
                break;
            case 3:
                setPayText("宇币");
                break;
        }
    }

    /**
     * For 宇币 the amount text is rewritten from price; for the other labels mNeedPay keeps what
     * setData wrote.
     */
    @SuppressLint("SetTextI18n")
    private void setPayText(String type) {
        if (type.equals("宇币")) {
            String html = "<font color='#E6454A' size='14sp'>" + price + "元"
                    + "</font>";
            mNeedPay.setText(Html.fromHtml(html));

        } else {
            final Double payPrice = Double.valueOf(df.format(Float
                    .parseFloat(price) - discountValue));
            String html = "<font color='#E6454A' size='14sp'>"
                    + "" + (payPrice >= 1 ? payPrice : "0" + payPrice) + "元"
                    + "</font>";
        }
    }

    /**
     * True when mParam.money is at least the coupon's condition, compared as BigDecimal through
     * AppUtils.double2BigDecimal (compareTo 1 or 0). The rate does not change the threshold. Money
     * 50 meets condition "50" but not "50.01", and a null coupon always fails.
     */
    private boolean isCondition() {
        if (dataBean == null) {
            return false;
        }

        if (payType == 3
                && mParam.money >= Double.valueOf(dataBean.getCondition())) {
            return true;
        }
        if (payType != 3 && TYAppService.rate > 0 &&
                TYAppService.rate < 1) {

            return (AppUtils.double2BigDecimal(Double.valueOf(mParam.money).doubleValue()).compareTo(AppUtils.double2BigDecimal(Double
                    .valueOf(dataBean.getCondition()).doubleValue())) == 1
                    || AppUtils.double2BigDecimal(Double.valueOf(mParam.money).doubleValue()).compareTo(AppUtils.double2BigDecimal(Double
                    .valueOf(dataBean.getCondition()).doubleValue())) == 0
            );
        } else {
            Log.d("GamePayFragment", "-----" + AppUtils.double2BigDecimal(Double.valueOf(mParam.money).doubleValue()).
                    compareTo(AppUtils.double2BigDecimal(Double
                            .valueOf(dataBean.getCondition()).doubleValue())));
            return (AppUtils.double2BigDecimal(Double.valueOf(mParam.money).doubleValue()).compareTo(AppUtils.double2BigDecimal(Double.
                    valueOf(dataBean.getCondition()).doubleValue())) == 1 || AppUtils.double2BigDecimal(Double.valueOf(mParam.money).doubleValue()).
                    //大于或等于
                            compareTo(AppUtils.double2BigDecimal(Double.
                                    valueOf(dataBean.getCondition()).doubleValue())) == 0
            );
        }
    }

    /**
     * 显示支付中的对话框
     */
    public AlertDialog showDialog() {
        // Closes any dialog still showing so only one title-only wait dialog exists at a time.
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("支付中...");

        show = builder.show();
        return show;
    }

    /**
     * Stores the order under "param", the key onCreateView reads back.
     */
    public static GamePayFragment newInstance(TYPayParam param,
                                              OnFragJumpListener onFragJumpListener) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("param", param);
        GamePayFragment payFragment = new GamePayFragment(onFragJumpListener);
        payFragment.setArguments(bundle);
        return payFragment;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void dismissDialog() {
        if (show != null && show.isShowing()) {
            show.dismiss();
        }
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {
        // The bottom bar is hidden in landscape and shown in portrait.
        mNo_land_view.setVisibility(isLandscape ? View.GONE : View.VISIBLE);

    }

    /**
     * Called by PayListAdapter when a grid item is picked; stores its type and code and recomputes
     * the price.
     */
    @Override
    public void payType(String payText, int typeID, String payWay) {
        payType = typeID;
        this.payWay = payWay;
        setData();
    }
}
