package com.brasaren.activity;

import android.app.Activity;

import com.brasaren.floating.IFloatNotiftyUI;

    /**
     * 定义从外部获取数据的对象
     */
    public interface NotifyActivity$GetNotiftyDataListener{
    	  public void getNotiftyDatas(Activity act);
    	  public void setNotiftyUIListener(IFloatNotiftyUI ui);
    }
