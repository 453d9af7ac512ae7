/*
 * Pages through a fixed list of prebuilt views, where each page object is its own view. The view
 * is added to the pager on instantiate and removed on destroy, so it can be shown again later. The
 * FragmentManager argument is not stored.
 */
package com.brasaren.adapter;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class RegistPagerAdapter extends PagerAdapter{

	private ArrayList views;
	
	public RegistPagerAdapter(ArrayList views,
			FragmentManager supportFragmentManager) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}
	@Override
	public Object instantiateItem(ViewGroup container,int position){
		View v = (View) views.get(position);
		container.addView(v);
		return v;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The identity check works because instantiateItem returns the view itself.
		return arg1 == arg0;
	}
}
