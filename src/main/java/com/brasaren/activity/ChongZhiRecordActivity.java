/*
 * Shows the user's recharge records in a pull-to-refresh list, fetched page by page through
 * AccountManager with this activity's handler. page holds the last requested page. The first load
 * and every refresh request page 1, and each load-more asks for the next page.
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
 * @title 充值记录界面
 */
public class ChongZhiRecordActivity extends BaseActivity implements XListView.IXListViewListener{
	WaitRefreshDialog waitDialog;
	  XListView listView;
	  RechargeLogAdaptert adapter;
	  List records = new ArrayList();
	  int page = 0;
	  private int listViewId;
	  private Handler handler = new ChongZhiRecordHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_user_czrecord_activity_layout"));
		this.setTitle("充值记录");
		listViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_czrecord_lv");
         listView = (XListView)findViewById(listViewId);
         listView.setPullRefreshEnable(true);
         listView.setPullLoadEnable(true);
         listView.setAutoLoadEnable(false);
         listView.setXListViewListener(this);
         listView.setRefreshTime(BrasaRenUtil.getTime());
         records = new ArrayList();
         adapter = new RechargeLogAdaptert(records, this);
         listView.setAdapter(adapter);
         waitDialog = BrasaRenUtil.showLoadAnim(this);
         requestRecords();
	}
	
	private void requestRecords(){
		// Incremented before the request, so the starting 0 gives page 1 on the first call, then
		// 2, 3 and so on.
		page = page + 1;
		AccountManager.requestOrdersType2(this, page, handler, 10000);
	}

	@Override
	public void onLoadMore() {
		// Sets the inherited flag before asking for the next page.
		this.isLoadingMore = true;
		this.requestRecords();
		
	}

	@Override
	public void onRefresh() {
		// Reset to 0 so requestRecords asks for page 1 again.
		this.page = 0;
		this.isRefreshing = true;
		this.requestRecords();
	}
	
	public static void startChongZhiRecordActivity(Activity act){
		
		act.startActivity(new Intent(act, ChongZhiRecordActivity.class));
	}
}
