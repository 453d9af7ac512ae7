package com.brasaren.widget;

/**
 * XListView 的下拉刷新和加载更多回调
 */
public interface XListView$IXListViewListener {

	void onRefresh();

	void onLoadMore();
}
