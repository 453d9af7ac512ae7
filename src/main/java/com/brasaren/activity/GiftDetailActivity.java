/*
 * Shows the details of one gift, passed in through static fields that startActivity sets, and
 * wires the get button to GiftReceiveClickListener. The same content text fills both the summary
 * and the detail section. The validity line is the start and end times joined by "~".
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.brasaren.floating.GiftInfo;
import com.brasaren.session.FloatManager;
import com.brasaren.utils.BrasaRenUtil;

/**
 * @title  礼包详情界面
 */
public class GiftDetailActivity extends BaseActivity{
	private TextView contentText;
	private TextView methodText;
	private TextView timeText;
	/**
	 * Static, so a detail screen shows whichever gift was passed to the most recent startActivity
	 * call.
	 */
	static GiftInfo giftInfo;
	static Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_gift_detail_layout"));
		ImageView head = (ImageView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_gift_item_head_iv"));
		TextView title = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_gift_itemt_title_tv"));
		TextView surplus = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_gift_item_surplus_tv"));
		TextView content = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_gift_item_content_tv"));
		TextView getBtn = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_gift_itemt_get_btn"));
		contentText = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_gift_detail_content_tv"));
		methodText = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_gift_detail_method_tv"));
		timeText = (TextView) findViewById(BrasaRenUtil.getIdByName(this, "id", "xygame_gift_detail_time_tv"));
		this.setTitle("礼包详情");
		// giftInfo must be non-null here; onCreate has no fallback.
		BrasaRenUtil.displayImage(this, head, giftInfo.getIconUrl());
		title.setText(giftInfo.getGiftTitle());
		// The remaining count follows the label, so a count of 3 shows 剩余:3.
		surplus.setText("剩余:"+giftInfo.getUnPickNum());
		content.setText(giftInfo.getContent());
		contentText.setText(giftInfo.getContent());
		methodText.setText(giftInfo.getUseMethod());
		timeText.setText(""+giftInfo.getStartTime()+"~"+giftInfo.getEndTime());
		getBtn.setOnClickListener(new GiftReceiveClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 领取的兑换码显示在礼包详情上
		FloatManager.getInstance().giftHandler(this);
	}

	public static void startActivity(Activity act,GiftInfo info, Handler giftHandler){
		
		act.startActivity(new Intent(act,GiftDetailActivity.class));
		// Assigned after startActivity, but still before onCreate, because the new activity is
		// created only after the current main-thread call returns.
		giftInfo = info;
		handler = giftHandler;
	}
	
}
