/*
 * Shows the signed-in user's coupons in three tabs (unused, used, expired) inside a single
 * ListView. loadData requests the coupon list through NetHandler, sorts each coupon into one of
 * three bucket lists, and writes each bucket's size into its tab label. select copies the chosen
 * bucket into 当前显示, which is the only list MAdapter reads from, and then refreshes the list. A
 * PropertyChangeEvent delivered through EventBus triggers a fresh load. The fragment registers for
 * that event in NewBaseF.onCreate.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.event.PropertyChangeEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.DateUtil;
import com.sdk.tysdk.utils.Ry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MyDiscountFragment extends NewBaseF {
    /**
     * Tab identifiers passed to select. The tab click listeners and loadData use them to choose
     * which bucket 当前显示 mirrors.
     */
    private static final int UNUSED = 1;
    private static final int HAVE_USED = 2;
    private static final int HAVE_EXPIRED = 3;
    public final static String TAG = "MyDiscountFragment";
    private static int current_select;
    private static MyDiscountFragment myDiscountFragment;
    private ImageView tysdkn_iv_my_discount_back;
    private RelativeLayout tysdkn_rl_unused, tysdkn_rl_have_used, tysdkn_rl_have_expired;
    private View tysdkn_v_unused, tysdkn_v_have_used, tysdkn_v_have_expired;
    private TextView tysdkn_tv_unused, tysdkn_tv_have_used, tysdkn_tv_have_expired;
    private ListView tysdkn_lv_my_discount;
    private ProgressBar tysdkn_pb_discount;
    private MAdapter mAdapter;

    /**
     * The three buckets filled by loadData. Each coupon from one response lands in exactly one of
     * them.
     */
    private List<MyCouponListBean.DataBean> 未使用 = new ArrayList<>();
    private List<MyCouponListBean.DataBean> 已使用 = new ArrayList<>();
    private List<MyCouponListBean.DataBean> 已过期 = new ArrayList<>();
    /**
     * Backing list for MAdapter. select replaces its contents with a copy of one bucket, so
     * switching tabs never changes the buckets themselves.
     */
    private List<MyCouponListBean.DataBean> 当前显示 = new ArrayList<>();


    /**
     * Binds the views and wires the three tabs and the back button. It must run before select or
     * loadData, because both touch these fields and mAdapter.
     */
    private void initView(View view) {
        tysdkn_rl_unused = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_unused);
        tysdkn_rl_have_used = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_have_used);
        tysdkn_rl_have_expired = (RelativeLayout) view.findViewById(Ry.id.tysdkn_rl_have_expired);
        tysdkn_v_unused = view.findViewById(Ry.id.tysdkn_v_unused);
        tysdkn_v_have_used = view.findViewById(Ry.id.tysdkn_v_have_used);
        tysdkn_v_have_expired = view.findViewById(Ry.id.tysdkn_v_have_expired);
        tysdkn_tv_unused = (TextView) view.findViewById(Ry.id.tysdkn_tv_unused);
        tysdkn_tv_have_used = (TextView) view.findViewById(Ry.id.tysdkn_tv_have_used);
        tysdkn_tv_have_expired = (TextView) view.findViewById(Ry.id.tysdkn_tv_have_expired);
        tysdkn_iv_my_discount_back = (ImageView) view.findViewById(Ry.id.tysdkn_iv_my_discount_back);
        tysdkn_pb_discount = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_lv_my_discount = (ListView) view.findViewById(Ry.id.tysdkn_lv_my_discount);
        tysdkn_rl_unused.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(UNUSED);
            }
        });
        tysdkn_rl_have_used.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(HAVE_USED);
            }
        });
        tysdkn_rl_have_expired.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(HAVE_EXPIRED);
            }
        });
        tysdkn_iv_my_discount_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        mAdapter = new MAdapter();
        tysdkn_lv_my_discount.setAdapter(mAdapter);
        // Highlights the unused tab with an empty list right away, so the tabs have a defined
        // state while the request is in flight.
        select(UNUSED);
        loadData();
    }


    /**
     * Shows the progress bar and fetches coupons with the shared token and appid. Both callbacks
     * hide the bar again, and a failure shows the server's message without touching the current
     * lists.
     */
    private void loadData() {
        tysdkn_pb_discount.setVisibility(View.VISIBLE);
        NetHandler.getMyCouponList(TYAppService.token, TYAppService.appid, 0, new NewNetCallBack<MyCouponListBean>() {
            @Override
            public void onFail(OnetError error) {
                show(error.getMsg());
                tysdkn_pb_discount.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(MyCouponListBean object) {
                // Clears the buckets first so that a reload triggered by onEvent replaces the old
                // results instead of appending duplicates.
                未使用.clear();
                已使用.clear();
                已过期.clear();
                // An empty or null response resets the tab counts to zero and empties the
                // displayed list.
                if (object == null || object.getData().size() <= 0) {
                    tysdkn_tv_unused.setText("未使用(0)");
                    tysdkn_tv_have_used.setText("已使用(0)");
                    tysdkn_tv_have_expired.setText("已过期(0)");
                    select(UNUSED);
                } else {
                    // Checks are ordered: the used flag wins over expiry. A coupon with is_used 1
                    // whose end_time has passed goes to 已使用, not 已过期. Only a coupon that is
                    // neither used nor expired counts as unused.
                    for (MyCouponListBean.DataBean dataBean : object.getData()) {
                        List<MyCouponListBean.DataBean> list;
                        if (dataBean.getIs_used() == 1) {
                            list = 已使用;
                        } else if (DateUtil.isExpired(dataBean.getEnd_time())) {
                            list = 已过期;
                        } else {
                            list = 未使用;
                        }
                        list.add(dataBean);
                    }
                    // Each label shows its bucket size. For example, 5 coupons split 3 used, 1
                    // expired and 1 unused give "未使用(1)", "已使用(3)" and "已过期(1)".
                    tysdkn_tv_unused.setText("未使用(" + 未使用.size() + ")");
                    tysdkn_tv_have_used.setText("已使用(" + 已使用.size() + ")");
                    tysdkn_tv_have_expired.setText("已过期(" + 已过期.size() + ")");
                    // Every successful load returns the view to the unused tab, even if another
                    // tab was selected before the reload.
                    select(UNUSED);
                }
                tysdkn_pb_discount.setVisibility(View.GONE);
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 领取优惠券后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PropertyChangeEvent event) {
        // Runs on the main thread because loadData touches views. This is delivered only while the
        // fragment is registered, between NewBaseF.onCreate and onDestroy.
        loadData();
    }

    public MyDiscountFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * Attaches an empty arguments Bundle. The listener travels through the constructor, not
     * through the arguments.
     */
    public static MyDiscountFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        MyDiscountFragment myDiscountFragment = new MyDiscountFragment(onFragJumpListener);
        myDiscountFragment.setArguments(args);
        return myDiscountFragment;
    }


    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" string into "yyyy.MM.dd", dropping the time of day. If the
     * input does not parse, it prints the stack trace and returns null.
     */
    private String parseDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
        try {
            return sdf2.format(sdf.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * First resets all three underline views and label colors to the inactive state. It then
     * highlights only the chosen tab and reloads 当前显示 from its bucket. An index other than the
     * three constants leaves every tab inactive and the list empty.
     */
    private void select(int index) {
        tysdkn_v_unused.setVisibility(View.GONE);
        tysdkn_v_have_used.setVisibility(View.GONE);
        tysdkn_v_have_expired.setVisibility(View.GONE);
        tysdkn_tv_unused.setTextColor(Color.parseColor("#FF6C7484"));
        tysdkn_tv_have_used.setTextColor(Color.parseColor("#FF6C7484"));
        tysdkn_tv_have_expired.setTextColor(Color.parseColor("#FF6C7484"));
        当前显示.clear();
        switch (index) {
            case UNUSED:
                tysdkn_v_unused.setVisibility(View.VISIBLE);
                tysdkn_tv_unused.setTextColor(Color.WHITE);
                当前显示.addAll(未使用);
                break;
            case HAVE_USED:
                tysdkn_v_have_used.setVisibility(View.VISIBLE);
                tysdkn_tv_have_used.setTextColor(Color.WHITE);
                当前显示.addAll(已使用);
                break;
            case HAVE_EXPIRED:
                tysdkn_v_have_expired.setVisibility(View.VISIBLE);
                tysdkn_tv_have_expired.setTextColor(Color.WHITE);
                当前显示.addAll(已过期);
                break;
        }
        // Needed because 当前显示 was changed in place, and the ListView only redraws rows after this
        // notification.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    void onScreenOrientationChange(boolean isLandScape) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the root's own layout parameters from the XML are not
        // applied against a container.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_my_discount, null, false);
        initView(view);
        return view;
    }

    /**
     * Row adapter over 当前显示. It renders each coupon's background, value, kind label, validity
     * range, title and content.
     */
    public class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return 当前显示.size();
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position makes all rows non-clickable and non-selectable.
            return false;
        }

        @Override
        public Object getItem(int position) {
            // No item or id lookup is provided. Rows are built straight from 当前显示 in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows. The holder is stored as the row's tag on first inflation, so
            // later calls skip findViewById.
            ViewHodler hodler = null;
            if (convertView == null) {
                hodler = new ViewHodler();
                convertView = View.inflate(getActivity(), Ry.layout.tysdkn_item_my_discount_desc, null);

                hodler.tysdkn_rl_my_coupon_bg = (RelativeLayout) convertView.findViewById(Ry.id.tysdkn_rl_my_coupon_bg);
                hodler.tysdkn_tv_my_coupon_value = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_my_coupon_value);
                hodler.tysdkn_tv_my_coupon_value_left = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_my_coupon_value_left);
                hodler.tysdkn_tv_my_coupon_condition = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_my_coupon_condition);
                hodler.tysdkn_tv_my_coupon_title = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_my_coupon_title);
                hodler.tysdkn_tv_my_coupon_conten = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_my_coupon_conten);
                hodler.tysdkn_tv_my_coupon_expired_date = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_my_coupon_expired_date);
                hodler.tysdkn_tv_my_coupon_value_right = (TextView) convertView.findViewById(Ry.id.tysdkn_tv_my_coupon_value_right);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            MyCouponListBean.DataBean dataBean = 当前显示.get(position);
            // Both side labels are hidden before the switch, because a recycled row may still show
            // the one a previous coupon turned on.
            hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.GONE);
            hodler.tysdkn_tv_my_coupon_value_right.setVisibility(View.GONE);
            // The type picks the background drawable, which side label appears and the kind text.
            // A type outside 1 to 6 sets none of these, so the row keeps whatever the reused view
            // last held.
            switch (dataBean.getType()) {
                case 1://游戏首充券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_yellow_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText(dataBean.getValue() + "");
                    hodler.tysdkn_tv_my_coupon_condition.setText("游戏首充券");
                    break;
                case 2://交易补贴券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText(dataBean.getValue() + "");
                    hodler.tysdkn_tv_my_coupon_condition.setText("交易补贴券");
                    break;
                case 3://交易补贴券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText(dataBean.getValue() + "");
                    hodler.tysdkn_tv_my_coupon_condition.setText("交易补贴券");
                    break;
                case 4://充值积分券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_green_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_right.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value_right.setText("倍");
                    // Type 4 shows the value cast to int next to the right-hand "倍" label. The
                    // cast drops any fractional part. The other types print the value unchanged.
                    hodler.tysdkn_tv_my_coupon_value.setText(((int) dataBean.getValue()) + "");
                    hodler.tysdkn_tv_my_coupon_condition.setText("充值积分券");
                    break;
                case 5://宇币抵扣券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText(dataBean.getValue() + "");
                    hodler.tysdkn_tv_my_coupon_condition.setText("宇币抵扣券");
                    break;
                case 6://充值抵扣券
                    hodler.tysdkn_rl_my_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                    hodler.tysdkn_tv_my_coupon_value_left.setVisibility(View.VISIBLE);
                    hodler.tysdkn_tv_my_coupon_value.setText(dataBean.getValue() + "");
                    hodler.tysdkn_tv_my_coupon_condition.setText("充值抵扣券");
                    break;
            }
            // Joins both reformatted dates into one validity line, using parseDate for the start
            // and end times.
            hodler.tysdkn_tv_my_coupon_expired_date.setText("有效期:" + parseDate(dataBean.getStart_time()) + " - " + parseDate(dataBean.getEnd_time()));
            hodler.tysdkn_tv_my_coupon_title.setText(dataBean.getTitle());
            hodler.tysdkn_tv_my_coupon_conten.setText(dataBean.getContent());
            return convertView;
        }

        /**
         * Per-row cache of child views, attached to each recycled row with setTag.
         */
        class ViewHodler {
            RelativeLayout tysdkn_rl_my_coupon_bg;
            TextView tysdkn_tv_my_coupon_value;
            TextView tysdkn_tv_my_coupon_value_left;
            TextView tysdkn_tv_my_coupon_value_right;
            TextView tysdkn_tv_my_coupon_condition;
            TextView tysdkn_tv_my_coupon_title;
            TextView tysdkn_tv_my_coupon_conten;
            TextView tysdkn_tv_my_coupon_expired_date;
        }
    }
}
