package qddemo;

import static com.brasaren.SdkTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.brasaren.activity.PaPaPayActivity;
import com.tygrm.sdk.bean.TYRLoginResult;
import com.tygrm.sdk.bean.TYRPayResult;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.IActivityListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qd.TYApplication;
import qd.TYLogin;
import qd.TYPay;
import qd.TYSubmit;
import sdkserver.SdkServer;

/** Does the aggregator host's part with qd and prints what the host receives (mvn -B -Pqd-demo test). */
@RunWith(RobolectricTestRunner.class)
public class QdHostDemo {
	/**
	 * One shared instance; it is reset at the end so the next test starts with no results or log.
	 */
	final TYRSDK host = TYRSDK.getInstance();

	@Test
	public void run() throws Exception {
		SdkServer server = server();
		Application app = RuntimeEnvironment.getApplication();

		// the host loads TYApplication in its Application.onCreate
		new TYApplication(app).onCreate(app);
		// The listener is read only after TYApplication.onCreate, as the host does.
		IActivityListener listener = host.getIActivityListener();

		// the game activity is created: the host fires onCreate, onStart, onResume through the listener
		Activity game = startGame().get();
		listener.onCreate(game);
		listener.onStart(game);
		listener.onResume(game);
		// Init finishes after the lifecycle calls return, so its result is polled.
		waitFor(() -> host.getInitSuccess() != null);
		print("init");

		// TYLogin: the SDK's login dialog, filled with the demo account as a user would
		new TYLogin(game).onCall(new TYRLoginResult());
		enterLogin(game, "demo01", "123456");
		waitFor(() -> host.getLoginSuccess() != null);
		print("login");

		// TYSubmit: the role enters a server
		TYRUploadInfo role = new TYRUploadInfo();
		role.setType(UserUploadType.JOIN_SERVER);
		role.setRoleid("1001");
		role.setRolename("剑客");
		role.setRolelevel("1");
		role.setZoneid("1");
		role.setZonename("一区");
		role.setBalance("0");
		// Role count before the submit; a larger count afterwards shows the server received the
		// new role.
		int before = server.account("demo01").roles.size();
		new TYSubmit(game).onCall(role);
		waitFor(() -> server.account("demo01").roles.size() > before);
		System.out.println("server got role data: " + server.account("demo01").lastRole());

		// TYPay: the order the host made; the SDK's pay screen opens and the user leaves it (the
		// payment stand-ins answer unpaid)
		SdkServer.Order order = server.addOrder("demo01", "6", "60钻石", "DEMO-" + System.currentTimeMillis());
		TYRPayResult pay = new TYRPayResult();
		pay.setAgent_orderinfo(new JSONObject().put("submittime", order.submittime).put("outorderno", order.outorderno)
				.put("orderno", order.orderNo).put("amt", "6").put("productName", order.productName));
		new TYPay(game).onCall(pay);
		// Robolectric records the started intent instead of starting it, so the test builds the
		// pay screen itself.
		Intent screen = shadowOf(game).getNextStartedActivity();
		System.out.println("pay screen: " + screen.getComponent().getShortClassName());
		PaPaPayActivity payScreen = Robolectric.buildActivity(PaPaPayActivity.class, screen).setup().get();
		ListView list = (ListView) view(payScreen.getWindow().getDecorView(), "lv_pay_list");
		// The adapter is set once the pay routes arrive; a click before that has no row to hit.
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(null, 1, 1); // Alipay, which answers unpaid
		waitFor(() -> host.getPaySuccess() != null);
		print("pay");

		// the game activity goes away
		listener.onPause(game);
		listener.onStop(game);
		listener.onDestroy(game);

		System.out.println("host log:");
		for (String line : host.getLog()) {
			System.out.println("  " + line);
		}
		host.reset();
	}

	void print(String step) {
		System.out.println(step + ": init=" + host.getInitSuccess() + " login=" + host.getLoginSuccess() + " "
				+ host.getLoginBean() + " pay=" + host.getPaySuccess() + " " + host.getPayBean());
	}
}
