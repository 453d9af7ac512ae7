/*
 * Handles a pay request from TYRSDK by reading the order JSON, copying its fields into a channel
 * PayInfo and calling consumptionPay on the shared channel instance. Missing order data or a JSON
 * error reports a failed payment at once. Otherwise the channel's PayCallBack reports to TYRSDK
 * either success with the order number and amount, or failure.
 */
package qd;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.bean.TYRPayResult;
import com.tygrm.sdk.cb.IPayCB;
import com.tygrm.sdk.core.TYRSDK;
import com.brasaren.callback.PayCallBack;
import com.brasaren.entity.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

// 支付 对应的虚拟接口类 类似C++ 的 virtual 函数
public class TYPay implements IPayCB {
    private Activity mActivity;
    /**
     * Order number and amount are kept in fields because the asynchronous onSuccess callback reads
     * them; they hold the values from the most recent onCall.
     */
    private String mOrderno;
    private String mAmt;

    public TYPay(Activity activity) {
        this.mActivity = activity;
    }

    // 支付回调：解析订单信息并调用下级渠道支付
    @Override
    public void onCall(TYRPayResult tyrPayResult) {
        // 获取支付信息
        JSONObject agent_orderinfo = tyrPayResult.getAgent_orderinfo();
        // 生成下级渠道支付信息对象
        PayInfo payInfo = new PayInfo();
        if (agent_orderinfo != null) {
            // JSONObject.get throws JSONException when a key is absent, so an order lacking any of
            // the five keys fails before the channel is called.
            try {
                Log.w("TYYSDK", agent_orderinfo.toString());
                // 提交时间
                String submittime = String.valueOf(agent_orderinfo.get("submittime"));
                // 商户方订单号
                String outorderno = String.valueOf(agent_orderinfo.get("outorderno"));
                // 订单ID
                mOrderno = String.valueOf(agent_orderinfo.get("orderno"));
                // 支付金额
                mAmt = String.valueOf(agent_orderinfo.get("amt"));
                // 商品名称
                String productName = String.valueOf(agent_orderinfo.get("productName"));

                payInfo.setAmt(mAmt);
                payInfo.setProductName(productName);
                payInfo.setSubmittime(submittime);
                payInfo.setOutorderno(outorderno);
                payInfo.setOrderno(mOrderno);

            } catch (JSONException e) {
                e.printStackTrace();
                TYRSDK.getInstance().setPayResult(false, null);
                Log.w("TYYSDK", "onCall: 支付异常");
                return;
            }
            // 调用相应渠道提供的支付接口实现支付
            SDKFild.mSdkInstance.consumptionPay(mActivity, payInfo, new PayCallBack() {
                @Override
                public void onSuccess(String s) {
                    TYRPayBean tyrPayBean = new TYRPayBean();
                    tyrPayBean.setPayID(mOrderno);
                    // TextUtils.isEmpty covers both null and empty text; for example, an empty
                    // amount becomes "0" and is reported as money 0.0, while "6.00" gives 6.0.
                    if (TextUtils.isEmpty(mAmt)) {
                        mAmt = "0";
                    }
                    tyrPayBean.setMoney(Double.parseDouble(mAmt));
                    // 支付回调
                    TYRSDK.getInstance().setPayResult(true, tyrPayBean);
                }

                // The channel's error code and message are dropped; TYRSDK only learns that the
                // payment failed.
                @Override
                public void onError(int i, String s) {
                    TYRSDK.getInstance().setPayResult(false, null);
                }
            });
        } else {
            TYRSDK.getInstance().setPayResult(false, null);
            Log.w("TYYSDK", "Agent_orderinfo is null");
        }

    }
}
