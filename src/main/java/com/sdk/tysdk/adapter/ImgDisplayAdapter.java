/*
 * Pages through a list of image addresses with one PhotoView per page, loading each image through
 * HttpUtils.onNetAcition when the page is instantiated. Pages are added to the container on
 * instantiate and removed on destroy. The page view itself is the key object, so isViewFromObject
 * compares identity. Clicks are forwarded to the listener set through setOnClickListener, read at
 * click time, so it can be set after pages exist.
 */
package com.sdk.tysdk.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.sdk.tysdk.ui.pv.PhotoView;
import com.sdk.tysdk.utils.HttpUtils;

import java.util.List;

public class ImgDisplayAdapter extends PagerAdapter {

  Activity mActivity;

  OnClickListener mOnClickListener;

  List<String> list;

  public ImgDisplayAdapter(List<String> list, Activity mActivity) {
    super();
    this.list = list;
    this.mActivity = mActivity;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    PhotoView view = new PhotoView(mActivity);
    HttpUtils.onNetAcition(view, list.get(position), 2);
    container.addView(view);
    view.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        if (mOnClickListener != null) {
          mOnClickListener.onClick(v);
        }
      }
    });
    return view;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public void setOnClickListener(OnClickListener mOnClickListener) {
    this.mOnClickListener = mOnClickListener;
  }
}
