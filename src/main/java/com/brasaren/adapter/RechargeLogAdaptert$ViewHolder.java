package com.brasaren.adapter;

import android.widget.TextView;

/**
 * Caches the four text views of a record row; the adapter argument is not used.
 */
public class RechargeLogAdaptert$ViewHolder
{
	TextView orderText;
    TextView productText;
    TextView moneyText;
    TextView timeText;

    public RechargeLogAdaptert$ViewHolder(RechargeLogAdaptert adaptert)
    {
    }
}
