/*
 * Feeds gift rows to a list. Each row shows a GiftInfo's icon, title and content, plus either its
 * remaining count or its luck time. The row's button opens a confirm dialog through
 * GiftItemClickListener. The activity, handler and dialog fields are package-visible so that
 * listener can reach them and share one dialog across all rows.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.floating.GiftInfo;
import com.brasaren.ui.ConfirmDialog;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

public class GiftItemAdapter extends BaseAdapter
{
    /**
     * Holds GiftInfo items; getItem and getView index it by list position.
     */
    private ArrayList gifts;
    Activity activity;
    Handler handler;
    /**
     * Created by the first button click and reused for every later one.
     */
    ConfirmDialog giftDialog;
    
    public GiftItemAdapter(Activity a,ArrayList list,Handler h)
    {
        gifts = list;
        activity= a;
        handler =h;
    }

    @Override
    public int getCount()
    {
        return gifts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GiftItemViewHolder holder; 
        // A row is inflated only when no recycled view is given. Its child views are found once
        // and kept in the tag.
        if (convertView == null)
        {
            //通过指定的资源布局加载view对象
            convertView = LayoutInflater.from(activity).inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_gift_item_layout"), null);
            holder = new GiftItemViewHolder(this, (byte) 0);
            
            holder.headImage = (ImageView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_gift_item_head_iv"));
            holder.titleText = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_gift_itemt_title_tv"));
            holder.surplusText = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_gift_item_surplus_tv"));
            holder.contentText = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_gift_item_content_tv"));
            holder.pickButton = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_gift_itemt_get_btn"));
            convertView.setTag(holder);
        } else
        {
            holder = (GiftItemViewHolder) convertView.getTag();
        }
        
        final GiftInfo giftInfo = (GiftInfo) gifts.get(position);
        
        BrasaRenUtil.displayImage(activity, holder.headImage, giftInfo.getIconUrl());
        // Status "1" shows the unpicked count with 领取, and any other status, for example "0",
        // shows the luck time with 淘号. The status must not be null, since equals is called on it.
        if(giftInfo.getStatus().equals("1")){
        	holder.surplusText.setText("剩余： "+giftInfo.getUnPickNum());
        	holder.pickButton.setText("领取");
        }else{
        	holder.surplusText.setText("淘号： "+giftInfo.getLuckTime());
        	holder.pickButton.setText("淘号");
        }
        holder.titleText.setText(giftInfo.getGiftTitle());
        holder.contentText.setText(giftInfo.getContent());
        // A new listener is set on every bind so a recycled row's button acts on the gift it now
        // shows.
        holder.pickButton.setOnClickListener(
        		new GiftItemClickListener(this,giftInfo));
        return convertView;
	}
}
