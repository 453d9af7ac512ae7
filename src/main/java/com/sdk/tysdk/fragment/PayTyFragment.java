/*
 * Runs a recharge screen. Every edit of the amount runs setData, which recomputes the entered
 * money, the coupon discount and the rounded price to pay. Coupons are picked in
 * ChooseDiscountFragment and come back through MyCouponEvent, where only type 5 is accepted, or
 * are cleared by NoSelectEvent. getRate supplies the pay methods, preselecting the first, and
 * toPay sends type 1 to Alipay and type 2 to the WeChat-style flows. Native Alipay results come
 * back through aliHandler, web flows open a browser URL, and the remaining WeChat flows go to
 * PayPlugin.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.brasaren.pay.AlipayResult;
import com.sdk.tysdk.adapter.PayListAdapter;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYGameRateData;
import com.sdk.tysdk.bean.WFTData;
import com.sdk.tysdk.bean.ZYFPayBean;
import com.sdk.tysdk.event.MoneyRefreshEvent;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;
import com.tygrm.sdk.constan.TYRCode;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;

/**
 * 充值宇币：输入金额，可用宇币抵扣券，选支付方式（getRate 的 tyb_payway）
 */
@SuppressLint("ValidFragment")
public class PayTyFragment extends NewBaseF implements PayListAdapter.IPayType {
    public static final String TAG = "PayTyFragment";
    /**
     * The coupon type value that onEvent(MyCouponEvent) requires; coupons of any other type are
     * ignored.
     */
    private static final int TYB_COUPON_TYPE = 5;//宇币抵扣券
    private EditText mMoney;
    private TextView mTyb, mCoupon, mPrice;
    private GridView mPayGrid;
    private ProgressBar mProgress;
    /**
     * The selected coupon, or null. It is kept even when its condition is not met, in which case
     * discountValue stays 0.
     */
    private MyCouponListBean.DataBean dataBean;
    /**
     * 1 for Alipay ways, 2 for WeChat ways, 0 otherwise. toPay does nothing while it is 0.
     */
    private int payType;
    private String payWay = "";
    /**
     * The parsed input amount, 0 when the field is blank or not a number.
     */
    private double money;
    /**
     * The coupon value, counted only while the coupon's condition is met by money.
     */
    private double discountValue;
    /**
     * The payable amount as a two-decimal string, sent to the server as price next to the raw
     * money.
     */
    private String price = "0.00";

