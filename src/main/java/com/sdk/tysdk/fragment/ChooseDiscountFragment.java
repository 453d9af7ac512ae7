/*
 * Loads the user's coupons, filters them for the screen that opened this fragment and lets the
 * user pick one or none from a list. The tag argument picks the rule: the PayTyFragment screen
 * keeps only type 5 coupons, and the GamePayFragment screen keeps every type except 2, 3 and 5.
 * Kept coupons are split by whether their condition fits TYRCode.money, and each group is sorted
 * by descending value. The groups are then joined into dataBeans behind a leading "no coupon" row.
 * checkList holds one checked flag per row, and a coupon passed through setDataBean is pre-checked
 * by id once the list loads. Tapping an enabled row checks it, posts a NoSelectEvent or
 * MyCouponEvent on the default EventBus and goes back.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.event.NoSelectEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.constan.TYRCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 切换折扣券
 */
@SuppressLint("ValidFragment")
public class ChooseDiscountFragment extends NewBaseF {
    public static final String TAG = "ChooseDiscountFragment";
    /**
     * Sent as the type argument of every coupon-list request this fragment makes.
     */
    private static final int DEFAULT_TYPE = 1;
    private TextView tysdkn_tv_choose_coupon_title;
    private ListView listView;
    private ProgressBar tysdkn_pb_choose_coupon;
    /**
     * Coupon to pre-check when the list arrives; null means the "no coupon" row stays checked.
     */
    MyCouponListBean.DataBean dataBean;
    /**
     * Rows shown after the "no coupon" row; coupon i appears at adapter position i + 1.
     */
    List<MyCouponListBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Coupons whose condition exceeds TYRCode.money, plus type 1 coupons on the game screen when
     * TYRCode.scene is not 1; these rows are drawn greyed and cannot be picked.
     */
    List<MyCouponListBean.DataBean> unusedataBeans = new ArrayList<>();
    /**
     * Usable coupons; after sorting it becomes the head of the merged list that dataBeans points
     * to.
     */
    List<MyCouponListBean.DataBean> usedataBeans = new ArrayList<>();
    /**
     * Game-screen type 1 coupons whose condition fits, kept only while TYRCode.scene is 1.
     */
    List<MyCouponListBean.DataBean> fisrtUseBeans = new ArrayList<>();
    /**
     * Game-screen coupons of any type other than 1 to 5 whose condition fits the amount.
     */
    List<MyCouponListBean.DataBean> dikouBeans = new ArrayList<>();
    /**
     * Game-screen type 4 coupons whose condition fits the amount.
     */
    List<MyCouponListBean.DataBean> jifenBean = new ArrayList<>();
    /**
     * TAG of the calling screen, compared against PayTyFragment.TAG and GamePayFragment.TAG to
     * pick the filter.
     */
    private String tag;
    private ImageView tysdkn_choose_discount_back;
    /**
     * Boolean per adapter row, with index 0 for the "no coupon" row, so it holds dataBeans.size()
     * + 1 entries once filled.
     */
    private ArrayList checkList = new ArrayList();

    /**
     * The listener is handed to NewBaseF.
     */
    public ChooseDiscountFragment(OnFragJumpListener fragListener) {
        super(fragListener);
    }

    /**
     * Builds the fragment with only the caller tag in its arguments, so nothing is pre-checked.
     */
    public static ChooseDiscountFragment newInstance(String tag, OnFragJumpListener fragListener) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(fragListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Like the other factory, but also stores the coupon to pre-check; it is matched by id after
     * the list loads.
     */
    public static ChooseDiscountFragment newInstance(String tag, OnFragJumpListener fragListener, MyCouponListBean.DataBean dataBean) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        ChooseDiscountFragment fragment = new ChooseDiscountFragment(fragListener);
        fragment.setArguments(args);
        fragment.setDataBean(dataBean);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null root, so the layout's root params are not applied against the
        // container.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_choose_discount, null, false);
        initView(view);
        return view;
    }

    @Override
    void onScreenOrientationChange(boolean landscape) {
    }

