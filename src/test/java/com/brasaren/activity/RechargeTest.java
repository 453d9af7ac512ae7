/*
 * Drives the platform-coin recharge flow under Robolectric. Each test starts from a demo01 session
 * built in login, opens the recharge screen either from the user centre or directly, and sets an
 * amount. It then checks the pay list that opens and taps its routes, with results preset in the
 * payment helpers. Outcomes are read from toasts, from the requests that server() recorded, and
 * from UpdateUserInfo events. The Refreshes subscriber is registered on the default EventBus after
 * login and unregistered in tearDown, so only events posted during the test body are counted.
 */
package com.brasaren.activity;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.entity.UpdateUserInfo;
import com.calnolor.heepay.service.HeepayServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
	IXYGameSDK sdk;
	Activity game;

	/** Counts the UpdateUserInfo events that make the user centre fetch the user's data again. */
	public static class Refreshes {
		/**
		 * Grows by one for each UpdateUserInfo posted while this object is registered. The tests
		 * compare only its size, so the count adds up across every step of one test.
		 */
		public final List<UpdateUserInfo> events = new ArrayList<>();

		@Subscribe
		public void on(UpdateUserInfo event) {
			events.add(event);
		}
	}

	/**
	 * JUnit makes a new test instance for each test method, so every test starts with an empty
	 * list.
	 */
	final Refreshes refreshes = new Refreshes();

	@Before
	public void login() {
		game = startGame().get();
		GameCallback callback = new GameCallback();
		sdk = loggedIn(game, callback, "demo01", "123456");
		// Registered after login, so an UpdateUserInfo posted while logging in is not counted.
		EventBus.getDefault().register(refreshes);
	}

	@After
	public void tearDown() {
		// The default EventBus is process-wide and outlives the test, so this instance is removed
		// before the SDK is shut down.
		EventBus.getDefault().unregister(refreshes);
		sdk.exitSDK();
	}

	/**
	 * Takes the next launch recorded on from's shadow and checks that it targets cls. It then
	 * builds and sets up that activity with the same intent. getNextStartedActivity consumes the
	 * intent, so repeated calls walk launches in order. If nothing was started, the intent is null
	 * and getComponent throws.
	 */
	static <T extends Activity> T started(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/**
	 * The field that holds the accepted amount, separate from the edit text
	 * xygame_user_recharge_edt. It only changes when sure_btn validates what was typed.
	 */
	static TextView amount(Activity recharge) {
		return (TextView) view(recharge.getWindow().getDecorView(), "xygame_user_recharge_much");
	}

	/** The recharge screen with a typed amount, confirmed, then the pay list it opens. */
	PayListActivity payList(String typed) {
		// Typing alone sets nothing. sure_btn copies the checked amount into the amount field, and
		// then surecz_btn asks for the pay list. The launch follows the server's reply, so waitFor
		// polls with peek, which leaves the intent for started to consume.
		AccountRechargeActivity.startAccountRechargeActivity(game);
		AccountRechargeActivity recharge = started(game, AccountRechargeActivity.class);
		type(recharge.getWindow().getDecorView(), "xygame_user_recharge_edt", typed);
		click(recharge.getWindow().getDecorView(), "xygame_user_recharge_sure_btn");
		click(recharge.getWindow().getDecorView(), "xygame_user_recharge_surecz_btn");
		waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		return started(recharge, PayListActivity.class);
	}

	@Test
	public void presetAmountFromTheUserCentreOpensThePayList() {
		UserActivity.startUserActivity(game);
		UserActivity user = started(game, UserActivity.class);
		click(user.getWindow().getDecorView(), "xygame_user_recharge_btn");
		AccountRechargeActivity recharge = started(user, AccountRechargeActivity.class);
		click(recharge.getWindow().getDecorView(), "xygame_user_recharge_four");
		// The fourth preset button fills the amount field with 100 without anything being typed.
		assertEquals("100", amount(recharge).getText().toString());
		click(recharge.getWindow().getDecorView(), "xygame_user_recharge_surecz_btn");
		waitFor(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		PayListActivity payList = started(recharge, PayListActivity.class);

		assertTrue(texts(payList.getWindow().getDecorView()).containsAll(List.of("100", "平台币充值")));
		assertEquals("[支付宝, 支付宝H5, 支付宝扫码, 微信, 微信H5, 微信扫码, 快捷支付]",
				PurchaseRoutesTest.titles(payList.payListView).toString());
		assertEquals("2", server().lastParams("pay/payListnew").get("ptype"));

		// the footer row (the agreement) is no route: nothing starts
		PurchaseRoutesTest.tap(payList.payListView, "");
		assertNull(shadowOf(payList).getNextStartedActivity());
	}

	@Test
	public void typedAmountIsCheckedBeforeThePayList() {
		AccountRechargeActivity.startAccountRechargeActivity(game);
		AccountRechargeActivity recharge = started(game, AccountRechargeActivity.class);
		// Request count taken before confirming an empty field; the count must stay the same
		// afterwards.
		int lists = server().requests().size();
		click(recharge.getWindow().getDecorView(), "xygame_user_recharge_surecz_btn");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("no amount, no request", lists, server().requests().size());

		// Each row holds the typed text, the toast expected (null means no toast is checked) and
		// the amount field's value afterwards. For example, "0" is refused with a toast yet leaves
		// 1, "2001" leaves 2000, and "" or "abc" leave the field empty.
		String[][] cases = {{"", "输入金额不能为空", ""}, {"abc", "请输入正确的金额", ""},
				{"0", "单笔充值金额不能为0", "1"}, {"2001", "单笔充值金额不能超过2000", "2000"}, {"88", null, "88"}};
		for (String[] c : cases) {
			type(recharge.getWindow().getDecorView(), "xygame_user_recharge_edt", c[0]);
			click(recharge.getWindow().getDecorView(), "xygame_user_recharge_sure_btn");
			if (c[1] != null) {
				assertEquals(c[1], ShadowToast.getTextOfLatestToast());
			}
			// The typed text is the assertion message, so a failure names the row that broke.
			assertEquals(c[0], c[2], amount(recharge).getText().toString());
		}
	}

	@Test
	public void alipayPaidRefreshesTheUserAndUnpaidDoesNot() {
		PayListActivity payList = payList("50");
		// This preset result makes the next 支付宝 payment report 支付成功. The second tap below sets no
		// result, and the test expects 支付失败 with the refresh count still at 1.
		PayTask.setNextResult("resultStatus={9000};memo={};result={ok}");
		PurchaseRoutesTest.tap(payList.payListView, "支付宝");
		waitFor(() -> ShadowToast.showedToast("支付成功"));
		assertEquals(1, refreshes.events.size());
		assertEquals("50", server().lastParams("recOrder/cpPayZfbConfirm").get("amt"));

		PurchaseRoutesTest.tap(payList.payListView, "支付宝");
		waitFor(() -> ShadowToast.showedToast("支付失败"));
		assertEquals(1, refreshes.events.size());
	}

	@Test
	public void linksAndQrCodesOpenThePayPage() {
		for (String route : new String[]{"支付宝H5", "微信H5"}) {
			PayListActivity payList = payList("30");
			PurchaseRoutesTest.tap(payList.payListView, route);
			// The H5 routes finish the pay list and hand an ACTION_VIEW intent to the system. Its
			// URL is the pay page under server().root() with an orderNo query.
			waitFor(payList::isFinishing);
			Intent page = shadowOf(payList).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString(), page.getDataString().startsWith(server().root() + "pay/h5?orderNo="));
		}
		// The scan routes show a popup whose text contains the route title plus 支付. Pressing
		// btn_sucess finishes the pay list.
		for (String route : new String[]{"支付宝扫码", "微信扫码"}) {
			PayListActivity payList = payList("30");
			PurchaseRoutesTest.tap(payList.payListView, route);
			waitFor(() -> PurchaseRoutesTest.popup() != null && PurchaseRoutesTest.popup().isShowing()
					&& texts(PurchaseRoutesTest.popup().getContentView()).contains(route + "支付"));
			click(PurchaseRoutesTest.popup().getContentView(), "btn_sucess");
			assertTrue(payList.isFinishing());
		}
		assertEquals("10", server().lastParams("recOrder/payHXConfirm").get("paytype"));
		// None of the link or scan routes posts a user refresh.
		assertTrue(refreshes.events.isEmpty());
	}

	@Test
	public void weChatPluginPaidRefreshesTheUser() {
		PayListActivity payList = payList("10");
		PurchaseRoutesTest.tap(payList.payListView, "微信");
		// The 微信 route hands off to the payment plugin. runHeepayPlugin plays back its answer with
		// the code "01", after which the success toast and one refresh are expected.
		PurchaseRoutesTest.runHeepayPlugin(payList, "01");
		assertTrue(ShadowToast.showedToast("微信支付成功"));
		assertEquals(1, refreshes.events.size());
		assertEquals("30", server().lastParams("recOrder/payHfbConfirm").get("paytype"));
	}

	@Test
	public void quickPayPaidRefreshesTheUserAndUnpaidDoesNot() {
		PayListActivity payList = payList("10");
		// A JSON result with bill_status 1 makes the next quick payment succeed. The second tap
		// sets no result and ends in 支付失败.
		HeepayServiceHelper.setNextResult("{\"total_amt\":\"10.00\",\"pay_amt\":\"10.00\",\"third_status\":\"成功\",\"bill_status\":1}");
		PurchaseRoutesTest.tap(payList.payListView, "快捷支付");
		waitFor(() -> ShadowToast.showedToast("支付成功"));
		assertEquals(1, refreshes.events.size());

		PurchaseRoutesTest.tap(payList.payListView, "快捷支付");
		waitFor(() -> ShadowToast.showedToast("支付失败"));
		assertEquals(1, refreshes.events.size());
		assertEquals("18", server().lastParams("recOrder/payHfbConfirm").get("paytype"));
	}
}
