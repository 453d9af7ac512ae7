package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.entity.CzAndXfRecordInfo;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

/**
 * Fills XiaoFeiRecordActivity's record list from JSON; what 10000 means success and everything
 * else goes to the error helper.
 */
final class XiaoFeiRecordHandler extends Handler
{
	private XiaoFeiRecordActivity activity;
    XiaoFeiRecordHandler(XiaoFeiRecordActivity activity)
    {
    	this.activity = activity;
    }
    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 10000) {
			try {
				String contecntString = (String) msg.obj;
				List<CzAndXfRecordInfo> czAndXfRecordInfos = JSON.parseArray(
						contecntString, CzAndXfRecordInfo.class);
				// A null parse result leaves the list as it is.
				if (czAndXfRecordInfos != null) {
					if (activity.isRefreshing) {
						// A refresh replaces the list, while load-more appends to it.
						activity.records.clear();
						activity.isRefreshing = false;
						activity.listView.stopRefresh();
					} else if (activity.isLoadingMore) {
						activity.isLoadingMore = false;
						activity.listView.stopLoadMore();
					}
					activity.records.addAll(czAndXfRecordInfos);// 将查询到的数据添加到集合中
					activity.adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast(
						activity.getApplicationContext(),
						"数据解析错误");
			}
		} else {
			BrasaRenUtil.error(activity.getApplicationContext(), msg);
		}
		// A failed or unreadable answer stops the spinner too, and the page that did not come is
		// asked for again by the next load-more.
		if (activity.isLoadingMore) {
			activity.pageNo--;
			activity.isLoadingMore = false;
			activity.listView.stopLoadMore();
		}
		if (activity.isRefreshing) {
			activity.isRefreshing = false;
			activity.listView.stopRefresh();
		}
		// Runs on every path, including errors.
		BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
	}
}
