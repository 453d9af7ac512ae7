/*
 * Shows the recharge discounts and claimable coupons for the current account, fetched from the
 * server when the view is built. onCreateView inflates the layout, initView attaches the inner
 * adapter and calls loadData, and the load callback stores the response in dataBean and refreshes
 * the adapter. The adapter draws row 0 as the recharge-rate banner and each later row as one
 * coupon from dataBean's coupon list. A coupon's button calls getCoupon; when the server replies
 * with status "1", it records the claim locally, redraws the list and posts an EventBus event.
 * dataBean is the shared state, and the adapter reports zero rows until a load has set it.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.sdk.tysdk.bean.DiscountInformationBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;

/**
 * @Description : 充值界面
 */

// 充值优惠
@SuppressLint("ValidFragment")
public class RechargeDiscountFra extends NewBaseF {
    public static final String TAG = "RechargeDiscountFra";
    private ListView listView;
    private LinearLayout tysdkn_ll_nothing;
    /**
     * Latest server response. It is null until a load passes the display check in onSuccess, and
     * getCount and getView read it directly.
     */
    private DiscountInformationBean dataBean;
    private MyAdapter myAdapter;
    private ProgressBar tysdkn_progressbar;
    /**
     * Row type for position 0, the recharge-rate banner. DEFAULT_TYPE is used for every coupon row
     * after it.
     */
    private static final int FIRST_TYPE = 0;
    private static final int DEFAULT_TYPE = 1;

    /**
     * This non-default constructor passes the jump listener to NewBaseF, which is why the
     * ValidFragment lint check is suppressed.
     */
    public RechargeDiscountFra(OnFragJumpListener mOnFragJumpListener) {
        super(mOnFragJumpListener);
    }