    private void initView(View view) {
        // Without a tag argument the method returns here: no views are bound and no request is
        // made.
        if (getArguments() == null || getArguments().getString("tag") == null) {
            return;
        }
        tag = getArguments().getString("tag");
        tysdkn_tv_choose_coupon_title = view.findViewById(Ry.id.tysdkn_tv_choose_coupon_title);
        listView = view.findViewById(Ry.id.tysdkn_lv_choose_discount);
        tysdkn_pb_choose_coupon = view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_choose_discount_back = view.findViewById(Ry.id.tysdkn_choose_discount_back);
        tysdkn_choose_discount_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        // The adapter is attached while dataBeans is empty, so it reports zero rows until
        // notifyData runs.
        listView.setAdapter(baseAdapter);
        getCouponList();
    }

    private void getCouponList() {
        // The spinner shows and the list hides until one of the callbacks below runs.
        tysdkn_pb_choose_coupon.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        NetHandler.getMyCouponList(TYAppService.token, TYAppService.appid, DEFAULT_TYPE, new NewNetCallBack<MyCouponListBean>() {
            @Override
            public void onSuccess(MyCouponListBean myCouponListBean) {
                tysdkn_pb_choose_coupon.setVisibility(View.GONE);
                // An empty or null response goes to the else branch and sets the "no coupons
                // available" title.
                if (myCouponListBean != null && myCouponListBean.getData().size() > 0) {
                    List<MyCouponListBean.DataBean> beanList = myCouponListBean.getData();
                    for (MyCouponListBean.DataBean bean : beanList) {
                        // Payment screen: only type 5 coupons are kept, and any other type is
                        // dropped.
                        if (tag.equals(PayTyFragment.TAG) && bean.getType() == 5) {
                            // The condition string is parsed as a float, so a non-numeric
                            // condition throws NumberFormatException here. Example: condition "50"
                            // with money 30 goes to the unusable list.
                            if (Float.parseFloat(bean.getCondition()) <= TYRCode.money) {
                                usedataBeans.add(bean);
                            } else {
                                unusedataBeans.add(bean);
                            }
                        } else if (tag.equals(GamePayFragment.TAG)) {
                            // Game screen: types 2, 3 and 5 are dropped, and the rest are grouped
                            // by type if the condition fits, otherwise marked unusable.
                            if (bean.getType() != 5 && bean.getType() != 2 && bean.getType() != 3) {
                                if (Float.parseFloat(bean.getCondition()) <= TYRCode.money) {
                                    if (bean.getType() == 1) {
                                        if (TYRCode.scene == 1) {
                                            fisrtUseBeans.add(bean);
                                        } else {
                                            unusedataBeans.add(bean);
                                        }
                                    } else if (bean.getType() == 4) {
                                        jifenBean.add(bean);
                                    } else {
                                        dikouBeans.add(bean);
                                    }
                                } else {
                                    unusedataBeans.add(bean);
                                }
                            }
                        }
                    }
                    // Payment screen order: usable coupons by descending value, then unusable ones
                    // by descending value.
                    if (tag.equals(PayTyFragment.TAG)) {
                        if (unusedataBeans != null && unusedataBeans.size() > 0) {
                            unusedataBeans = sortDataBean(unusedataBeans);
                        }
                        if (usedataBeans != null && usedataBeans.size() > 0) {
                            usedataBeans = sortDataBean(usedataBeans);
                        }
                        if (usedataBeans == null || usedataBeans.size() <= 0) {
                            dataBeans = unusedataBeans;
                        } else {
                            if (unusedataBeans != null && unusedataBeans.size() > 0) {
                                usedataBeans.addAll(unusedataBeans);
                            }
                            dataBeans = usedataBeans;
                        }
                    } else {
                        // Game screen order: first-recharge, then other deduction coupons, then
                        // points coupons, then unusable ones. Each group is sorted separately, so
                        // values descend only within a group. An empty usable list is replaced by
                        // the next group's list rather than appended to.
                        if (fisrtUseBeans != null && fisrtUseBeans.size() > 0) {
                            usedataBeans = fisrtUseBeans;
                            usedataBeans = sortDataBean(usedataBeans);
                        }
                        if (dikouBeans != null && dikouBeans.size() > 0) {
                            if (usedataBeans != null & usedataBeans.size() > 0) {
                                dikouBeans = sortDataBean(dikouBeans);
                                usedataBeans.addAll(dikouBeans);
                            } else {
                                usedataBeans = dikouBeans;
                                usedataBeans = sortDataBean(usedataBeans);
                            }
                        }
                        if (jifenBean != null && jifenBean.size() > 0) {
                            if (usedataBeans != null & usedataBeans.size() > 0) {
                                jifenBean = sortDataBean(jifenBean);
                                usedataBeans.addAll(jifenBean);
                            } else {
                                usedataBeans = jifenBean;
                                usedataBeans = sortDataBean(usedataBeans);
                            }
                        }
                        if (unusedataBeans != null && unusedataBeans.size() > 0) {
                            unusedataBeans = sortDataBean(unusedataBeans);
                            usedataBeans.addAll(unusedataBeans);
                        }
                        // dataBeans now refers to the same list object as usedataBeans.
                        dataBeans = usedataBeans;
                    }
                    // notifyData must run first so that checkList has an entry for every row
                    // before switchDataBean calls set on it.
                    if (dataBeans.size() > 0) {
                        notifyData();
                        switchDataBean();
                    } else {
                        tysdkn_tv_choose_coupon_title.setText("没有可用优惠券");
                    }
                    listView.setVisibility(View.VISIBLE);
                } else {
                    tysdkn_tv_choose_coupon_title.setText("没有可用优惠券");
                }
            }

            @Override
            public void onFail(OnetError onetError) {

                // A failed request hides the spinner and passes the error's text to the base
                // class's show method.
                tysdkn_pb_choose_coupon.setVisibility(View.GONE);
                show(onetError.toString());
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void notifyData() {
        // Adds one flag per row including the header, and only index 0 starts checked. Example: 3
        // coupons gives [true, false, false, false].
        for (int i = 0; i < dataBeans.size() + 1; i++) {
            if (i == 0) {
                checkList.add(true);
            } else {
                checkList.add(false);
            }
        }
        baseAdapter.notifyDataSetChanged();
    }

    BaseAdapter baseAdapter = new BaseAdapter() {
        private boolean hasUnUse = false;

        @Override
        public int getCount() {
            // With no coupons the header row is hidden too, so the list shows nothing.
            if (dataBeans.size() > 0) {
                return dataBeans.size() + 1;
            } else {
                return 0;
            }
        }

        // Position 0 is the "no coupon" row; the coupons follow it.
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                // getView branches on these two values: MIN_VALUE for the header and 1 for coupon
                // rows.
                return Integer.MIN_VALUE;
            } else {
                return 1;
            }

        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Each row is inflated from scratch, and coupon rows get a new ViewHolder each time.
            final int itemViewType = getItemViewType(position);
            ViewHolder holder = null;
            if (itemViewType == Integer.MIN_VALUE) {
                view = View.inflate(getActivity(), Ry.layout.tysdkn_item_no_selection_discount, null);
            } else if (itemViewType == 1) {
                holder = new ViewHolder();
                view = View.inflate(getActivity(), Ry.layout.tysdkn_item_choose_discount, null);
                holder.tysdkn_rl_choose_coupon_bg = view.findViewById(Ry.id.tysdkn_rl_choose_coupon_bg);
                holder.tysdkn_tv_choose_coupon_value = view.findViewById(Ry.id.tysdkn_tv_choose_coupon_value);
                holder.tysdkn_tv_choose_coupon_value_left = view.findViewById(Ry.id.tysdkn_tv_choose_coupon_value_left);
                holder.tysdkn_tv_choose_coupon_condition = view.findViewById(Ry.id.tysdkn_tv_choose_coupon_condition);
                holder.tysdkn_tv_choose_choose_coupon_name = view.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_name);
                holder.tysdkn_tv_choose_choose_coupon_desc = view.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_desc);
                holder.tysdkn_cb_choose_choose_coupon = view.findViewById(Ry.id.tysdkn_cb_choose_choose_coupon);
                holder.tysdkn_ll_choose_choose_coupon = view.findViewById(Ry.id.tysdkn_ll_choose_choose_coupon);

                holder.tysdkn_tv_choose_coupon_value_right = view.findViewById(Ry.id.tysdkn_tv_choose_coupon_value_right);
                holder.tysdkn_tv_choose_choose_coupon_time = view.findViewById(Ry.id.tysdkn_tv_choose_choose_coupon_time);
                holder.tysdkn_discount_img_bg = view.findViewById(Ry.id.tysdkn_discount_img_bg);
                view.setTag(holder);
            }
            if (itemViewType == Integer.MIN_VALUE) {
                LinearLayout tysdkn_ll_no_selection_discount = view.findViewById(Ry.id.tysdkn_ll_no_selection_discount);
                ((CheckBox) view.findViewById(Ry.id.tysdkn_cb_no_selection_discount)).setChecked((Boolean) checkList.get(position));
                tysdkn_ll_no_selection_discount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picking "no coupon" checks the header, tells listeners via NoSelectEvent
                        // and leaves the screen.
                        checkPostion(position);
                        EventBus.getDefault().post(new NoSelectEvent());
                        onBack();
                    }

                });
            } else {
                if (itemViewType == 1) {
                    // Subtracts one because position 0 is the header row.
                    final MyCouponListBean.DataBean dataBean = dataBeans.get(position - 1);
                    // Both side labels start hidden, and each case re-shows the one it uses: left
                    // beside amount types and right with the multiplier sign for type 4.
                    holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.GONE);
                    holder.tysdkn_tv_choose_coupon_value_right.setVisibility(View.GONE);
                    // Sets the background colour and type label per coupon type. Types 2 and 3
                    // share the trade-subsidy look, and a type outside 1 to 6 keeps the layout
                    // defaults.
                    switch (dataBean.getType()) {
                        case 1:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_yellow_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("游戏首充券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(dataBean.getValue() + "");
                            break;
                        case 2:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("交易补贴券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(dataBean.getValue() + "");
                            break;
                        case 3:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("交易补贴券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(dataBean.getValue() + "");
                            break;
                        case 4:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_green_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("充值积分券");
                            holder.tysdkn_tv_choose_coupon_value_right.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value_right.setText("倍");
                            // Points coupons show the value truncated to an integer, so a value of
                            // 2.0 prints "2" followed by the multiplier sign.
                            holder.tysdkn_tv_choose_coupon_value.setText((int) dataBean.getValue() + "");
                            break;
                        case 5:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("宇币抵扣券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(dataBean.getValue() + "");

                            break;
                        case 6:
                            holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_blue_discount_bg);
                            holder.tysdkn_tv_choose_coupon_condition.setText("充值抵扣券");
                            holder.tysdkn_tv_choose_coupon_value_left.setVisibility(View.VISIBLE);
                            holder.tysdkn_tv_choose_coupon_value.setText(dataBean.getValue() + "");
                            break;
                    }
                    holder.tysdkn_cb_choose_choose_coupon.setChecked((Boolean) checkList.get(position));

                    holder.tysdkn_tv_choose_choose_coupon_name.setText(dataBean.getTitle());
                    holder.tysdkn_tv_choose_choose_coupon_desc.setText(dataBean.getContent());
                    // The end time is expected as "yyyy-MM-dd HH:mm:ss". On any parse failure the
                    // exception is swallowed, and the expiry text and badge stay as the layout
                    // sets them.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = sdf.parse(dataBean.getEnd_time());
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                        holder.tysdkn_tv_choose_choose_coupon_time.setText("有效期至: " + format1.format(date));
                        long currentTime = System.currentTimeMillis();
                        // Whole days left, truncated toward zero. Example: 2 days 23 hours left
                        // gives 2, so the badge shows; an already expired coupon gives a negative
                        // number and also shows it.
                        long days = (date.getTime() - currentTime) / (1000 * 3600 * 24);
                        if (days < 3) {
                            holder.tysdkn_discount_img_bg.setVisibility(View.VISIBLE);
                        } else {
                            holder.tysdkn_discount_img_bg.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {

                    }
                    // Greyed rows hide their checkbox and get no click listener, so they cannot be
                    // chosen. This covers type 1 coupons held back by scene even when their
                    // condition fits.
                    if (Float.parseFloat(dataBean.getCondition()) > TYRCode.money || unusedataBeans.contains(dataBean)) {

                        holder.tysdkn_rl_choose_coupon_bg.setBackgroundResource(Ry.drawable.tysdkn_recharge_icon_discount_unuse);
                        holder.tysdkn_cb_choose_choose_coupon.setVisibility(View.GONE);
                    } else {
                        holder.tysdkn_ll_choose_choose_coupon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Checks this row, posts the chosen coupon in a MyCouponEvent and
                                // leaves the screen.
                                checkPostion(position);
                                EventBus.getDefault().post(new MyCouponEvent(dataBeans.get(position - 1)));
                                onBack();
                            }

                        });
                    }

                }
            }
            return view;
        }

        // Holds the coupon row's views. It is attached as the view tag but never read back, since
        // every row is inflated anew.
        class ViewHolder {
            RelativeLayout tysdkn_rl_choose_coupon_bg;
            TextView tysdkn_tv_choose_coupon_value, tysdkn_tv_choose_coupon_value_left, tysdkn_tv_choose_coupon_condition;
            TextView tysdkn_tv_choose_choose_coupon_name;
            TextView tysdkn_tv_choose_choose_coupon_desc;
            CheckBox tysdkn_cb_choose_choose_coupon;
            LinearLayout tysdkn_ll_choose_choose_coupon;
            TextView tysdkn_tv_choose_coupon_value_right, tysdkn_tv_choose_choose_coupon_time;
            ImageView tysdkn_discount_img_bg;
        }
    };

    /**
     * Sorts in place by descending value and returns the same list object. The cast is only valid
     * for ArrayList inputs, which holds for every list passed here.
     */
    private ArrayList<MyCouponListBean.DataBean> sortDataBean(List<MyCouponListBean.DataBean> dataBeans) {
        Collections.sort(dataBeans, new Comparator<MyCouponListBean.DataBean>() {
            @Override
            public int compare(MyCouponListBean.DataBean dataBean1, MyCouponListBean.DataBean dataBean2) {
                // The arguments are swapped, so higher values come first. Example: values 5, 20,
                // 10 sort to 20, 10, 5.
                return Double.compare(dataBean2.getValue(), dataBean1.getValue());
            }
        });
        return (ArrayList<MyCouponListBean.DataBean>) dataBeans;
    }

    /**
     * Sets exactly one flag, at the given row, and redraws. Example: 3 coupons and position 2 give
     * [false, false, true, false]. checkList must already hold dataBeans.size() + 1 entries.
     */
    private void checkPostion(int position) {
        for (int i = 0; i < dataBeans.size() + 1; i++) {
            if (position == i) {
                checkList.set(i, true);
            } else {
                checkList.set(i, false);
            }
        }
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the coupon. It takes effect when switchDataBean runs after a successful load, so
     * it must be called before that.
     */
    public void setDataBean(MyCouponListBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * Finds the stored coupon in dataBeans by id and checks its row, i + 1 because of the header.
     * With no match, or no stored coupon, the header stays checked.
     */
    private void switchDataBean() {
        if (dataBean != null) {
            Log.d(TAG, dataBean.getId() + "----");
            for (int i = 0; i < dataBeans.size(); i++) {
                MyCouponListBean.DataBean dataBean = dataBeans.get(i);
                if (this.dataBean.getId() == dataBean.getId()) {
                    checkPostion(i + 1);
                    break;
                }
            }
        }

    }
}
