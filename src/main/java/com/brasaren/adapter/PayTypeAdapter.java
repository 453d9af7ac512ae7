/*
 * Shows payment choices in a list, each row an inflated icon and name taken from a PayTypeInfo.
 * The icon is picked from the item's code and the name is its title. Views are kept in a
 * PayTypeViewHolder tag so recycled rows skip the lookup.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.entity.PayTypeInfo;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter
{
    /**
     * Holds PayTypeInfo items indexed by list position; the caller's list is kept by reference.
     */
    private List payTypes;
    private Activity activity;
    
    public PayTypeAdapter(Activity a,List list){
    	payTypes = list;
    	activity =a;
    }

    @Override
    public int getCount()
    {
        return payTypes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        PayTypeViewHolder holder;
        if (convertView == null)
        {
            convertView =LayoutInflater.from(activity).inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_pay_list_item"), null);
            holder = new PayTypeViewHolder(this, (byte) 0);
            holder.icon = (ImageView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "iv_pay_img"));
            holder.name = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "iv_pay_name"));
            convertView.setTag(holder);
        } else
        {
            holder = (PayTypeViewHolder) convertView.getTag();
        }
        PayTypeInfo payType = (PayTypeInfo) payTypes.get(position);
        // "18" maps to the kjzf icon, "30", "9" and "10" to the wx icon, "22", "7" and "8" to the
        // zfb icon, and any other code to the pb icon. For example, code "9" fails the first three
        // tests and lands in the fourth. getCode must not be null.
        if(payType.getCode().equals("18")){
        	holder.icon.setImageResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_pay_item_kjzf_icon"));
        }else if(payType.getCode().equals("30")){
        	holder.icon.setImageResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_pay_item_wx_icon"));
        }else if(payType.getCode().equals("22")||payType.getCode().equals("7")||payType.getCode().equals("8")){
        	holder.icon.setImageResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_pay_item_zfb_icon"));
        }else if(payType.getCode().equals("9")||payType.getCode().equals("10")){
        	holder.icon.setImageResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_pay_item_wx_icon"));
        }else{
        	holder.icon.setImageResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_pay_item_pb_icon"));
        }
        // The title is set on every bind, like the icon, so a recycled row never keeps another
        // type's text.
        holder.name.setText(payType.getTitle());
        return convertView;
    }
    

}
