package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.entity.CzAndXfRecordInfo;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

final class ChongZhiRecordHandler extends Handler {
	private ChongZhiRecordActivity activity;
	ChongZhiRecordHandler(ChongZhiRecordActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what) {
			// Refresh replaces rows and load-more appends; a null parse result changes nothing.
			case 10000:
				String result = (String) msg.obj;
				try {
					List list = JSON.parseArray(result, CzAndXfRecordInfo.class);
					if (list != null) {
						if (activity.isRefreshing) {
							activity.records.clear();
							activity.isRefreshing = false;
							activity.listView.stopRefresh();
						} else if (activity.isLoadingMore) {
							activity.isLoadingMore = false;
							activity.listView.stopLoadMore();
						}
						activity.records.addAll(list);
						activity.adapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(activity.getApplicationContext(), "数据解析错误");
				}

				break;
			default:
				BrasaRenUtil.error(activity.getApplicationContext(), msg);
				break;
		}
		// A failed or unreadable answer stops the spinner too, and the page that did not come is
		// asked for again by the next load-more.
		if (activity.isLoadingMore) {
			activity.page--;
			activity.isLoadingMore = false;
			activity.listView.stopLoadMore();
		}
		if (activity.isRefreshing) {
			activity.isRefreshing = false;
			activity.listView.stopRefresh();
		}
		// Runs for every message, so the loading animation closes on success, parse error and
		// failure alike.
		BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
	}
}
