/*
 * Collects a real name and an ID-card number, checks them on the device and sends them for
 * real-name authentication. onCreate looks up views by resource name and routes both buttons to
 * onClick. The confirm path shows a loading dialog and calls RealNameRequest with handler, which
 * gets the reply under message code 60021.
 */
package com.brasaren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaren.request.RealNameRequest;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

public class RealNameActivity extends BaseActivity implements View.OnClickListener{

	private EditText nameEdit;
	private EditText idCardEdit;
	Button sureBtn;
	private Button cancelBtn;
	TextView realNameOkView;
	private String realName;
	private String idCard;
	WaitRefreshDialog waitDialog;
	private int nameEditId;
	private int idCardEditId;
	private int sureBtnId;
	private int cancelBtnId;
	private int realNameOkId;
	private Boolean isRealnameOK = false;
	/**
	 * Replies from realNameAuth are posted here, tied to this activity.
	 */
	private Handler handler = new RealNameHandler(this);
	
	public static void startRealnameActivity(Activity activity){
		Intent intent = new Intent(activity,RealNameActivity.class);
		activity.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		// Checks run in this order and stop at the first failure with a toast: empty name, a name
		// isChinese rejects, empty ID, then any length but 18. A 17-character number fails the
		// last check; no digit or checksum test is done here.
		if(v.getId() == sureBtnId){
			realName = nameEdit.getText().toString();
			idCard = idCardEdit.getText().toString();
			if(TextUtils.isEmpty(realName)){
				ToastUtil.showToast(this, "真实姓名不能为空");
			}else{
				if(!BrasaRenUtil.isChinese(realName)){
					ToastUtil.showToast(this, "请输入中文真实姓名");
				}else{
					if(TextUtils.isEmpty(idCard)){
						ToastUtil.showToast(this, "身份证号码不能为空");
					}else{
						if(idCard.length() != 18){
							ToastUtil.showToast(this, "身份证号码格式错误");
						}else{
							waitDialog = new WaitRefreshDialog();
							// The field ends up holding the dialog returned by showLoadAnim, the
							// one shown while the request runs.
							waitDialog = BrasaRenUtil.showLoadAnim(this, "正在提交...");
							RealNameRequest.realNameAuth(this, idCard, realName, handler, 60021);
						}
					}
				}
			}
		}else if(v.getId() == cancelBtnId){
			// Cancel just closes the screen without sending anything.
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_main_realname_layout"));
		setTitle("实名认证");
		nameEditId = BrasaRenUtil.getIdByName(this, "id", "realname");
		idCardEditId = BrasaRenUtil.getIdByName(this, "id", "idcard");
		sureBtnId = BrasaRenUtil.getIdByName(this, "id", "sureBtn");
		cancelBtnId = BrasaRenUtil.getIdByName(this, "id", "cancelBtn");
		realNameOkId = BrasaRenUtil.getIdByName(this, "id", "isRealnameOk");
		nameEdit = (EditText) findViewById(nameEditId);
		idCardEdit = (EditText) findViewById(idCardEditId);
		sureBtn = (Button) findViewById(sureBtnId);
		cancelBtn = (Button) findViewById(cancelBtnId);
		realNameOkView = (TextView) findViewById(realNameOkId);
		sureBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
