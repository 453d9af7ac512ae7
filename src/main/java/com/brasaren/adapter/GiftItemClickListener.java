/*
 * Handles a gift row's button. It creates the adapter's shared confirm dialog on first use, then
 * shows it with this gift's id and the adapter's activity and handler.
 */
package com.brasaren.adapter;

import android.view.View;

import com.brasaren.floating.GiftInfo;
import com.brasaren.ui.ConfirmDialog;

final class GiftItemClickListener implements View.OnClickListener
{
	private final GiftInfo giftInfo;
    private GiftItemAdapter adapter;

    GiftItemClickListener(GiftItemAdapter giftitemadapter, GiftInfo giftinfo)
    {
    	adapter = giftitemadapter;
    	giftInfo = giftinfo;
    }
    @Override
    public final void onClick(View view)
    {
        if (adapter.giftDialog == null)
        {
        	adapter.giftDialog = new ConfirmDialog("是否领取该礼包?", "领取");
        }
        adapter.giftDialog.showAlterDialog(giftInfo.getId(), adapter.activity, adapter.handler);
    }
}
