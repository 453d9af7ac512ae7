/*
 * Tests that drive the qd glue classes the way the host TYRSDK would, then assert on the results
 * recorded in the TYRSDK singleton and on the requests the test server received. The helpers build
 * on each other: hostStarts runs application and activity start-up, login needs a started game,
 * and payWithAlipay and submit need a logged-in account. SDKFild.mSdkInstance, UserConfig statics
 * and the singleton's recorded results persist between tests, so tearDown clears them after each
 * one.
 */
package qd;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.brasaren.activity.PaPaPayActivity;
import com.brasaren.activity.UserActivity;
import com.brasaren.constant.UserConfig;
import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRLoginResult;
import com.tygrm.sdk.bean.TYRPayResult;
import com.tygrm.sdk.bean.TYRUploadInfo;
import com.tygrm.sdk.cb.IActivityListener;
import com.tygrm.sdk.constan.UserUploadType;
import com.tygrm.sdk.core.TYRSDK;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.Account;
import sdkserver.SdkServer;

/** qd driven as the aggregator host drives it; the assertions read what the host stand-in received. */
@RunWith(RobolectricTestRunner.class)
public class QdHostJobsTest {
	/**
	 * The singleton keeps its recorded init, login, pay and logout results across tests, which is
	 * why tearDown must reset it.
	 */
	final TYRSDK host = TYRSDK.getInstance();

	@After
	public void tearDown() {
		// The null check covers a test that ends before an SDK instance exists; exitSDK runs
		// before the field is nulled so the next test starts a fresh instance.
		if (SDKFild.mSdkInstance != null) {
			SDKFild.mSdkInstance.exitSDK();
		}
		SDKFild.mSdkInstance = null;
		host.reset();
	}

	/** The host's start: TYApplication.onCreate, then the game activity's onCreate through the listener. */
	Activity hostStarts() {
		server();
		Application app = RuntimeEnvironment.getApplication();
		// TYApplication.onCreate must run first because it registers the activity listener used on
		// the next lines.
		new TYApplication(app).onCreate(app);
		Activity game = startGame().get();
		host.getIActivityListener().onCreate(game);
		// Init is reported asynchronously, so the test polls until a result appears instead of
		// asserting at once.
		waitFor(() -> host.getInitSuccess() != null);
		return game;
	}

	/** TYLogin, then the user fills the SDK's login dialog. */
	void login(Activity game, String password) {
		new TYLogin(game).onCall(new TYRLoginResult());
		// The account demo01 accepts "123456"; the tests use any other password to make login
		// fail.
		enterLogin(game, "demo01", password);
		waitFor(() -> host.getLoginSuccess() != null);
	}

	static JSONObject orderInfo(SdkServer.Order o) throws Exception {
		return new JSONObject().put("submittime", o.submittime).put("outorderno", o.outorderno)
				.put("orderno", o.orderNo).put("amt", o.amt.toPlainString()).put("productName", o.productName);
	}

	static TYRPayResult payResult(JSONObject info) {
		TYRPayResult r = new TYRPayResult();
		r.setAgent_orderinfo(info);
		return r;
	}

	/** TYPay, then the user picks Alipay on the SDK's pay screen; the Alipay stand-in answers with result. */
	void payWithAlipay(Activity game, JSONObject info, String result) {
		new TYPay(game).onCall(payResult(info));
		// TYPay must have started PaPaPayActivity; the same intent is then used to build that
		// activity so it receives the order extras.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PaPaPayActivity.class.getName(), intent.getComponent().getClassName());
		PaPaPayActivity pay = Robolectric.buildActivity(PaPaPayActivity.class, intent).setup().get();
		ListView list = (ListView) view(pay.getWindow().getDecorView(), "lv_pay_list");
		// The pay list is filled later, so clicking before the adapter exists would do nothing.
		waitFor(() -> list.getAdapter() != null);
		// setNextResult must come before the click because PayTask consumes the prepared answer on
		// its next pay call and then falls back to cancelled.
		PayTask.setNextResult(result);
		list.performItemClick(null, 1, 1); // 平台币, 支付宝, ...
		waitFor(() -> host.getPaySuccess() != null);
	}

	TYRUploadInfo role(UserUploadType type) {
		TYRUploadInfo info = new TYRUploadInfo();
		info.setType(type);
		info.setBalance("88");
		info.setRoleid("r-1");
		info.setRolename("剑客");
		info.setRolelevel("12");
		info.setZoneid("s3");
		info.setZonename("三区");
		return info;
	}

	Map<String, String> submit(Activity game, UserUploadType type) {
		Account demo = server().account("demo01");
		// Counting the roles first lets the wait detect the new entry, and lastRole then reads
		// that newest one.
		int before = demo.roles.size();
		new TYSubmit(game).onCall(role(type));
		waitFor(() -> demo.roles.size() > before);
		return demo.lastRole();
	}

	@Test
	public void applicationInitialisesTheSdkAndRegistersTheActivityListener() {
		server();
		Application app = RuntimeEnvironment.getApplication();
		// Clearing the path first means the assertion below proves TYApplication.onCreate set it.
		UserConfig.saveDownFilePath = null;
		new TYApplication(app).onCreate(app);
		assertNotNull(UserConfig.saveDownFilePath);
		assertNotNull(host.getIActivityListener());
	}

	@Test
	public void activityOnCreateConnectsTheChannelAndReportsInit() {
		hostStarts();
		assertNotNull(SDKFild.mSdkInstance);
		assertEquals(Boolean.TRUE, host.getInitSuccess());
		assertNotNull(server().lastParams("loginController/checkToken"));
	}

