/*
 * Fills a grid with entries from TYAppService.sNewInitSdkBean.indexconfig, showing each entry's
 * title and an image loaded from its imgurl. A click posts a MainItemEvent with the entry's
 * httpurl and title to the default EventBus and hides the cell's red dot. The dot is shown on the
 * cell at TYAppService.redindex while hasnewnotice is true. isNet decides whether config data
 * exists; without it, placeholder cells are drawn.
 */
package com.sdk.tysdk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.event.MainItemEvent;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

import java.util.List;

public class MianItemAdapter extends BaseAdapter {
    private LayoutInflater inflate;
    private Context mContext;

    public MianItemAdapter(LayoutInflater inflate, Context mContext) {
        super();
        this.inflate = inflate;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {

        // Without network config the count is 8, and getView leaves those cells empty.
        return isNet() ? TYAppService.sNewInitSdkBean.indexconfig.size() : 8;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call, and convertView is never reused.
        View view = inflate.inflate(Ry.layout.tysdkn_main_f_adapter_item, null, false);
        ImageView iv = (ImageView) view.findViewById(Ry.id.tysdkn_main_f_item_iv);
        TextView tv = (TextView) view.findViewById(Ry.id.tysdkn_main_f_item_tv);
        final View red = view.findViewById(Ry.id.tysdkn_main_f_item_red);
        // The dot is set before the config check, so a placeholder cell can show it too.
        red.setVisibility(TYAppService.redindex == position && TYAppService.hasnewnotice ? View.VISIBLE
                : View.INVISIBLE);
        if (!isNet()) {
            return view;
        }

        NewInitSdkBean.IndexconfigBean bean = TYAppService.sNewInitSdkBean.indexconfig.get(position);

        final String title = bean.title;
        final String imgurl = bean.imgurl;
        final String httpurl = bean.httpurl;
        tv.setText(title);

        HttpUtils.onNetAcition(iv, imgurl, 1);

        Log.w("TYYSDK", "title : " + title);
        Log.w("TYYSDK", "imgurl : " + imgurl);
        Log.w("TYYSDK", "httpurl : " + httpurl);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MainItemEvent(httpurl, title));
                // Only this cell's dot is hidden. The shared hasnewnotice flag is left unchanged
                // here, so a later redraw shows the dot again.
                red.setVisibility(View.INVISIBLE);
            }
        });
        return view;
    }

    /**
     * Returns true whenever the list exists, even if it is empty, in which case getCount returns
     * 0.
     */
    private boolean isNet() {
        NewInitSdkBean sNewInitSdkBean = TYAppService.sNewInitSdkBean;
        if (sNewInitSdkBean == null) {
            return false;
        }
        List<NewInitSdkBean.IndexconfigBean> indexconfig = sNewInitSdkBean.indexconfig;
        if (indexconfig == null) {
            return false;
        } else {
            return true;
        }

    }

}
