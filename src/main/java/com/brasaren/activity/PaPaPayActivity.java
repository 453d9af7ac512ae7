/*
 * Shows the checkout screen for one order. onCreate fills in the goods name and amount from the
 * static payInfo and asks PayRequest for the list of pay types. A tap on a row goes through
 * onItemClick to payConfig, which builds a PayInfoNew for the chosen code and sends the matching
 * PayRequest call, always with the same handler and a per-request constant. The code "1" type goes
 * through PayPasswordDialog first and comes back into pay_pabi. showPayResult swaps payWayView for
 * resultView, and onActivityResult reports one external flow's outcome to the caller's static
 * PayCallBack.
 */
package com.brasaren.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolor.heepay.service.HeepayServiceHelper;
import com.brasaren.adapter.PayTypeAdapter;
import com.brasaren.callback.PayCallBack;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.PayInfoNew;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.pay.PayDialogLauncher;
import com.brasaren.pay.PayPasswordCallback;
import com.brasaren.pay.PayPasswordDialog;
import com.brasaren.pay.SessionInfo;
import com.brasaren.request.PayRequest;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The annotation lets lint accept calls that need API 16, such as View.setBackground in
 * showPayResult.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PaPaPayActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, PayPasswordCallback {

    /**
     * These CP_INIT_* values are passed with the shared handler so each request kind can be told
     * apart. payConfig and pay_pabi each use their own value, so the values must stay distinct
     * from one another.
     */
    public static final int CP_INIT_ZFB2_SUCCESS = 0xC387;
    public static final int CP_INIT_ZFB3_SUCCESS = 0xC388;
    public static final int CP_INIT_WX2_SUCCESS = 0xC389;
    public static final int CP_INIT_WX3_SUCCESS = 0xC38A;
    public static final int CP_INIT_PABI_SET_PWD = 0xC390;
    public static final int CP_INIT_KJ_SUCCESS = 0xC38F;
    public static final int CP_INIT_WX_SUCCESS = 0xC38E;
    public static final int CP_INIT_ZFB_SUCCESS = 0xC38D;
    public static final int CP_INIT_PABI_CUCCESS = 0xC38C;

    public static final int ZFB_SDK_PAY_FLAG = 0xC386;
    /**
     * payConfig compares these with PayTypeInfo.getCode(). Some names share a value: WX_TYPE and
     * WEIXIN_TYPE are both "30", ZFB_TYPE and ZHIFUBAO_TYPE are both "22", and KJ_TYPE and
     * YINLIAN_TYPE are both "18". Changing one of them moves a branch only if payConfig uses that
     * name.
     */
    public static final String PABI_TYPE = "2";
    public static final String WX_TYPE = "30";
    public static final String WEIXIN_TYPE = "30";
    public static final String ZFB_TYPE = "22";
    public static final String ZHIFUBAO_TYPE = "22";
    public static final String ZFB_TYPE2 = "7";
    public static final String ZFB_TYPE3 = "8";
    public static final String WX_TYPE2 = "9";
    public static final String WX_TYPE3 = "10";
    public static final String KJ_TYPE = "18";
    public static final String YINLIAN_TYPE = "18";
    /**
     * These are static so startActivity, which runs before any instance exists, can hand them to
     * the new screen. A second launch overwrites them for any screen still open.
     */
    static PayCallBack payCallBack;  
    private static PayInfo payInfo;
    //静态方法启动当前Activity，传入上下文，参数
    public static void startActivity(Activity activity, PayInfo pinfo, PayCallBack paycallBack) {
        // Both fields are set in this same main-thread call, before the new activity's onCreate
        // can run and read payInfo.
        activity.startActivity(new Intent(activity, PaPaPayActivity.class));
        PaPaPayActivity.payInfo = pinfo;
        PaPaPayActivity.payCallBack = paycallBack;
    }

    // 使用汇付宝SDK发起支付
    void startHeepayPay() {
        // heepayParams starts as an empty SessionInfo, so this guard only catches the field being
        // reassigned to null.
        if (heepayParams == null) {
            ToastUtil.showToast(this, "请先进行支付初始化");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("tid", heepayParams.getToken());
        // The session id must be a numeric string. Otherwise parseInt throws before the helper is
        // created.
        bundle.putInt("aid", Integer.parseInt(heepayParams.getSessionId()));
        bundle.putString("bn", heepayParams.getOpenId());
        bundle.putBoolean("hidden", false);
        // A new helper is made on every call, and the result is routed through the shared handler
        // with the fixed request code.
        heepayHelper = new HeepayServiceHelper(this);
        heepayHelper.pay(bundle, handler, 1048578);
    }

    ListView payTypeListView;

    WaitRefreshDialog waitDialog;

    PayTypeAdapter payTypeAdapter;

    SessionInfo payRequest = new SessionInfo();

    SessionInfo heepayParams = new SessionInfo();

    SessionInfo heepayDiscountParams;

    DecimalFormat decimalFormat;

    // 支付协议尾部视图
    View footView;

    HeepayServiceHelper heepayHelper;
    // 支付协议url
    String payAgreementUrl = Constants.getServerRoot() + "pay/payAgreement";

    String agentId;

    String orderNo;

    String tokenId;

    String alipayOrderInfo;
    // 支付描述
    String payDescription;

    /**
     * This one handler, bound to this activity, receives the replies of every asynchronous request
     * this screen starts.
     */
    Handler handler = new PaPaPayHandler(this);
    // 支付类型
    List payTypes = new ArrayList();

    // 支付界面
    private View payWayView;
    // 支付结果界面
    private View resultView;
    private ImageView resultIcon;
    private TextView resultTitleTv;
    private TextView resultContentTv;
    private TextView resultPaymentTv;
    private LayoutInflater inflater;
    private PayDialogLauncher pabiPayHelper;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("BRASAREN", "resultCode = " + resultCode);
        // Only this result code is handled, and any other code is ignored. Within it, "01" means
        // success, and "00" and "-1" mean failure. Any other non-empty respCode shows nothing and
        // calls no callback. Example: "-1" is parsed to -1, which is non-zero, so showPayResult
        // takes its failure branch.
        if (resultCode == 0x1020) {// 微信支付返回标示
            String respCode = data.getExtras().getString("respCode");
            String respMessage = data.getExtras().getString("respMessage");
            if (!TextUtils.isEmpty(respCode)) {
                if ("01".equals(respCode)) {
                    // State 0 keeps the result layout's default icon and title. Only the payment
                    // text changes.
                    showPayResult(0, respMessage, payDescription);
                    ToastUtil.showToast(this, "微信支付成功");
                    LogUtil.i("BRASAREN", "payOrder = " + "微信支付成功");
                    payCallBack.onSuccess("微信支付成功");
                }
                if ("00".equals(respCode)) {
                    // The failure paths show a fixed message rather than respMessage.
                    showPayResult(-1, "微信支付失败", payDescription);
                    ToastUtil.showToast(this, "微信支付失败");
                    LogUtil.i("BRASAREN", "payOrder = " + "微信支付失败");
                    payCallBack.onError(-1, "微信支付失败");
                }
                if ("-1".equals(respCode)) {
                    showPayResult(Integer.parseInt(respCode), "微信支付失败", payDescription);
                    ToastUtil.showToast(this, "微信支付失败");
                    LogUtil.i("BRASAREN", "payOrder = " + "微信支付失败");
                    payCallBack.onError(-1, "微信支付失败");
                }
            }
        }
    }

    /**
     * 页面初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(BrasaRenUtil.getIdByName(this, "layout",
                "xygame_pay_main_layout"));
        inflater = LayoutInflater.from(this);

        footView = inflater.inflate(BrasaRenUtil.getIdByName(
                PaPaPayActivity.this, "layout",
                "xygame_pay_way_foot_layout"), null);

        LinearLayout payMainLayout = (LinearLayout) findViewById(BrasaRenUtil
                .getIdByName(PaPaPayActivity.this, "id",
                        "xygame_pay_main_ll"));

        // This local inflater shadows the field for the rest of onCreate. Both inflate with this
        // activity as context.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 支付方式界面布局
        payWayView = inflater.inflate(BrasaRenUtil.getIdByName(this, "layout",
                "xygame_pay_way_layout"), null);

        payMainLayout.addView(payWayView);
        // 商品信息
        TextView goodsMoneyTv = (TextView) payWayView
                .findViewById(BrasaRenUtil.getIdByName(PaPaPayActivity.this,
                        "id", "xygame_pay_goods_money_tv"));
        TextView goodsNameTv = (TextView) payWayView
                .findViewById(BrasaRenUtil.getIdByName(PaPaPayActivity.this,
                        "id", "xygame_pay_goods_name_tv"));
        // 支付方式列表
        payTypeListView = (ListView) payWayView
                .findViewById(BrasaRenUtil.getIdByName(PaPaPayActivity.this,
                        "id", "lv_pay_list"));
        // 设置协议
        TextView protocolTv = (TextView) footView
                .findViewById(BrasaRenUtil.getIdByName(PaPaPayActivity.this, "id", "xygame_pay_way_protocol_tv"));
        // Html.fromHtml turns the anchor into a URLSpan over the agreement title.
        Spanned spanned = Html.fromHtml("我已阅读并同意 <a href=\"http://sdk.example:10040/sdkapi/pay/payAgreement\">《用户支付协议》</a> ");
        protocolTv.setText(spanned);
        protocolTv.setMovementMethod(LinkMovementMethod
                .getInstance());

        // Each URLSpan is replaced by a PaPaPayAgreementSpan over the same start and end. A tap on
        // the agreement then runs that span instead of the default link handling.
        CharSequence text = protocolTv.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) protocolTv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // The builder copies the original spans from text. Clearing them stops the old URLSpan
            // from sitting under the new span.
            style.clearSpans(); // should clear old spans
            for (URLSpan url : urls) {
                PaPaPayAgreementSpan myURLSpan = new PaPaPayAgreementSpan(PaPaPayActivity.this);
                style.setSpan(myURLSpan, sp.getSpanStart(url),
                        sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            protocolTv.setText(style);
        }

        // 支付结果界面布局
        resultView = inflater.inflate(BrasaRenUtil.getIdByName(this, "layout",
                "xygame_pay_result_layout"), null);
        // 支付结果图标
        resultIcon = (ImageView) resultView
                .findViewById(BrasaRenUtil.getIdByName(this, "id",
                        "xygame_pay_result_iv"));
        // 支付结果标题
        resultTitleTv = (TextView) resultView.findViewById(BrasaRenUtil
                .getIdByName(this, "id", "xygame_pay_result_text_tv"));
        // 支付结果描述
        resultContentTv = (TextView) resultView.findViewById(BrasaRenUtil
                .getIdByName(this, "id", "xygame_pay_result_content_tv"));
        // 支付金额
        resultPaymentTv = (TextView) resultView.findViewById(BrasaRenUtil
                .getIdByName(this, "id", "xygame_pay_result_payment_tv"));

        Button resultSureButton = (Button) resultView
                .findViewById(BrasaRenUtil.getIdByName(this, "id",
                        "xygame_pay_result_sure_btn"));
        // 设置界面标题
        setTitle("商品支付");
        // 设置关闭支付界面逻辑
        resultSureButton.setOnClickListener(new PaPaPayCloseListener(this));
        // The result view stays hidden until showPayResult. Both views sit in payMainLayout, and
        // one is hidden while the other shows.
        resultView.setVisibility(View.GONE);
        payMainLayout.addView(resultView);
        // payInfo must already be set by startActivity. If the screen is created any other way,
        // this dereferences null.
        goodsMoneyTv.setText(payInfo.getAmt());
        goodsNameTv.setText(payInfo.getProductName());
        // This dialog instance is also the one that the ZFB_TYPE2/3 and WX_TYPE2/3 branches reuse
        // later through showWaitRefresh.
        waitDialog = BrasaRenUtil.showLoadAnim(this);
        // The pay-type list request is asynchronous, and its reply goes to the shared handler.
        PayRequest.getPayList(this, handler, "1");
    }

    /**
     * 支付方式列表的点击事件
     */
    @Override
    public void onItemClick(AdapterView adapterview, View view, int position,
                            long id) {
        // This guards against taps before payTypes has entries or past its end.
        if (payTypes != null && position < payTypes.size()) {
            payConfig((PayTypeInfo) payTypes.get(position));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen directly, and no PayCallBack method is called here.
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 根据支付方式发起支付
     */
    public void payConfig(PayTypeInfo payType) {
        if (payType == null)
            return;
        // The codes are checked in order, and a code matching no branch does nothing. The
        // ZFB_TYPE, WEIXIN_TYPE and KJ_TYPE branches replace waitDialog with a new loading
        // animation. The type-2 and type-3 branches reuse the dialog from onCreate.
        if (payType.getCode().equals(ZFB_TYPE)) {// 支付宝
            waitDialog = BrasaRenUtil.showLoadAnim(PaPaPayActivity.this,
                    "正在支付...");
            PayInfoNew pbi = new PayInfoNew();
            pbi.setAmt(payInfo.getAmt());
            pbi.setOrderno(payInfo.getOrderno());
            pbi.setSubmittime(payInfo.getSubmittime());
            pbi.setPaytype(ZFB_TYPE);
            pbi.setSdktype(UserConfig.sdktype);
            pbi.setSdkId(UserConfig.initInfo.getSdkId());
            pbi.setProductName("支付宝支付");
            pbi.setPlatformCode("支付宝");
            // The reply is tagged with CP_INIT_ZFB_SUCCESS on the shared handler.
            PayRequest.payZfbConfirm(PaPaPayActivity.this, pbi,
                    handler, CP_INIT_ZFB_SUCCESS);

        } else if (payType.getCode().equals(ZFB_TYPE2)) {// 支付宝
            // 显示正在生成订单
            waitDialog.showWaitRefresh(PaPaPayActivity.this, "正在生成订单...");
            PayInfoNew pbi = new PayInfoNew();
            pbi.setAmt(payInfo.getAmt());
            pbi.setOrderno(payInfo.getOrderno());
            pbi.setSubmittime(payInfo.getSubmittime());
            pbi.setPaytype(ZFB_TYPE2);
            pbi.setSdktype(UserConfig.sdktype);
            pbi.setSdkId(UserConfig.initInfo.getSdkId());
            pbi.setProductName("支付宝支付");
            pbi.setPlatformCode("支付宝");
            // payHxZfbConfirm serves ZFB_TYPE2, ZFB_TYPE3, WX_TYPE2 and WX_TYPE3 alike. The
            // requests differ only in their PayInfoNew fields and the request code.
            PayRequest.payHxZfbConfirm(PaPaPayActivity.this,
                    pbi, handler, CP_INIT_ZFB2_SUCCESS);

        } else if (payType.getCode().equals(ZFB_TYPE3)) {// 支付宝
            //显示正在生成订单
            waitDialog.showWaitRefresh(PaPaPayActivity.this, "正在生成订单...");
            PayInfoNew pbi = new PayInfoNew();
            pbi.setAmt(payInfo.getAmt());
            pbi.setOrderno(payInfo.getOrderno());
            pbi.setSubmittime(payInfo.getSubmittime());
            pbi.setPaytype(ZFB_TYPE3);
            pbi.setSdktype(UserConfig.sdktype);
            pbi.setSdkId(UserConfig.initInfo.getSdkId());
            pbi.setProductName("支付宝支付");
            pbi.setPlatformCode("o");
            PayRequest.payHxZfbConfirm(PaPaPayActivity.this,
                    pbi, handler, CP_INIT_ZFB3_SUCCESS);

        } else if (payType.getCode().equals(WEIXIN_TYPE)) {// 微信支付
            waitDialog = BrasaRenUtil.showLoadAnim(PaPaPayActivity.this,
                    "正在支付...");
            PayInfoNew pbi = new PayInfoNew();
            pbi.setAmt(payInfo.getAmt());
            pbi.setPaytype(WX_TYPE);
            pbi.setOrderno(payInfo.getOrderno());
            pbi.setSubmittime(payInfo.getSubmittime());
            pbi.setSdktype(UserConfig.sdktype);
            pbi.setSdkId(UserConfig.initInfo.getSdkId());
            pbi.setProductName("微信支付");
            pbi.setPlatformCode("微信");
            // cpPayHfbConfirm is shared by the WEIXIN_TYPE and KJ_TYPE branches, which differ in
            // paytype, names and request code.
            PayRequest.cpPayHfbConfirm(PaPaPayActivity.this, pbi,
                    handler, CP_INIT_WX_SUCCESS);
        } else if (payType.getCode().equals(WX_TYPE2)) {// 微信支付
            //显示正在生成订单
            waitDialog.showWaitRefresh(PaPaPayActivity.this, "正在生成订单...");
            PayInfoNew pbi = new PayInfoNew();
            pbi.setAmt(payInfo.getAmt());
            pbi.setPaytype(WX_TYPE2);
            pbi.setOrderno(payInfo.getOrderno());
            pbi.setSubmittime(payInfo.getSubmittime());
            pbi.setSdktype(UserConfig.sdktype);
            pbi.setSdkId(UserConfig.initInfo.getSdkId());
            pbi.setProductName("微信支付");
            pbi.setPlatformCode("微信");
            PayRequest.payHxZfbConfirm(PaPaPayActivity.this, pbi,
                    handler, CP_INIT_WX2_SUCCESS);

        } else if (payType.getCode().equals(WX_TYPE3)) {// 微信支付
            //显示正在生成订单
            waitDialog.showWaitRefresh(PaPaPayActivity.this, "正在生成订单...");
            PayInfoNew pbi = new PayInfoNew();
            pbi.setAmt(payInfo.getAmt());
            pbi.setPaytype(WX_TYPE3);
            pbi.setOrderno(payInfo.getOrderno());
            pbi.setSubmittime(payInfo.getSubmittime());
            pbi.setSdktype(UserConfig.sdktype);
            pbi.setSdkId(UserConfig.initInfo.getSdkId());
            pbi.setProductName("微信支付");
            pbi.setPlatformCode("微信");
            PayRequest.payHxZfbConfirm(PaPaPayActivity.this, pbi,
                    handler, CP_INIT_WX3_SUCCESS);

        } else if (payType.getCode().equals(KJ_TYPE)) {// 快捷支付
            waitDialog = BrasaRenUtil.showLoadAnim(PaPaPayActivity.this,
                    "正在支付...");
            PayInfoNew pbi = new PayInfoNew();
            pbi.setAmt(payInfo.getAmt());
            pbi.setPaytype(KJ_TYPE);
            pbi.setOrderno(payInfo.getOrderno());
            pbi.setSubmittime(payInfo.getSubmittime());
            pbi.setSdktype(UserConfig.sdktype);
            pbi.setSdkId(UserConfig.initInfo.getSdkId());
            pbi.setProductName("快捷支付");
            pbi.setPlatformCode("快捷");
            PayRequest.cpPayHfbConfirm(PaPaPayActivity.this, pbi,
                    handler, CP_INIT_KJ_SUCCESS);

        } else if (payType.getCode().equals("1")) {// 啪币支付
            PayInfoNew pbi = new PayInfoNew();
            pbi.setAmt(payInfo.getAmt());
            pbi.setPaytype("0");
            pbi.setOrderno(payInfo.getOrderno());
            pbi.setSubmittime(payInfo.getSubmittime());
            pbi.setSdktype(UserConfig.sdktype);
            pbi.setSdkId(UserConfig.initInfo.getSdkId());
            pbi.setProductName("啪币支付");
            pbi.setPlatformCode("啪币");
            // The dialog keeps pbi, and this activity is passed as its PayPasswordCallback when it
            // is shown.
            pabiPayHelper = new PayPasswordDialog(PaPaPayActivity.this, pbi);
            showPaBiPayDialog(payTypeListView);
        }
    }

    @Override
    public void pay_pabi(String password, PayInfoNew payBean) {
        // With an empty password or a null bean, nothing is sent and no loading animation appears.
        if ((!TextUtils.isEmpty(password)) && (payBean != null)) {
            waitDialog = BrasaRenUtil.showLoadAnim(PaPaPayActivity.this, "正在支付...");
            // The password goes onto the same bean that payConfig built, so amount and order
            // number carry through.
            payBean.setPassword(password);
            PayRequest.papaPayHandler(this, payBean,
                    handler, CP_INIT_PABI_CUCCESS);
        }
    }

    /**
     * 显示啪币支付对话框
     */

    public void showPaBiPayDialog(View view) {
        // pabiPayHelper stays null until a code "1" row has been tapped, so a call before that
        // does nothing.
        if (pabiPayHelper != null) {
            pabiPayHelper.showPasswordDialog(PaPaPayActivity.this, this);
        }
    }

    /**
     * 展示支付结果
     *
     * @param curState 当前支付状态
     * @param message  支付结果描述
     * @param payment  支付金额
     */
    public void showPayResult(int curState, String message, String payment) {
        // 隐藏支付界面
        payWayView.setVisibility(View.GONE);
        // 显示支付结果界面
        resultView.setVisibility(View.VISIBLE);
        // The payment text is written for both outcomes. The failure branch writes it again along
        // with its other fields.
        resultPaymentTv.setText(payment + "");
        // Only 0 counts as success. For example, -1 from onActivityResult, or any other non-zero
        // value, sets the error icon, the title and the given message.
        switch (curState) {
            case 0:// 支付成功
                break;
            default:// 支付失败
                // 设置支付图标
                resultIcon.setBackground(getResources().getDrawable(
                        BrasaRenUtil.getIdByName(this, "drawable",
                                "xygame_pay_result_error_icon")));

                resultTitleTv.setText("支付失败");
                resultContentTv.setText(message);
                resultPaymentTv.setText(payment);
                break;
        }
    }

    /**
     * Each call runs a new task on a new plain thread, off the main thread, and no reference to it
     * is kept.
     */
    public void startaliPay(String aliPaydata) {
        PaPaPayAlipayTask alipayTask = new PaPaPayAlipayTask(this, aliPaydata);
        new Thread(alipayTask).start();
    }
}
