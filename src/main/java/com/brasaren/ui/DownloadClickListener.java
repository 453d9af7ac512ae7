/*
 * Acts on a click in a notice dialog according to the notice's flag. Flag 1 opens the notice URL
 * and shows a "preparing download" toast, flag 2 asks the host to exit the game, and flag 0 opens
 * the URL to view details. A null notice or any other flag does nothing.
 */
package com.brasaren.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;

final class DownloadClickListener implements View.OnClickListener {
	private NoticeDialog host;

	DownloadClickListener(NoticeDialog noticeDialog) {
		host = noticeDialog;
	}

	@Override
	public final void onClick(View v) {
		// With no notice there is nothing to act on, so the click is ignored.
		if (host.notice == null)
			return;

		if (host.notice.getSsmFlag() == 1) {
			try {
				Uri uri = Uri.parse(host.notice.getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				host.startActivity(it);
				// The toast runs only after startActivity returns, so a failed launch shows only
				// the error toast from the catch.
				ToastUtil.showToast(host.getActivity() ,"准备下载...");
			} catch (Exception e) {
				ToastUtil.showToast(host.getActivity() ,"链接有误,下载失败");
				LogUtil.e("BRASAREN", "下载异常"+e);
				e.printStackTrace();
			}
		} else if (host.notice.getSsmFlag() == 2) {
			host.exitGame();
		} else if (host.notice.getSsmFlag() == 0) {
			try {
				Uri uri = Uri.parse(host.notice.getUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				host.startActivity(it);
			} catch (Exception e) {
				ToastUtil.showToast(host.getActivity() ,"链接有误,查看详情失败");
				LogUtil.e("BRASAREN", "查看异常"+e);
				e.printStackTrace();
			}
		}
	}
}
