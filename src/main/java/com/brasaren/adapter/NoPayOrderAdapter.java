/*
 * Shows unpaid orders in a list, one inflated row per NoPayOrderInfo with order number, product
 * name, amount and time. Rows are recycled through the view's tag. A null entry shows placeholder
 * texts in place of order data. It uses the same row layout and view ids as RechargeLogAdaptert.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaren.entity.NoPayOrderInfo;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;
import java.util.List;

public class NoPayOrderAdapter extends BaseAdapter
{
    private List orders = new ArrayList();
    private Activity activity;
    
    public NoPayOrderAdapter(List list,Activity activity)
    {
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged. A null list makes getCount throw.
        orders = list;
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        
        return orders.size();
    }

    @Override
    public Object getItem(int position)
    {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Inflation and view lookup happen only for a new row; a recycled one takes its holder
        // from the tag.
        if (convertView == null)
        {
        	//通过指定的资源布局加载view对象
        	convertView = LayoutInflater.from(activity).inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_user_czrecord_item"), null);
        	holder = new ViewHolder(this);
        	holder.orderText = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_czrecord_order"));
        	holder.productText = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_czrecord_product"));
        	holder.moneyText = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_czrecord_monney"));
        	holder.timeText = (TextView) convertView.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_czrecord_time"));
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        NoPayOrderInfo noPayOrderInfo = (NoPayOrderInfo) orders.get(position);
        // A null entry shows "无数据" placeholders, so a recycled row does not keep the previous
        // order's texts.
        if(noPayOrderInfo != null){
        	holder.orderText.setText(noPayOrderInfo.getOrderNo());
            holder.productText.setText(noPayOrderInfo.getProductName());
            holder.moneyText.setText(noPayOrderInfo.getMonneyOrder());
            holder.timeText.setText(noPayOrderInfo.getTimeOrder());
        }else if(noPayOrderInfo == null){
        	holder.orderText.setText("订单:无数据");
            holder.productText.setText("商品:无数据");
            holder.moneyText.setText("金额:无数据");
            holder.timeText.setText("时间:无数据");
        }
        return convertView;
    }

    /**
     * Caches the four text views of an order row.
     */
    public static class ViewHolder
    {
        TextView orderText;
        TextView productText;
        TextView moneyText;
        TextView timeText;

        /**
         * The adapter argument is not kept; getView fills the fields.
         */
        public ViewHolder(NoPayOrderAdapter adapter)
        {
        }
    }
}
