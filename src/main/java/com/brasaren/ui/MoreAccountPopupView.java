/*
 * Builds a vertical LinearLayout in code with a white background and one ListView that fills its
 * width. The ListView is exposed as a public field so callers can give it an adapter and item
 * listeners.
 */
package com.brasaren.ui;

import android.app.Activity;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 登录框账号下拉列表的视图，用代码创建，内含保存账号的 ListView
 */
public class MoreAccountPopupView extends LinearLayout {

	public ListView listView;

	public MoreAccountPopupView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		listView = new ListView(activity);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
