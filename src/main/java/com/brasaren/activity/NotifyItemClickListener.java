/*
 * Handles a tap on a notice row. An unread notice is marked read locally and reported once, then
 * the notice opens in a NoticeDialog.
 */
package com.brasaren.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brasaren.floating.NoticeInfo;

final class NotifyItemClickListener implements AdapterView.OnItemClickListener {
	private NotifyActivity activity;
	NotifyItemClickListener(NotifyActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id){
		NoticeInfo temp = (NoticeInfo) activity.notifyList.get(position);
		if (!temp.isLook()) { //检查是否已读 已读则不会调用接口
			// The local flag is set before the upload, so repeat taps send nothing more, whatever
			// the upload's result.
			temp.setLook(true);
			//调用阅读状态接口
			activity.readMsgUpload(activity, temp.getId());
		}
		new com.brasaren.ui.NoticeDialog().showNotice(activity, (NoticeInfo) activity.notifyList.get(position));
	}
}
