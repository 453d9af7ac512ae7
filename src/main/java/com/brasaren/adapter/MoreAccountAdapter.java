/*
 * Builds account rows in code instead of from a layout. A white horizontal bar holds the account's
 * mobile number as text and a delete icon on the right. A tap on the text goes to an
 * AccountSelectClickListener and a tap on the icon to an AccountDetailClickListener. Each listener
 * gets this adapter, whose activity and handler fields are package-visible, and the row position.
 */
package com.brasaren.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.brasaren.entity.Account;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

public class MoreAccountAdapter extends BaseAdapter
{
    Activity activity;
    private List accounts;
    Handler handler;

    public MoreAccountAdapter(Activity a, List list,Handler h)
    {
        activity = a;
        accounts = list;
        handler = h;
    }

    @Override
    public int getCount()
    {
        return accounts.size();
    }

    @Override
    public Object getItem(int position)
    {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AccountViewHolder holder;
        // Views are built only for a new row; a recycled row reuses the holder stored in its tag.
        if (convertView == null)
        {
        	holder = new AccountViewHolder(this);
        	convertView = new LinearLayout(activity);
        	LinearLayout itemLinearLayout = new LinearLayout(activity);
        	LayoutParams LinearParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);;
        	itemLinearLayout.setBackgroundResource(android.R.color.white);
        	TextView textView = new TextView(activity);
        	// Weight 1 lets the text take all the width the icon leaves over.
        	LinearParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
        	// Margins are 10 dp on the left, top and bottom and none on the right, converted to
        	// pixels by dip2px.
        	LinearParam.setMargins(BrasaRenUtil.dip2px(activity, 10), BrasaRenUtil.dip2px(activity, 10) , 0, BrasaRenUtil.dip2px(activity, 10));
            textView.setTextSize(12);
            textView.setTextColor(activity.getResources().getColor(BrasaRenUtil.getIdByName(activity, "color", "xygame_hint_text_color")));
            textView.setPadding(BrasaRenUtil.dip2px(activity, 10), 0, 0, 0);
        	itemLinearLayout.addView(textView,LinearParam);
        	
        	ImageView imageView = new ImageView(activity);
        	LinearParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        	LinearParam.gravity = Gravity.CENTER;
        	// This right margin of 30 is in raw pixels, not converted from dp.
        	LinearParam.setMargins(0, 0, 30, 0);
            imageView.setBackgroundResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_login_delete_icon"));
        	itemLinearLayout.addView(imageView,LinearParam);

        	((LinearLayout) convertView).addView(itemLinearLayout,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            holder.title = textView;
            holder.icon = imageView;
            convertView.setTag(holder);
        }else
        {	
            holder = (AccountViewHolder) convertView.getTag();
        }
        Account account = (Account)accounts.get(position);
        // getMobile must not return null, since toString is called on it.
        String nickname = account.getMobile().toString();
        
        holder.title.setText(nickname);
        // Listeners are rebuilt on each bind so a recycled row reports its current position.
        holder.title.setOnClickListener(new AccountSelectClickListener(this,position));
        holder.icon.setOnClickListener(new AccountDetailClickListener(this,position));
        return convertView;
    }
	/**
	 * Only swaps the list reference; rows change once notifyDataSetChanged is called.
	 */
	public void setArrayDatas(List arrayDatas) 
	{
		this.accounts = arrayDatas;
	}
}
