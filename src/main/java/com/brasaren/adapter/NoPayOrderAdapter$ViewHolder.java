package com.brasaren.adapter;

import android.widget.TextView;

/**
 * Caches the four text views of an order row; the adapter argument is not used.
 */
public class NoPayOrderAdapter$ViewHolder
{
	TextView orderText;
    TextView productText;
    TextView moneyText;
    TextView timeText;

    public NoPayOrderAdapter$ViewHolder(NoPayOrderAdapter adapter)
    {
    }
}
