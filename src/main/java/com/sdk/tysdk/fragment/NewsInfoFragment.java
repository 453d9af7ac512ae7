/*
 * Shows one message in full, taking the message bean that newInstance stored in the arguments
 * under "bean". initView fills the title, a type label with its own background, the date and the
 * content, and the back arrow returns through onBack.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Ry;

@SuppressLint("ValidFragment")
public class NewsInfoFragment extends NewBaseF {
    public static final String TAG = NewsInfoFragment.class.getSimpleName();

    public NewsInfoFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * Set only in initView from the fragment arguments.
     */
    private NewsListBean.DatalistBean datalistBean;

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(Ry.layout.tysdkn_fragment_news_info, null, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        // The catch covers getArguments() returning null when the fragment was built without
        // newInstance; the error message is shown and the views are left unfilled.
        try {
            datalistBean = (NewsListBean.DatalistBean) getArguments().getSerializable("bean");
        } catch (NullPointerException e) {
            show("数据是空的。");
            return;
        }

        TextView tysdkn_tv_news_title = (TextView) view.findViewById(Ry.id.tysdkn_tv_news_title);
        TextView tysdkn_tv_news_class = (TextView) view.findViewById(Ry.id.tysdkn_tv_news_class);
        TextView tysdkn_news_date = (TextView) view.findViewById(Ry.id.tysdkn_news_date);
        TextView tysdkn_tv_news_content = (TextView) view.findViewById(Ry.id.tysdkn_tv_news_content);
        ImageView tysdkn_news_info_back = (ImageView) view.findViewById(Ry.id.tysdkn_news_info_back);


        tysdkn_tv_news_title.setText(datalistBean.getM_title());
        // Type 0 is shown as a system message with one background; any other value is shown as an
        // activity with the other.
        if (datalistBean.getM_type() == 0) {
            tysdkn_tv_news_class.setText("系统");
            tysdkn_tv_news_class.setBackgroundResource(Ry.drawable.tysdkn_bg_yuanjiao_5);
        } else {
            tysdkn_tv_news_class.setText("活动");
            tysdkn_tv_news_class.setBackgroundResource(Ry.drawable.tysdkn_bg_yuanjiao_6);
        }
        tysdkn_news_date.setText(datalistBean.getM_time());
        tysdkn_tv_news_content.setText(datalistBean.getM_content());

        tysdkn_news_info_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    /**
     * Stores the bean as a Serializable under "bean", the same key initView reads back.
     */
    public static NewsInfoFragment newInstance(NewsListBean.DatalistBean dataBean, OnFragJumpListener onFragJumpListener) {

        Bundle args = new Bundle();
        NewsInfoFragment fragment = new NewsInfoFragment(onFragJumpListener);
        args.putSerializable("bean", dataBean);
        fragment.setArguments(args);
        return fragment;
    }
}
