/*
 * On each click, asks the user to confirm receiving the gift, using the static gift id and handler
 * of GiftDetailActivity.
 */
package com.brasaren.activity;

import android.view.View;

import com.brasaren.ui.ConfirmDialog;

final class GiftReceiveClickListener implements View.OnClickListener {
	private GiftDetailActivity giftDetailActivity;
	GiftReceiveClickListener(GiftDetailActivity activity) {
		this.giftDetailActivity = activity;
	}
	private ConfirmDialog dialog;
	@Override
	public final void onClick(View v) {
		// Built on the first click and kept, so later clicks reuse one dialog.
		if (dialog == null) {
			dialog = new ConfirmDialog("是否领取该礼包?", "领取");
		}
		dialog.showAlterDialog(GiftDetailActivity.giftInfo.getId(), giftDetailActivity, GiftDetailActivity.handler);
	}
}
