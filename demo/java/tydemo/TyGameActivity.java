package tydemo;

import android.app.Activity;
import android.os.Bundle;

import com.sdk.tysdk.TYSDKManager;
import com.sdk.tysdk.bean.TYPayParam;

/** A game as it uses the user-centre SDK: init on start, then the login and a purchase through TYSDKManager. */
public class TyGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Init is done in onCreate, so TyDemo only has to wait for its result after building the
		// activity.
		TYSDKManager.getInstance().init(this, "1001", "client1", "key1");
	}

	/** The login dialog; the result goes to the aggregator host. */
	void login() {
		TYSDKManager.getInstance().login(this);
	}

	/** The game sells an item: the SDK's pay screen opens. */
	void buy() {
		TYPayParam param = new TYPayParam();
		param.money = 6.0;
		param.roleid = "1001";
		param.serverid = "1";
		param.productname = "60钻石";
		param.productdesc = "60颗钻石";
		// The current time in milliseconds makes each purchase's attach value its own.
		param.attach = "DEMO-" + System.currentTimeMillis();
		TYSDKManager.getInstance().pay(this, param);
	}
}
