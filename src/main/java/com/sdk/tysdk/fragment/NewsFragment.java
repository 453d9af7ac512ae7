/*
 * Shows the player's message list: it requests the list through NetHandler.getNewsList, stores it
 * in datalistBeans and draws it with the inner NewsAdapter, showing an empty-state layout when
 * there are no rows. Creating the view also clears the message red dot through TYRUtils and the
 * hosting TYActivity. Tapping a row opens NewsInfoFragment for that message, marks it read on the
 * server and in local preferences, and posts a ReadMessageEvent on EventBus. A long press asks for
 * confirmation and then deletes the message on the server, which reloads the whole list through
 * initData.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.ReadMessageEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class NewsFragment extends NewBaseF {
    public static final String TAG = NewsFragment.class.getSimpleName();
    private LinearLayout tysdkn_ll_nothing_news;
    private ListView lv_news;
    /**
     * Replaced as a whole by initData with the list the server returns, which can be null;
     * getCount treats null as zero rows, so getView is not called for a null list.
     */
    private List<NewsListBean.DatalistBean> datalistBeans = new ArrayList<NewsListBean.DatalistBean>();
    private NewsAdapter newsAdapter;
    private ProgressBar tysdkn_pb_news;
    private long timeMax = 0L;

    public NewsFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(Ry.layout.tysdkn_fragment_news, null);
        intView(inflate);
        //清除红点提示
        TYRUtils.setIsBlockNewMsgTime(getActivity().getApplicationContext(), 0, "newMsgMsgTime");
        ((TYActivity) getActivity()).clearRedMsg(2);
        return inflate;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void intView(View view) {
        lv_news = (ListView) view.findViewById(Ry.id.tysdkn_lv_news);
        tysdkn_ll_nothing_news = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_nothing);
        tysdkn_pb_news = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);

        newsAdapter = new NewsAdapter();
        lv_news.setAdapter(newsAdapter);
        initData();
    }

    public static NewsFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records a read twice: the server "read" call has no callback, so its result is never
     * checked, and a local boolean is stored under "m_id&mem_id", for example m_id 42 and mem_id 7
     * give "42&7". The red dot in getView reads the same key, so read state is kept per member on
     * this device.
     */
    private void readNews(NewsListBean.DatalistBean bean) {
        NetHandler.newsSetting(TYAppService.token, "read", bean.getM_id(),
                null);
        PreferencesUtils.putBoolean(getActivity(), "news_read",
                bean.getM_id() + "&" + TYAppService.mem_id, true);
    }

    /**
     * Draws rows straight from datalistBeans by position; getItem and getItemId are not used for
     * lookups.
     */
    class NewsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datalistBeans == null ? 0 : datalistBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView offers one, so every view and listener below
            // must be set again for the current item.
            if (convertView == null)
                convertView = View.inflate(getActivity(), Ry.layout.tysdkn_item_news, null);
            TextView tv_system = (TextView) convertView
                    .findViewById(Ry.id.tysdkn_tv_system_icon);
            TextView tv_title = (TextView) convertView
                    .findViewById(Ry.id.tysdkn_tv_item_news_title);
            TextView tv_date = (TextView) convertView
                    .findViewById(Ry.id.tysdkn_tv_item_news_date);
            ImageView iv_red = (ImageView) convertView
                    .findViewById(Ry.id.tysdkn_iv_news_red);
            RelativeLayout rl_news = (RelativeLayout) convertView
                    .findViewById(Ry.id.tysdkn_rl_news);
            TextView tysdkn_news_see_tv = (TextView) convertView
                    .findViewById(Ry.id.tysdkn_news_see_tv);
            // Taken as final so the click, long-click and dialog listeners below act on this row's
            // message even after the row view is recycled.
            final NewsListBean.DatalistBean datalistBean = datalistBeans.get(position);
            String color;
            // Type 1 is labelled as an activity in orange; every other value, not just 0, is
            // labelled as a system message in blue.
            if (datalistBean.getM_type() == 1) {
                tv_system.setText("[活动]");
                color = "#FF9B2C";
            } else {
                tv_system.setText("[系统]");
                color = "#30B8FF";
            }
            tv_system.setTextColor(Color.parseColor(color));

            rl_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opening the detail page first, then readNews writes the read flag before
                    // notifyDataSetChanged redraws the rows, so the redraw finds the flag and
                    // hides this row's red dot.
                    onJump(NewsInfoFragment.newInstance(datalistBean, onFragJumpListener), NewsInfoFragment.TAG, datalistBean.getM_id() + "");
                    readNews(datalistBean);
                    // Clears the shared new-notice flag and posts ReadMessageEvent so that other
                    // subscribers can update their own unread markers.
                    if (TYAppService.hasnewnotice) {
                        TYAppService.hasnewnotice = false;
                    }
                    EventBus.getDefault().post(new ReadMessageEvent());

                    newsAdapter.notifyDataSetChanged();

                }
            });
            // Returning true consumes the long press, so the tap listener above does not also open
            // the message.
            rl_news.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("弹出警告框");
                    builder.setMessage("确定删除吗？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the message id captured for this row; the list only changes
                            // once deleteNews hears back from the server.
                            deleteNews(datalistBean.getM_id());
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    return true;
                }
            });
            // The dot is hidden when the message's mode is 1 or the local read flag for this
            // member is set; INVISIBLE keeps its space so the row layout does not shift.
            if ((datalistBean.getMode() == 1)
                    || (PreferencesUtils.getBoolean(getActivity(), "news_read", datalistBean.getM_id() + "&" + TYAppService.mem_id))) {
                iv_red.setVisibility(View.INVISIBLE);
            } else
                iv_red.setVisibility(View.VISIBLE);
            tv_title.setText(datalistBean.getM_title());
            tv_date.setText(datalistBean.getM_time());
            return convertView;
        }

        /**
         * Disables ListView item clicks for every row; taps and long presses reach only the
         * listeners on rl_news.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    /**
     * Shows the progress bar before the request; both callbacks hide it again.
     */
    private void initData() {
        tysdkn_pb_news.setVisibility(View.VISIBLE);
        NetHandler.getNewsList(TYAppService.token, 3, 1, new NewNetCallBack<NewsListBean>() {
            @Override
            public void onFail(OnetError e) {
                tysdkn_pb_news.setVisibility(View.GONE);
                // On failure the empty-state layout is shown and the server's message is
                // displayed, while any rows already shown stay in the list.
                tysdkn_ll_nothing_news.setVisibility(View.VISIBLE);
                NewsFragment.this.show(e.getMsg());
            }

            @Override
            public void onSuccess(NewsListBean netBean) {
                tysdkn_pb_news.setVisibility(View.GONE);
                // A null body leaves the previous list and empty-state visibility as they were.
                if (netBean == null) return;

                // Both branches redraw; they differ only in whether the empty-state layout is
                // shown, so an empty or null list shows it.
                datalistBeans = netBean.getDatalist();
                if (datalistBeans != null && datalistBeans.size() > 0) {
                    newsAdapter.notifyDataSetChanged();
                    tysdkn_ll_nothing_news.setVisibility(View.GONE);
                } else {
                    newsAdapter.notifyDataSetChanged();
                    tysdkn_ll_nothing_news.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Deletes on the server and, on success, reloads the full list through initData rather than
     * removing the row locally; the failure callback does nothing, so the list stays as it was.
     */
    private void deleteNews(int m_id) {
        NetHandler.newsSetting(TYAppService.token, "deleted", m_id, new NewNetCallBack<String>() {
            @Override
            public void onFail(OnetError e) {

            }

            @Override
            public void onSuccess(String d) {
                initData();
            }
        });
    }
}