    @SuppressLint("HandlerLeak")
    private Handler aliHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 结果与网页充值（TYWebViewJS）、威富通充值（TYActivity.onActivityResult）一样交给 AppUtils
            if (msg.what != 1000) {
                AppUtils.onPayReqFail(getActivity(), "充值失败", money);
                return;
            }
            // "9000" counts as paid and "8000" as still being confirmed; every other status is a
            // failure.
            String resultStatus = new AlipayResult((String) msg.obj).getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                AppUtils.onPayReqSuc(getActivity(), "充值成功", money);
                // After a successful payment the balance is fetched again so the label and the
                // shared balance stay current.
                refreshTyb();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                AppUtils.onPayReqFail(getActivity(), "支付结果确认中", money);
            } else {
                AppUtils.onPayReqFail(getActivity(), "充值失败", money);
            }
        }
    };

    public PayTyFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static PayTyFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        PayTyFragment fragment = new PayTyFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_pay_ty_f, null, false);
        mTyb = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_tv);
        mMoney = (EditText) view.findViewById(Ry.id.tysdkn_pay_tyb_et);
        mCoupon = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_coupon_tv);
        mPrice = (TextView) view.findViewById(Ry.id.tysdkn_pay_tyb_price);
        mPayGrid = (GridView) view.findViewById(Ry.id.tysdkn_pay_gridview);
        mProgress = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);
        view.findViewById(Ry.id.tysdkn_pay_tyb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        view.findViewById(Ry.id.tysdkn_pay_tyb_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon chooser is opened only for a positive amount, because it filters
                // coupons by that amount.
                if (money <= 0) {
                    show("请输入充值金额");
                    return;
                }
                // 优惠券页按这个金额判断哪些宇币抵扣券可用
                TYRCode.money = (float) money;
                // Passes this page's TAG as the caller, together with the current selection, which
                // may be null.
                onJump(ChooseDiscountFragment.newInstance(TAG, onFragJumpListener, dataBean), ChooseDiscountFragment.TAG, "");
            }
        });
        view.findViewById(Ry.id.tysdkn_pay_tyb_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPay();
            }
        });
        // Only afterTextChanged does work: each edit reruns setData, so money and price always
        // match the field.
        mMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setData();
            }
        });
        // The cached balance shows at once; refreshTyb then replaces it with the server value.
        if (TYAppService.usertyb != null) {
            showTyb(TYAppService.usertyb.toString());
        }
        refreshTyb();
        // The spinner is hidden in both the success and the failure branch.
        mProgress.setVisibility(View.VISIBLE);
        NetHandler.getRate(new NewNetCallBack<TYGameRateData>() {
            @Override
            public void onSuccess(TYGameRateData data) {
                mProgress.setVisibility(View.GONE);
                // With no pay methods the grid stays empty and payType stays 0, so the pay button
                // does nothing.
                if (data == null || data.tyb_payway == null || data.tyb_payway.isEmpty()) {
                    return;
                }
                // 列表默认选中第一项
                String first = data.tyb_payway.get(0);
                // The type is taken from the name, checking "ali" first. For example, "alipayh5"
                // becomes 1, "z_pay_wei_xin" becomes 2, and a name containing neither becomes 0.
                payType(null, first.contains("ali") ? 1 : first.contains("wei") ? 2 : 0, first);
                PayListAdapter adapter = new PayListAdapter(getActivity(), data.tyb_payway);
                // Later taps in the grid come back through payType below.
                adapter.setOnclickListener(PayTyFragment.this);
                mPayGrid.setAdapter(adapter);
            }

            @Override
            public void onFail(OnetError error) {
                mProgress.setVisibility(View.GONE);
                show(error.getMsg());
            }
        });
        // With an empty field this shows "暂未选择优惠券" and a price of 0.00.
        setData();
        view.setClickable(true);
        return view;
    }

    private void showTyb(String tyb) {
        mTyb.setText("我的宇币: " + tyb + "个");
    }

    /**
     * getpayaccount updates TYAppService.usertyb and usermoney before this label.
     * MoneyRefreshEvent is posted right after the request is sent, not when its reply arrives.
     */
    private void refreshTyb() {
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onSuccess(NewZJInfo info) {
                if (info.tyb_num != null) {
                    showTyb(info.tyb_num);
                }
            }

            @Override
            public void onFail(OnetError error) {
            }
        });
        EventBus.getDefault().post(new MoneyRefreshEvent());
    }

    /**
     * 按输入的金额和所选的券算出实付金额
     */
    private void setData() {
        try {
            // For example, " 12.5 " trims and parses to 12.5, while "" or "abc" gives 0.
            money = Double.parseDouble(mMoney.getText().toString().trim());
        } catch (NumberFormatException e) {
            money = 0;
        }
        discountValue = 0;
        if (dataBean == null) {
            mCoupon.setText("暂未选择优惠券");
        } else if (Double.parseDouble(dataBean.getCondition()) <= money) {
            discountValue = dataBean.getValue();
            mCoupon.setText("使用" + dataBean.getTitle());
        } else {
            mCoupon.setText("不满足使用条件");
        }
        // The double difference is rounded half-up to cents. For example, 10.1 - 0.3 evaluates to
        // 9.7999…, which becomes 9.80.
        BigDecimal pay = new BigDecimal(money - discountValue).setScale(2, BigDecimal.ROUND_HALF_UP);
        // A coupon larger than the amount is clamped: money 1 with value 5 gives -4.00, shown as
        // 0.00.
        if (pay.signum() < 0) {
            pay = BigDecimal.ZERO.setScale(2);
        }
        price = pay.toString();
        mPrice.setText("实付: " + price + "元");
    }

    private void toPay() {
        if (money <= 0) {
            show("请输入充值金额");
            return;
        }
        // The coupon id is sent only while the discount is actually applied; otherwise coupon_id
        // is 0.
        int couponId = discountValue > 0 ? dataBean.getId() : 0;
        switch (payType) {
            case 1:
                goAlipay(couponId);
                break;
            case 2:
                goWxPay(couponId);
                break;
            default:
                break;
        }
    }

    private void goAlipay(int couponId) {
        // money carries the entered amount and price the amount after the discount. The role,
        // server, remark and attach fields are sent empty for this recharge.
        NetHandler.Alipay(getActivity(), "", money, price, "宇币", "充值宇币", "", "", "", payWay, couponId, aliHandler, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T t) {
                // 网页支付宝返回的是支付地址
                if (payWay.equals(GamePayFragment.ALIPAYH5) || payWay.equals(GamePayFragment.Z_PAY_ALI_PAY)) {
                    // The payment URL is opened with ACTION_VIEW, leaving the payment to whichever
                    // app handles the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) t)));
                }
            }

            @Override
            public <T> void onInitFail(T t) {
                show(t == null ? "充值失败" : ((ErrorMsg) t).msg);
            }
        });
    }

    private void goWxPay(int couponId) {
        NetHandler.WFTpay(getActivity(), "", money, price, couponId, "宇币", "充值宇币", "", "", "", payWay, new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T t) {
                if (t == null) {
                    return;
                }
                // For this way WFTpay returns a ZYFPayBean whose url is URL-encoded, so it is
                // decoded before being opened.
                if (payWay.equals(GamePayFragment.Z_PAY_WEI_XIN)) {
                    try {
                        String url = URLDecoder.decode(((ZYFPayBean) t).zpayconfig.url, "UTF-8");
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // The remaining ways are read as a WFTData order, whose token and order number go
                // to the plugin's H5 pay.
                WFTData wftResult = (WFTData) t;
                RequestMsg msg = new RequestMsg();
                // payamount arrives as text and is converted to a Double for RequestMsg.
                msg.setMoney(Double.valueOf(wftResult.getPayamount()));
                msg.setTokenId(wftResult.getToken_id());
                msg.setOutTradeNo(wftResult.getOrder_no());
                msg.setTradeType(MainApplication.PAY_WX_WAP);
                PayPlugin.unifiedH5Pay(getActivity(), msg);
                // The entered amount is posted in WFTPayEvent once the plugin has been started.
                EventBus.getDefault().post(new WFTPayEvent(money));
            }

            @Override
            public <T> void onInitFail(T t) {
                show(t == null ? "充值失败" : ((ErrorMsg) t).msg);
            }
        }, false);
    }

    /**
     * 只收宇币抵扣券（游戏充值页选的券不是这一类）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MyCouponEvent event) {
        // A null coupon, or one of another type, is ignored and the previous selection is kept.
        if (event.dataBean == null || event.dataBean.getType() != TYB_COUPON_TYPE) {
            return;
        }
        dataBean = event.dataBean;
        setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NoSelectEvent event) {
        // Clears the selection even before the view exists; setData only runs once mMoney is set.
        dataBean = null;
        if (mMoney != null) {
            setData();
        }
    }

    @Override
    public void payType(String payChannel, int type, String payWay) {
        payType = type;
        this.payWay = payWay;
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }
}
