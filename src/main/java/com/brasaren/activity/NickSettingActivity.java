/*
 * Shows the nickname-setting layout inside the shared BaseActivity shell and does nothing else.
 */
package com.brasaren.activity;

import android.os.Bundle;

import com.brasaren.utils.BrasaRenUtil;

/**
 * @title  设置昵称
 */
public class NickSettingActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BrasaRenUtil.getIdByName(this, "layout", "activity_nick_setting"));
	}
	
	
}
