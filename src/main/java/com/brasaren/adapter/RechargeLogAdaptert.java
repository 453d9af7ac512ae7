/*
 * Shows record rows in a list, one per CzAndXfRecordInfo with document number, subject, amount and
 * time. Rows are inflated from the same layout and ids that NoPayOrderAdapter uses. Views are
 * cached in the nested ViewHolder through the row's tag, and a null entry shows placeholder texts.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brasaren.entity.CzAndXfRecordInfo;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

public class RechargeLogAdaptert extends BaseAdapter
{
    private List records;
    private Activity activity;
    
    public RechargeLogAdaptert(List list,Activity activity)
    {
        // The caller's list is kept by reference, so rows follow its contents once
        // notifyDataSetChanged is called.
        records = list;
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        
        return records.size();
    }

    @Override
    public Object getItem(int position)
    {
        return records.get(position);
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
        // Only a new row is inflated and searched for its four text views; a recycled row takes
        // them from its tag.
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
        // Every non-null element must be a CzAndXfRecordInfo for this cast to pass.
        CzAndXfRecordInfo record = (CzAndXfRecordInfo) records.get(position);
        // The null branch writes "无数据" placeholders so a recycled row does not keep the texts of
        // the record it showed before.
        if(record != null){
        	holder.orderText.setText(record.getDocNo());
            holder.productText.setText(record.getSubject());
            holder.moneyText.setText(record.getAmt());
            holder.timeText.setText(record.getTtime());
        }else if(record == null){
        	holder.orderText.setText("订单:无数据");
            holder.productText.setText("商品:无数据");
            holder.moneyText.setText("金额:无数据");
            holder.timeText.setText("时间:无数据");
        }
        return convertView;
    }

    /**
     * Caches the four text views of a record row.
     */
    public static class ViewHolder
    {
        TextView orderText;
        TextView productText;
        TextView moneyText;
        TextView timeText;

        /**
         * The adapter argument is not stored; getView fills the fields.
         */
        public ViewHolder(RechargeLogAdaptert adaptert)
        {
        }
    }
}