    public static RechargeDiscountFra newInstance(OnFragJumpListener mOnFragJumpListener) {
        Bundle bundle = new Bundle();
        RechargeDiscountFra mFragment = new RechargeDiscountFra(mOnFragJumpListener);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * The layout does not change on rotation, so this is left empty.
     */
    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the caller attaches the returned view.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_discount, null, false);
        initView(view);
        return view;
    }

    /**
     * The views must be looked up and the adapter attached before loadData runs, because both
     * network callbacks touch these fields.
     */
    private void initView(View view) {
        listView = view.findViewById(Ry.id.tysdkn_lv_discount);
        tysdkn_progressbar = view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_ll_nothing = view.findViewById(Ry.id.tysdkn_ll_nothing);
        myAdapter = new MyAdapter();
        listView.setAdapter(myAdapter);
        loadData();// 加载数据
    }

    /**
     * The progress bar shows while the request is in flight; the list and the empty panel stay
     * hidden until a callback decides which one to show.
     */
    private void loadData() {
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.INVISIBLE);
        tysdkn_ll_nothing.setVisibility(View.GONE);

        // The request uses the static token and appid held by TYAppService.
        NetHandler.getPromotion(TYAppService.token, TYAppService.appid, new NewNetCallBack<DiscountInformationBean>() {
            @Override
            public void onSuccess(DiscountInformationBean bean) {
                tysdkn_progressbar.setVisibility(View.GONE);
                if (bean != null && bean.getCoupon() != null) {
                    // The list is shown if there is at least one coupon, or if either rate lies
                    // strictly between 0 and 10. With no coupons and first_mem_rate 8.5, only the
                    // banner row appears. With no coupons and both rates at 10, the empty panel
                    // shows instead.
                    if (bean.getCoupon().size() > 0 ||
                            (bean.getDiscount().getFirst_mem_rate() < 10 && bean.getDiscount().getFirst_mem_rate() > 0)
                            || (bean.getDiscount().getMem_rate() < 10 && bean.getDiscount().getMem_rate() > 0)) {
                        tysdkn_ll_nothing.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // dataBean is assigned only in this branch, so on the empty-panel path the
                        // adapter keeps its previous row count.
                        dataBean = bean;
                        myAdapter.notifyDataSetChanged();
                    } else {
                        tysdkn_ll_nothing.setVisibility(View.VISIBLE);

                    }
                } else {
                    // A null bean or null coupon list is only logged: the progress bar is already
                    // gone, the list stays invisible and the empty panel stays hidden.
                    Log.e(TAG, " NetHandler.getPromotion error[DiscountInformationBean is null]");
                }
            }

            @Override
            public void onFail(OnetError msg) {
                // On failure the server message is shown and the empty panel replaces the spinner.
                show(msg.getMsg());
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                tysdkn_progressbar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows a "claimed, check my coupons" toast for any message it receives, whatever its
     * contents.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(getContext(), "已领取,请前往'我的优惠劵'查看", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 领取优惠券
     */
    private void getCoupon(final DiscountInformationBean.CouponBean bean) {
        // Claims one coupon by its id, sending it with the shared token and appid.
        NetHandler.getCoupon(bean.getId(), TYAppService.token, TYAppService.appid, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A claim counts as successful only when the JSON "status" field equals "1"; any
                // other status leaves the screen unchanged.
                if (JsonUtil.getFieldValue(result, "status").equals("1")) {
                    show("领取成功");
                    // Stores true under the key "couponId&memberId"; for coupon 42 and member 7
                    // the key is "42&7". getView reads this key so the row shows as claimed before
                    // fresh server data arrives.
                    PreferencesUtils.putBoolean(mContext, true, bean.getId() + "&" + TYAppService.mem_id);
                    myAdapter.notifyDataSetChanged();
                    // Tells EventBus subscribers that account properties changed after the claim.
                    EventBus.getDefault().post(new PropertyChangeEvent());
                    TYRUtils.setIsBlockNewMsgTime(mContext.getApplicationContext(), 100, "newDiscountTradTime");
                    // Refreshes the payment account once the claim succeeds.
                    getAllMoneyInfo();
                }
            }

            @Override
            public void onFail(OnetError msg) {
                Log.w("onFail", "error : " + msg.getMsg());
                // Failure messages that mention "我的优惠券" are only logged; all other failure
                // messages are shown to the user.
                if (!msg.getMsg().contains("我的优惠券"))
                    show(msg.getMsg());
            }
        });

    }


    private void getAllMoneyInfo() {
        // No callback is passed, so this screen does not handle the result.
        NetHandler.getpayaccount(null);
    }

    /**
     * Reads the outer dataBean on every call, so notifyDataSetChanged is enough to show a new
     * response.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the banner. For example, 3 coupons give 4 rows, and positions 1 to
            // 3 map to coupons 0 to 2.
            return dataBean == null ? 0 : dataBean.getCoupon().size() + 1;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        public int getItemViewType(int position) {
            if (position == 0) {
                return FIRST_TYPE;
            } else {
                return DEFAULT_TYPE;
            }
        }

        /**
         * A single holder shared by the adapter; it is replaced each time a coupon row is built
         * and read later in the same getView call.
         */
        ViewHolder defaultViewHolder = null;

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            int type = getItemViewType(i);
            // The recycled view is discarded, so every row is inflated fresh and defaultViewHolder
            // always points at this row's own views.
            view = null;
            switch (type) {
                case FIRST_TYPE:
                    view = View.inflate(getActivity(), Ry.layout.tysdkn_item_cz_discount, null);
                    break;
                case DEFAULT_TYPE:
                    defaultViewHolder = new ViewHolder();
                    view = View.inflate(getActivity(), Ry.layout.tysdkn_item_get_discount_coupon, null);
                    defaultViewHolder.tysdkn_rl_discount_bg = view.findViewById(Ry.id.tysdkn_rl_discount_bg);
                    defaultViewHolder.tysdkn_tv_discount_desc = view.findViewById(Ry.id.tysdkn_tv_discount_desc);
                    defaultViewHolder.tysdkn_tv_discount_name = view.findViewById(Ry.id.tysdkn_tv_discount_name);
                    defaultViewHolder.tysdkn_tv_obtain = view.findViewById(Ry.id.tysdkn_tv_obtain);
                    defaultViewHolder.tysdkn_tv_discount_value = view.findViewById(Ry.id.tysdkn_tv_discount_value);
                    defaultViewHolder.tysdkn_tv_value_left = view.findViewById(Ry.id.tysdkn_tv_value_left);
                    defaultViewHolder.tysdkn_tv_value_right = view.findViewById(Ry.id.tysdkn_tv_value_right);
                    defaultViewHolder.tysdkn_tv_discount_condition = view.findViewById(Ry.id.tysdkn_tv_discount_condition);
                    defaultViewHolder.tysdkn_discount_start_time_tv = view.findViewById(Ry.id.tysdkn_discount_start_time_tv);
                    defaultViewHolder.tysdkn_tv_get_condition = view.findViewById(Ry.id.tysdkn_tv_get_condition);
                    // The holder is also stored as the view's tag, but the binding below reads the
                    // field, not the tag.
                    view.setTag(defaultViewHolder);
                    break;
            }


            switch (type) {
                case FIRST_TYPE:
                    TextView tysdkn_tv_cz_discount_name = view.findViewById(Ry.id.tysdkn_tv_cz_discount_name);  // 充值折扣
                    TextView tysdkn_tv_cz_discount_desc = view.findViewById(Ry.id.tysdkn_tv_cz_discount_desc);  // 游戏内充值享受8.5折优惠
                    TextView tysdkn_tv_cz_discount_num = view.findViewById(Ry.id.tysdkn_tv_cz_discount_num);  // 8.5折

                    LinearLayout tysdkn_ll_discount_item = view.findViewById(Ry.id.tysdkn_ll_discount_item);

                    // Both rates are boxed Doubles and are auto-unboxed in the comparisons below.
                    Double firstMemRate = dataBean.getDiscount().getFirst_mem_rate();
                    Double normalMemRate = dataBean.getDiscount().getMem_rate();

                    // The banner text follows the scene: 2 uses the continuing rate, 1 uses the
                    // first-recharge rate, and 0 uses the first-recharge rate without a range
                    // check. For scene 1, first rate 8.5 and normal rate 9, it shows "8.5折"
                    // labelled "首充折扣". Any other scene keeps the layout's default text.
                    if (normalMemRate > 0 && normalMemRate < 10 && dataBean.getDiscount().getScene() == 2) {
                        tysdkn_tv_cz_discount_num.setText(normalMemRate + "折");
                        tysdkn_tv_cz_discount_desc.setText("直接在游戏内充值,享受" + normalMemRate + "折优惠");
                        tysdkn_tv_cz_discount_name.setText("续充折扣");
                    }
                    if (firstMemRate > 0 && firstMemRate < 10 && dataBean.getDiscount().getScene() == 1) {
                        tysdkn_tv_cz_discount_num.setText(firstMemRate + "折");// 8折
                        tysdkn_tv_cz_discount_desc.setText("直接在游戏内充值,享受" + firstMemRate + "折优惠");
                        tysdkn_tv_cz_discount_name.setText("首充折扣");
                    }

                    if (dataBean.getDiscount().getScene() == 0) {
                        tysdkn_tv_cz_discount_num.setText(firstMemRate + "折");// 8折
                        tysdkn_tv_cz_discount_desc.setText("直接在游戏内充值,享受" + firstMemRate + "折优惠");
                        tysdkn_tv_cz_discount_name.setText("充值折扣");
                    }

                    // The banner content is hidden when neither rate lies in (0, 10), whatever the
                    // scene.
                    if ((normalMemRate <= 0 || normalMemRate >= 10) && (firstMemRate <= 0 || firstMemRate >= 10)) {
                        tysdkn_ll_discount_item.setVisibility(View.GONE);
                    }

                    break;
                case DEFAULT_TYPE:
                    // Subtracting 1 skips the banner row at position 0.
                    final DiscountInformationBean.CouponBean couponBean = dataBean.getCoupon().get(i - 1);
                    // Both value labels are hidden first; the coupon-type case then reveals the
                    // one it needs.
                    defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.INVISIBLE);
                    defaultViewHolder.tysdkn_tv_value_right.setVisibility(View.INVISIBLE);
                    // Types 1, 2/3, 5 and 6 show the value with the left label and their own
                    // background and caption. Type 4 shows an integer followed by "倍". Any other
                    // type keeps the layout defaults.
                    switch (couponBean.getType()) {
                        case 1:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_yellow_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("游戏首充券");
                            break;
                        case 2:
                        case 3:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("交易补贴券");
                            break;
                        case 4:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_green_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_right.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_value_right.setText("倍");
                            // The value must be an integer string here, because Integer.valueOf
                            // parses it.
                            defaultViewHolder.tysdkn_tv_discount_value.setText(Integer.valueOf((couponBean.getValue())) + "");
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("充值积分券");
                            break;
                        case 5:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("宇币抵扣券");
                            break;
                        case 6:
                            defaultViewHolder.tysdkn_rl_discount_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            defaultViewHolder.tysdkn_tv_value_left.setVisibility(View.VISIBLE);
                            defaultViewHolder.tysdkn_tv_discount_value.setText(couponBean.getValue());
                            defaultViewHolder.tysdkn_tv_discount_condition.setText("充值抵扣券");
                            break;
                    }
                    // A flag of 1 shows the condition label that restricts who may claim the
                    // coupon.
                    if (couponBean.getOfficial_user_only() == 1) {
                        defaultViewHolder.tysdkn_tv_get_condition.setVisibility(View.VISIBLE);
                    } else {
                        defaultViewHolder.tysdkn_tv_get_condition.setVisibility(View.GONE);
                    }
                    defaultViewHolder.tysdkn_tv_discount_name.setText(couponBean.getTitle());
                    defaultViewHolder.tysdkn_tv_discount_desc.setText(couponBean.getContent());
                    // Only the end time is shown, formatted by DateUtil.
                    defaultViewHolder.tysdkn_discount_start_time_tv.setText("有效期:" + DateUtil.getTime(couponBean.getEnd_time()));

                    // The button state is built in steps, and later steps overwrite earlier ones.
                    // First, not_get 1 with remaining stock means claimable and not_get 2 means
                    // used. Next, remain ≤ 0 means sold out. Finally, not_get 0 or a local claim
                    // record means claimed. For example, not_get 1 with remain 0 and a local
                    // record ends as "已领取".
                    if (couponBean.getNot_get() == 1 && couponBean.getRemain() > 0) {
                        defaultViewHolder.tysdkn_tv_obtain.setText("领取");
                        defaultViewHolder.tysdkn_tv_obtain.setEnabled(true);
                        defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_gift_blue_bg);
                    } else if (couponBean.getNot_get() == 2) {
                        defaultViewHolder.tysdkn_tv_obtain.setText("已使用");
                        defaultViewHolder.tysdkn_tv_obtain.setEnabled(false);
                        defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);
                    }

                    if (couponBean.getRemain() <= 0) {
                        defaultViewHolder.tysdkn_tv_obtain.setText("已领完");
                        defaultViewHolder.tysdkn_tv_obtain.setEnabled(false);
                        defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_2);
                    }


                    // Used coupons (not_get 2) skip the claimed check and keep their earlier text.
                    if (couponBean.getNot_get() == 2) {
                    } else {

                        if (couponBean.getNot_get() == 0 ||
                                PreferencesUtils.getBoolean(getActivity(), couponBean.getId() + "&" + TYAppService.mem_id)) {
                            defaultViewHolder.tysdkn_tv_obtain.setText("已领取");
                            defaultViewHolder.tysdkn_tv_obtain.setEnabled(true);
                            defaultViewHolder.tysdkn_tv_obtain.setBackgroundResource(Ry.drawable.tysdkn_button_yuanjiao_3);

                            // The final state is disabled. setOnClickListener below makes the view
                            // clickable again, so it is the disabled state that keeps a tap from
                            // claiming the coupon again.
                            defaultViewHolder.tysdkn_tv_obtain.setClickable(false);
                            defaultViewHolder.tysdkn_tv_obtain.setEnabled(false);
                        }
                    }
                    // A listener is attached to every coupon button. Disabled buttons (used, sold
                    // out, claimed) do not react to taps.
                    defaultViewHolder.tysdkn_tv_obtain.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getCoupon(couponBean);
                        }
                    });
                    break;
            }

            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows themselves are never selectable; only the claim button inside a coupon row
            // handles taps.
            return false;
        }

        /**
         * Holds the views of one coupon row, filled right after that row is inflated.
         */
        class ViewHolder {
            RelativeLayout tysdkn_rl_discount_bg;
            TextView tysdkn_tv_discount_desc;
            TextView tysdkn_tv_discount_name;
            TextView tysdkn_tv_discount_condition;
            TextView tysdkn_tv_get_condition;
            TextView tysdkn_tv_discount_value;
            TextView tysdkn_tv_value_left;
            TextView tysdkn_tv_value_right;
            TextView tysdkn_discount_start_time_tv;
            TextView tysdkn_tv_obtain;
        }


    }
}
