/*
 * Consumption record list screen, built on an XListView with pull-to-refresh and manual load-more.
 * Records are requested one page at a time through AccountManager.requestOrdersType1 with reply
 * code 10000, and the replies arrive on XiaoFeiRecordHandler. onRefresh and onLoadMore set the
 * inherited isRefreshing or isLoadingMore flag before each request.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brasaren.account.AccountManager;
import com.brasaren.adapter.RechargeLogAdaptert;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.BrasaRenUtil;
import com.brasaren.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录列表
 * layoutId:xygame_user_czrecord_activity_layout
 */
public class XiaoFeiRecordActivity extends BaseActivity implements XListView.IXListViewListener{
	private int recordListId;
	private Handler messageHandler = new XiaoFeiRecordHandler(this);

	XListView listView;
	RechargeLogAdaptert adapter;
	List records = new ArrayList<>();
	/**
	 * Last page requested; it starts at 0, so the first loadRecords asks for page 1.
	 */
	int pageNo = 0;

	WaitRefreshDialog waitDialog;

	
	public static void startXiaoFeiRecordActivity(Activity activity){
		Intent intent = new Intent(activity, XiaoFeiRecordActivity.class);
		activity.startActivity(intent);
	}
	
	/* (non-Javadoc)
	 * @see com.brasaren.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_user_czrecord_activity_layout"));
		setTitle("消费记录");
		recordListId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_czrecord_lv");
		listView = (XListView)findViewById(recordListId);
		listView.setPullRefreshEnable(true); //下拉刷新
		listView.setPullLoadEnable(true); //上拉加载
        listView.setAutoLoadEnable(false); //滑动到底端自动加载
        listView.setXListViewListener(this);
        listView.setRefreshTime(BrasaRenUtil.getTime());
		// Replaces the initializer's list; the adapter holds this instance.
		records = new ArrayList();
		adapter = new RechargeLogAdaptert(records, this);
		listView.setAdapter(adapter);
		// The wait dialog is shown before the first request.
		waitDialog = BrasaRenUtil.showLoadAnim(this);
		loadRecords();
	}
	
	//加载记录
	private void loadRecords() {
		// Increments before it requests: after a refresh it asks for page 1, and load-more after
		// page 2 asks for page 3.
		pageNo++;
		AccountManager.requestOrdersType1(this, pageNo, messageHandler, 10000);
	}

	@Override
	public void onLoadMore() {
		isLoadingMore = true;
		loadRecords();
	}

	@Override
	public void onRefresh() {
		// Reset to 0 so that the increment in loadRecords restarts at page 1.
		pageNo = 0;
		isRefreshing = true;
		loadRecords();
	}

}
