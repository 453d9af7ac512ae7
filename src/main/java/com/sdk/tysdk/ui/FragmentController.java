/*
 * Switches between a fixed list of fragments that share one container. The constructor adds every
 * fragment to the container in a single transaction. After that, showFragment hides them all and
 * shows only the one at the given index, so they are never re-added or replaced.
 */
package com.sdk.tysdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 管理界面切换的类
 * 
 * 
 */
public final class FragmentController {
	private static FragmentController controller;
	private FragmentActivity activity;
	// 把Fragment添加到Activity中 (Fragment容器)
	private int containerId;
	private FragmentManager fragmentManager = null;
	private ArrayList<Fragment> fragments;

	public FragmentController(int containerId, FragmentActivity activity,
			ArrayList<Fragment> fragments) {
		this.containerId = containerId;
		this.activity = activity;
		this.fragmentManager = activity.getSupportFragmentManager();
		this.fragments = fragments;
		InitFragment(fragments);
	}

	/**
	 * 初始化Fragment添加到Activity中
	 */
	private void InitFragment(ArrayList<Fragment> fragment) {
		FragmentTransaction ft = fragmentManager
				.beginTransaction();
		for (Fragment fragment2 : fragment) {
			// Removing a fragment before adding it again in the same transaction keeps it from
			// being attached twice.
			if (fragment2.isAdded()) {
				ft.remove(fragment2); // 已添加的先移除
			}
			ft.add(containerId, fragment2);
		}
		ft.commit(); // 提交一个在主进程里执行的事务
	}
	
	public void hideFragment() {
		// Once the activity is finishing, no transaction is started.
		if(activity.isFinishing() ) { //判断当前的Activity是否已经消亡了
			return;
		}
		
		if(fragments==null || fragments.size()==0) {
			return;
		}
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		for (int i = 0, len = fragments.size(); i < len; i++) {
			Fragment mFragment = fragments.get(i);
			if (mFragment != null) {
				fragmentTransaction.hide(mFragment);
			}
		}
		
		fragmentTransaction.commit(); // 提交事务
	}

	/**
	 * 显示中间对应的fragment
	 * 
	 * @param position
	 */
	public void showFragment(int position) {
		// The hide and show steps are two separate commits. The FragmentManager runs them in order
		// on the main thread, so only the chosen fragment ends up visible. The position must be a
		// valid index into fragments.
		hideFragment();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
			fragmentTransaction.show(fragments.get(position));
		fragmentTransaction.commit();
	}
}
