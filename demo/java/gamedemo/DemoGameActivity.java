package gamedemo;

import android.app.Activity;
import android.os.Bundle;

import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.callback.IXYGameSdkCallBack;
import com.brasaren.callback.PayCallBack;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.enums.SdkTypeEnum;

/** A game as it uses the SDK: gets it, connects, then asks for the login; prints what the SDK answers. */
public class DemoGameActivity extends Activity implements IXYGameSdkCallBack {
	/**
	 * Created in onCreate; every other method here assumes it is already set.
	 */
	IXYGameSDK sdk;
	UserInfoBean user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This activity is both the context and the receiver of the SDK callbacks below.
		sdk = BrasaRen.getSdkInstance(this, this);
		sdk.connService(this, SdkTypeEnum.XWUSDK);
	}

	@Override
	public void onConnServiceSuccess(String msg) {
		System.out.println("game: onConnServiceSuccess " + msg);
		// The login is asked for only once the service is connected, never straight from onCreate.
		sdk.login(this, false);
	}

	@Override
	public void onLoginSuccess(UserInfoBean userInfoBean) {
		// GameDemo waits for this field to turn non-null as its sign that the login finished.
		user = userInfoBean;
		System.out.println("game: onLoginSuccess " + userInfoBean.getMemberNo() + " (" + userInfoBean.getMemberNick() + ")");
	}

	@Override
	public void onOutLoginSucess(UserInfoBean userInfoBean) {
		System.out.println("game: onOutLoginSucess " + userInfoBean.getMemberNo());
	}

	@Override
	public void onError(int code, String msg) {
		System.out.println("game: onError " + code + " " + msg);
	}

	/** The game sells an item: the order is created on the SDK's server, then its purchase screen opens. */
	void buy() {
		// The order number takes the current time in milliseconds, so two purchases rarely share
		// one.
		sdk.consumptionPay(this, "6", "60钻石", "DEMO-" + System.currentTimeMillis(), new PayCallBack() {
			@Override
			public void onSuccess(String message) {
				System.out.println("game: pay onSuccess " + message);
			}

			@Override
			public void onError(int code, String message) {
				System.out.println("game: pay onError " + code + " " + message);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// The SDK is released before the activity itself goes.
		sdk.onDestroy();
		super.onDestroy();
	}
}
