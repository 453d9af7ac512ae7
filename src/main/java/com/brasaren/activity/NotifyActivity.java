/*
 * Shows the message center list, whose data comes from an external GetNotiftyDataListener passed
 * in through startActivity. onCreate registers this screen as that listener's UI, shows the
 * loading view and asks for data. invalidateView then chooses the error, empty or data view.
 * readMsgUpload reports a message as read to the server.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.adapter.NotiftyAdapter;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.floating.IFloatNotiftyUI;
import com.brasaren.net.OkGoNetEngine;
import com.brasaren.session.FloatManager;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

/**
 * @title  消息列表界面
 */
public class NotifyActivity extends BaseActivity implements IFloatNotiftyUI{
    private ListView listView;
    /**
     * Static and set only by startActivity, so onCreate fails if the activity is started any other
     * way.
     */
    private static GetNotiftyDataListener dataListener;
    NotiftyAdapter adapter;
    ArrayList notifyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_notify_activity_layout"));
		listView = (ListView)findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_main_listview"));
		dataListener.setNotiftyUIListener(this);
		this.setTitle("消息中心");
		showLoadingView();
		notifyList = new ArrayList();
		 adapter = new NotiftyAdapter(this, notifyList);
		listView.setAdapter(adapter);
		dataListener.getNotiftyDatas(this);
		listView.setOnItemClickListener(new NotifyItemClickListener(this));
	}
	
    public static void startActivity(Activity act, GetNotiftyDataListener listener, Handler handler){

        act.startActivity(new Intent(act, NotifyActivity.class));

        // Set after startActivity but before onCreate runs, since the new activity is created
        // after this call returns.
        dataListener = listener;
    }
    
    /**
     * 更新消息列表
     */
	@Override
	public void invalidateView(ArrayList datas) {
		// null shows the error view and an empty list the no-data view; both also remove the
		// loading view.
		if (datas == null){
			showErrorView();
		}else if(datas.size() <= 0){
			showNoDataView();
		}else{
			showDataView();
			// Appends rather than replaces, so each call adds to the messages already shown.
			notifyList.addAll(datas);
			adapter.notifyDataSetChanged();
			UserConfig.userInfoBean.setMsgFlag(1);
			UserConfig.userInfoBean.setMsgNum(datas.size());
			FloatManager.getInstance().bindUnreadService(this, datas.size());
		}
		
	}
	
	/**
	 * 已读接口
	 * @param act
	 * @param id
	 */
	public void readMsgUpload(Activity act,String id){
		OkGoNetEngine engine = OkGoNetEngine.getInstance(act, act);
		String url = Constants.getServerRoot()+"sdkMsg/msgRead";
		HttpParams params = new HttpParams();
		params.put("userId",UserConfig.userInfoBean.getMemberId());
		params.put("msgId", id);
		params.put("type", "2");
		// ReadNoticeCallback handles the reply and is given both this screen and the passed
		// activity.
		engine.postInsideRequest(url, params, new ReadNoticeCallback(this, act));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		adapter.notifyDataSetChanged();
		
	}

    /**
     * 定义从外部获取数据的对象
     */
    public interface GetNotiftyDataListener{
    	  public void getNotiftyDatas(Activity act);
    	  public void setNotiftyUIListener(IFloatNotiftyUI ui);
    }
}
