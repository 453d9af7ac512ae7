/*
 * Lists notices, each row inflated from a layout and showing a NoticeInfo's title, content and
 * creation time. A dot view is shown only for notices not yet seen. Views are found once per
 * inflated row and kept in a NotifyViewHolder tag for recycled rows.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaren.floating.NoticeInfo;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

public class NotiftyAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Holds NoticeInfo items indexed by list position.
     */
    private ArrayList notices;
    
    public NotiftyAdapter(Activity a, ArrayList list)
    {
        activity = a;
        notices = list;
    }

    @Override
    public int getCount()
    {
        return notices.size();
    }

    @Override
    public Object getItem(int position)
    {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NotifyViewHolder holder;
        // Only a new row is inflated; a recycled row reuses its holder.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(activity).inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_notifty_item_layout"), null);
            holder = new NotifyViewHolder(this, (byte) 0);
            
            holder.title = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_notifty_title_tv"));
            holder.subtitle = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_notifty_content_tv"));
            holder.time = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_notifty_date_tv"));
            holder.status = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_notifty_dot_tv"));
            convertView.setTag(holder);
        } else
        {
            holder = (NotifyViewHolder) convertView.getTag();
        }
        // The cast requires every list element to be a NoticeInfo.
        NoticeInfo notice = (NoticeInfo) notices.get(position);
        holder.title.setText(notice.getTitle());
        holder.subtitle.setText(notice.getContent());
        holder.time.setText(notice.getCreateTime());
        // Both branches set visibility because a recycled row may still carry the dot state of
        // another notice.
        if (notice.isLook())
            holder.status.setVisibility(View.GONE);
        else
            holder.status.setVisibility(View.VISIBLE);
        return convertView;
    }
    

}