	@Test
	public void loginReportsTheMemberToTheHost() throws Exception {
		login(hostStarts(), "123456");
		assertEquals(Boolean.TRUE, host.getLoginSuccess());
		TYRLoginBean bean = host.getLoginBean();
		Account demo = server().account("demo01");
		assertEquals(demo.memberId, bean.getsID());
		assertEquals(demo.token, bean.getToken());
		JSONObject raw = new JSONObject(bean.getRawJson());
		List<String> keys = Arrays.asList("amt", "cmavatar", "gameAmt", "memberId", "memberMobile", "memberName",
				"memberNo", "token", "memberNick");
		for (String key : keys) {
			assertTrue(key, raw.has(key));
		}
		// Checking the key count as well as each key shows the raw JSON holds exactly these nine
		// fields and nothing more.
		assertEquals(keys.size(), raw.length());
		assertEquals("demo01", raw.getString("memberNo"));
	}

	@Test
	public void aFailedLoginIsReportedAsFailed() {
		login(hostStarts(), "wrong-password");
		assertEquals(Boolean.FALSE, host.getLoginSuccess());
		assertNull(host.getLoginBean());
	}

	@Test
	public void paidOrderReportsOrderNumberAndAmount() throws Exception {
		Activity game = hostStarts();
		login(game, "123456");
		SdkServer.Order order = server().addOrder("demo01", "6", "60钻石", "QD-PAY-1");
		// Status 9000 is the paid answer; the order of "6" must come back as money 6.0 with the
		// server's orderNo as the pay ID.
		payWithAlipay(game, orderInfo(order), "resultStatus={9000};memo={};result={}");
		assertEquals(Boolean.TRUE, host.getPaySuccess());
		assertEquals(order.orderNo, host.getPayBean().getPayID());
		assertEquals(6.0, host.getPayBean().getMoney(), 0);
		// The confirm request for this Alipay path is expected to carry paytype "22".
		assertEquals("22", server().lastParams("cpRecOrder/cpPayZfbConfirm").get("paytype"));
	}

	@Test
	public void unpaidOrderIsReportedAsFailed() throws Exception {
		Activity game = hostStarts();
		login(game, "123456");
		SdkServer.Order order = server().addOrder("demo01", "6", "60钻石", "QD-PAY-2");
		payWithAlipay(game, orderInfo(order), PayTask.RESULT_CANCELLED);
		assertEquals(Boolean.FALSE, host.getPaySuccess());
		assertNull(host.getPayBean());
	}

	@Test
	public void noOrderInfoOrAMissingKeyFailsWithoutAPayScreen() throws Exception {
		Activity game = hostStarts();
		login(game, "123456");
		new TYPay(game).onCall(payResult(null));
		assertEquals(Boolean.FALSE, host.getPaySuccess());
		// Reset between the two cases so the second FALSE comes from the missing orderno and not
		// from the first call.
		host.reset();
		JSONObject noOrderno = orderInfo(server().addOrder("demo01", "6", "60钻石", "QD-PAY-3"));
		noOrderno.remove("orderno");
		new TYPay(game).onCall(payResult(noOrderno));
		assertEquals(Boolean.FALSE, host.getPaySuccess());
		// No started activity shows that neither bad input opened the pay screen.
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void roleDataReachesTheServer() {
		Activity game = hostStarts();
		login(game, "123456");
		Map<String, String> role = submit(game, UserUploadType.CREATE_ROLE);
		assertEquals("1", role.get("posttype"));
		assertEquals("剑客", role.get("srole"));
		assertEquals("r-1", role.get("roleid"));
		assertEquals("12", role.get("sleve"));
		assertEquals("s3", role.get("serviceid"));
		assertEquals("三区", role.get("sgameplay"));
	}

	@Test
	public void eachUploadTypeMapsToItsDataType() {
		Activity game = hostStarts();
		login(game, "123456");
		UserUploadType[] types = {UserUploadType.OTHER, UserUploadType.CREATE_ROLE, UserUploadType.JOIN_SERVER,
				UserUploadType.UPGRADE, UserUploadType.EXIT};
		for (int i = 0; i < types.length; i++) {
			// The array follows the expected posttype order, so index i is the value: OTHER gives
			// "0", CREATE_ROLE "1", and so on up to EXIT "4".
			assertEquals(types[i].name(), String.valueOf(i), submit(game, types[i]).get("posttype"));
		}
	}

	@Test
	public void lifecycleReachesTheSdkAndASwitchOfAccountLogsOutOfTheHost() {
		Activity game = hostStarts();
		login(game, "123456");
		IActivityListener listener = host.getIActivityListener();
		listener.onStop(game);
		listener.onRestart(game);
		listener.onStart(game);
		listener.onResume(game);
		listener.onNewIntent(new Intent(), game);
		listener.onActivityResult(1, Activity.RESULT_OK, null, game);
		listener.onConfigurationChanged(new Configuration(), game);
		listener.onBackPressed(game);
		// None of the lifecycle callbacks above may clear the logged-in user.
		assertNotNull("still logged in", UserConfig.userInfoBean);

		UserActivity centre = Robolectric.buildActivity(UserActivity.class).setup().get();
		click(centre.getWindow().getDecorView(), "xygame_user_change_btn");
		// The switch-account button in UserActivity must count exactly one logout on the host.
		assertEquals(1, host.getLogoutCount());

		listener.onDestroy(game);
		// onDestroy releases the SDK; the same listener is then registered again to show a new
		// activity can still initialise it.
		assertFalse("released", UserConfig.sIsInited);
		host.reset();
		TYRSDK.getInstance().setIActivityListener(listener);
		Activity next = startGame().get();
		listener.onCreate(next);
		waitFor(() -> host.getInitSuccess() != null);
		assertEquals(Boolean.TRUE, host.getInitSuccess());
	}
}
