/*
 * Lists the user's unfinished orders using the same layout, list view and adapter as the
 * recharge-record screen. Pages are loaded through AccountManager.requestOrdersType3 with this
 * activity's handler. Pull-to-refresh restarts from page 1, and load-more requests the next page.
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

public class NoPayOrderActivity extends BaseActivity implements XListView.IXListViewListener{
	WaitRefreshDialog waitDialog;
	  XListView listView;
	  RechargeLogAdaptert adapter;
	  List orders;
	  int page = 0;
	  private int listViewId;
	  private Handler handler = new NoPayOrderHandler(this);
	  private void loadOrders(){
		   // Incremented before the request, so page 0 gives page 1 on the first load and after a
		   // refresh.
		   page = page + 1;
			AccountManager.requestOrdersType3(NoPayOrderActivity.this, page, handler, 10000);
		  }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_user_czrecord_activity_layout"));
		this.setTitle("未完成的订单");
		listViewId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_czrecord_lv");
         listView = (XListView)findViewById(listViewId);
         listView.setPullRefreshEnable(true);
         listView.setPullLoadEnable(true);
         listView.setAutoLoadEnable(false);
         listView.setXListViewListener(NoPayOrderActivity.this);
         listView.setRefreshTime(BrasaRenUtil.getTime());
         orders = new ArrayList();
         adapter = new RechargeLogAdaptert(orders, NoPayOrderActivity.this);
         listView.setAdapter(adapter);
         waitDialog = BrasaRenUtil.showLoadAnim(NoPayOrderActivity.this);
         loadOrders();
	}

	
	
	@Override
	public void onLoadMore() {
		 // Sets the inherited flag before asking for the next page.
		 isLoadingMore = true;
	    	loadOrders();
	}

	@Override
	public void onRefresh() {
		// Reset so loadOrders asks for page 1 again.
		page = 0;
		isRefreshing = true;
		loadOrders();
	}
	public static void startNoPayOrderActivity(Activity act){
		
		act.startActivity(new Intent(act, NoPayOrderActivity.class));
	}
}
