/*
 * Applies results of user-center requests to the user screen on the handler's thread, chosen by
 * message.what. A phone number or nickname goes into its text view. A fastjson-parsed user record
 * replaces the shared UserConfig.userInfoBean before refreshUserInfo is called. A pay-type JSON
 * array is parsed before the recharge screen opens, and unknown codes are ignored.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.MD5;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class UserActivityHandler extends Handler
{
   
    private UserActivity activity;

    UserActivityHandler(UserActivity userActivity)
    {
    	activity=userActivity;
    }

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 50024:
			String mobile = (String) message.obj;
			activity.phoneText.setText(mobile);
			break;
		case 5001:
			String nick = (String) message.obj;
			MD5.encode(nick);
			activity.nickText.setText(nick);
			// Keeps the shared user bean in step with the nickname now shown on screen.
			UserConfig.userInfoBean.setMemberNick(nick);
			
			break;
		case 50028:
			BrasaRenUtil.showToast(activity, "修改成功，请重新登录游戏!");
			break;
		case 50030:
			String user = String.valueOf(message.obj);
			// The whole shared bean is replaced, so no field of the old bean carries over.
			UserConfig.userInfoBean = JSON.parseObject(user, UserInfoBean.class);
            activity.refreshUserInfo();
            LogUtil.i("ss", UserConfig.userInfoBean.toString());
            break;

		case UserActivity.GET_PAY_LIST:
			String responestr = (String) message.obj;
			List<PayTypeInfo> payTypeInfos = new ArrayList<PayTypeInfo>();
			
            try
            {
                JSONArray jsonArray = new JSONArray(responestr);
                for(int i = 0; i < jsonArray.length(); i++)
                {
                    // Each element must be a JSON object with id, img, title and url. A missing
                    // key throws JSONException, which ends the loop and keeps the items built so
                    // far.
                    JSONObject jsonObjs = (JSONObject)jsonArray.get(i);
                    String id = jsonObjs.getString("id");
                    String img = jsonObjs.getString("img");
                    String title = jsonObjs.getString("title");
                    String url = jsonObjs.getString("url");
                    
                    PayTypeInfo payTypeInfo = new PayTypeInfo();
                    payTypeInfo.setId(id);
                    payTypeInfo.setImg(img);
                    payTypeInfo.setTitle(title);
                    payTypeInfo.setUrl(url);
                    payTypeInfos.add(payTypeInfo);
                }
                
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Runs whether or not the parse succeeded.
            AccountRechargeActivity.startAccountRechargeActivity(activity); 
			break;
			default:
		}
	}
}
