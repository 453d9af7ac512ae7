/*
 * Robolectric tests that log a player in against the test server, open the purchase screen for an
 * order, and drive each pay route listed there. Each test checks what reaches the game's
 * PayCallBack and which parameters the server last received. login starts a fresh game activity;
 * purchase or payScreen then takes the next started activity, sets up PaPaPayActivity from its
 * intent and waits for its route list. Pay results accumulate in one list per test instance, so
 * assertions compare the whole ordered history.
 */
package com.brasaren.activity;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.callback.PayCallBack;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.PayTypeInfo;
import com.calnolor.heepay.service.HeepayServiceHelper;
import com.heepay.plugin.activity.StandInPayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.Account;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseRoutesTest {
	IXYGameSDK sdk;
	Activity game;
	final List<String> results = new ArrayList<>();
	/**
	 * Each outcome appends one line, "success" plus the message or "error" plus the code and
	 * message, so a test can compare its full history as one string.
	 */
	final PayCallBack payCallBack = new PayCallBack() {
		@Override
		public void onSuccess(String message) {
			results.add("success " + message);
		}

		@Override
		public void onError(int code, String message) {
			results.add("error " + code + " " + message);
		}
	};

	@After
	public void tearDown() {
		// sdk stays null if login threw before loggedIn returned, so exitSDK only runs on a
		// connected SDK.
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	void login(String account, String password) {
		game = startGame().get();
		GameCallback callback = new GameCallback();
		sdk = loggedIn(game, callback, account, password);
	}

	/**
	 * Copies the order's five fields into the PayInfo the game would pass. toPlainString keeps the
	 * amount free of exponents, e.g. a BigDecimal of 1E+1 becomes "10".
	 */
	static PayInfo payInfo(SdkServer.Order order) {
		PayInfo info = new PayInfo();
		info.setAmt(order.amt.toPlainString());
		info.setProductName(order.productName);
		info.setOrderno(order.orderNo);
		info.setOutorderno(order.outorderno);
		info.setSubmittime(order.submittime);
		return info;
	}

	/** The game's purchase: an order made on the server, consumptionPay, the pay screen with its routes loaded. */
	PaPaPayActivity purchase(String userno) {
		// System.nanoTime keeps each game order number distinct, so repeated purchases in one test
		// never collide.
		SdkServer.Order order = server().addOrder(userno, "6", "60钻石", "CP" + System.nanoTime());
		sdk.consumptionPay(game, payInfo(order), payCallBack);
		return payScreen();
	}

	PaPaPayActivity payScreen() {
		// getNextStartedActivity also removes the intent, so each call sees only the screen
		// started by the latest pay request.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(PaPaPayActivity.class.getName(), intent.getComponent().getClassName());
		PaPaPayActivity pay = Robolectric.buildActivity(PaPaPayActivity.class, intent).setup().get();
		// The routes come from a network answer on another thread; a set adapter shows they have
		// been loaded.
		waitFor(() -> pay.payTypeListView.getAdapter() != null);
		return pay;
	}

	/** Taps the row of the pay list titled title (-1: the footer row). */
	static void tap(ListView list, String title) {
		ListAdapter adapter = list.getAdapter();
		// Defaults to the last row, which is the footer. A title that matches no route, such as
		// the empty string, therefore taps the footer, and a later matching row overrides an
		// earlier one.
		int position = adapter.getCount() - 1;
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof PayTypeInfo && title.equals(((PayTypeInfo) item).getTitle())) {
				position = i;
			}
		}
		// performItemClick needs a row view, so one is built from the adapter. Idling then runs
		// whatever the click posted.
		list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i) instanceof PayTypeInfo) {
				titles.add(((PayTypeInfo) list.getAdapter().getItem(i)).getTitle());
			}
		}
		return titles;
	}

	/**
	 * Returns the most recently shown popup in the app, or null before any has been shown. It is
	 * re-read on each call because a later purchase shows a new one.
	 */
	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void purchaseScreenShowsTheOrderAndTheRoutes() {
		login("demo01", "123456");
		PaPaPayActivity pay = purchase("demo01");
		assertTrue(texts(pay.getWindow().getDecorView()).containsAll(List.of("60钻石", "6")));
		// The route order is compared exactly, so adding, removing or reordering a route fails
		// here. The route request must also have carried ptype 1.
		assertEquals("[平台币, 支付宝, 支付宝H5, 支付宝扫码, 微信, 微信H5, 微信扫码, 快捷支付]", titles(pay.payTypeListView).toString());
		assertEquals("1", server().lastParams("pay/payListnew").get("ptype"));

		// the footer row (the agreement) is no route: nothing starts
		tap(pay.payTypeListView, "");
		assertNull(shadowOf(pay).getNextStartedActivity());
		assertTrue(results.isEmpty());
	}

	@Test
	public void missingOrderFieldIsRefused() {
		login("demo01", "123456");
		SdkServer.Order order = server().addOrder("demo01", "6", "60钻石", "CP" + System.nanoTime());
		// Each pass blanks exactly one of the five fields, e.g. field 2 empties only the order
		// number. Every one of the five calls must be refused with the same error, and no pay
		// screen may start.
		for (int field = 0; field < 5; field++) {
			PayInfo info = payInfo(order);
			String[] values = {info.getAmt(), info.getProductName(), info.getOrderno(), info.getOutorderno(), info.getSubmittime()};
			values[field] = "";
			info.setAmt(values[0]);
			info.setProductName(values[1]);
			info.setOrderno(values[2]);
			info.setOutorderno(values[3]);
			info.setSubmittime(values[4]);
			sdk.consumptionPay(game, info, payCallBack);
		}
		assertEquals(java.util.Collections.nCopies(5, "error 11002 参数不能为空"), results);
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void alipaySdkPaidPendingAndUnpaid() {
		login("demo01", "123456");
		// Three scripted Alipay answers, the last one null. The final assertion expects them to
		// map in turn to success, error 1 and error -1.
		String[] answers = {"resultStatus={9000};memo={};result={ok}", "resultStatus={8000};memo={};result={}", null};
		for (String answer : answers) {
			PaPaPayActivity pay = purchase("demo01");
			// The answer must be set before the tap, because the tap starts the pay task that
			// reads it.
			PayTask.setNextResult(answer);
			int before = results.size();
			tap(pay.payTypeListView, "支付宝");
			waitFor(() -> results.size() > before);
			// Every answer, including null, must still be confirmed to the server with paytype 22.
			assertEquals("22", server().lastParams("cpRecOrder/cpPayZfbConfirm").get("paytype"));
		}
		assertEquals("[success 支付成功, error 1 支付确认中, error -1 支付失败]", results.toString());
	}

	@Test
	public void h5LinksOpenThePayPage() {
		login("demo01", "123456");
		for (String route : new String[]{"支付宝H5", "微信H5"}) {
			PaPaPayActivity pay = purchase("demo01");
			tap(pay.payTypeListView, route);
			// The H5 routes hand the page to a browser and finish the pay screen. Waiting for
			// isFinishing ensures the view intent has already been started.
			waitFor(pay::isFinishing);
			Intent page = shadowOf(pay).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString(), page.getDataString().startsWith(server().root() + "pay/h5?orderNo="));
		}
		// Neither H5 route reports anything to the game's PayCallBack.
		assertTrue(results.isEmpty());
	}

	@Test
	public void qrCodesShowThePopupWhoseButtonsCloseIt() {
		login("demo01", "123456");
		PaPaPayActivity pay = purchase("demo01");
		tap(pay.payTypeListView, "支付宝扫码");
		waitFor(() -> popup() != null && popup().isShowing());
		assertTrue(texts(popup().getContentView()).contains("支付宝扫码支付"));
		// Either popup button closes the popup and finishes the pay screen. The cancel button is
		// checked first, then the confirm button on a second purchase.
		click(popup().getContentView(), "btn_cancl");
		assertFalse(popup().isShowing());
		assertTrue(pay.isFinishing());

		pay = purchase("demo01");
		tap(pay.payTypeListView, "微信扫码");
		// Checking the text as well as isShowing makes sure the popup found is the WeChat one, not
		// the first.
		waitFor(() -> popup().isShowing() && texts(popup().getContentView()).contains("微信扫码支付"));
		click(popup().getContentView(), "btn_sucess");
		assertFalse(popup().isShowing());
		assertTrue(pay.isFinishing());
		// After btn_sucess, the QR confirm request must have carried paytype 10.
		assertEquals("10", server().lastParams("cpRecOrder/cpPayhxZfbConfirm").get("paytype"));
	}

	/** The Heepay plugin's own screen runs with the given answer (null: its own) and its result is handed back as Android would. */
	static void runHeepayPlugin(Activity pay, String respCode) {
		// peek waits without removing the request. get then removes it, so a later purchase sees
		// only its own plugin start.
		waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		Intent plugin = shadowOf(pay).getNextStartedActivityForResult().intent;
		if (respCode != null) {
			plugin.putExtra("respCode", respCode);
		}
		StandInPayActivity screen = Robolectric.buildActivity(StandInPayActivity.class, plugin).setup().get();
		// Hands the plugin screen's result code and intent back to the pay screen; idling runs
		// whatever the result handling posts.
		shadowOf(pay).receiveResult(plugin, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void weChatThroughHeepayPluginPaidAndUnpaid() {
		login("demo01", "123456");
		PaPaPayActivity pay = purchase("demo01");
		tap(pay.payTypeListView, "微信");
		// With respCode 01 the route reports success and shows no failure toast.
		runHeepayPlugin(pay, "01");
		assertEquals("[success 微信支付成功]", results.toString());
		assertFalse(ShadowToast.showedToast("支付失败"));

		pay = purchase("demo01");
		tap(pay.payTypeListView, "微信");
		// With no forced code, the plugin screen's own answer leads to error -1, and the confirm
		// request still carries paytype 30.
		runHeepayPlugin(pay, null);
		assertEquals("[success 微信支付成功, error -1 微信支付失败]", results.toString());
		assertEquals("30", server().lastParams("cpRecOrder/cpPayHfbConfirm").get("paytype"));
	}

	@Test
	public void quickPayThroughHeepayServicePaidAndUnpaid() {
		login("demo01", "123456");
		PaPaPayActivity pay = purchase("demo01");
		// Only the first purchase scripts a service answer. The second sets none and, per the
		// final assertion, ends in error -1.
		HeepayServiceHelper.setNextResult("{\"total_amt\":\"6.00\",\"pay_amt\":\"6.00\",\"third_status\":\"成功\",\"bill_status\":1}");
		tap(pay.payTypeListView, "快捷支付");
		waitFor(() -> !results.isEmpty());

		pay = purchase("demo01");
		tap(pay.payTypeListView, "快捷支付");
		waitFor(() -> results.size() > 1);
		assertEquals("[success 支付成功, error -1 支付失败]", results.toString());
		assertEquals("18", server().lastParams("cpRecOrder/cpPayHfbConfirm").get("paytype"));
	}

	@Test
	public void platformCoinAsksThePayPasswordOrItsSetting() {
		// A new account name per run, at most "coin" plus eight digits, keeps earlier runs' state
		// out. Its balance is set to 100 directly on the server's account.
		String userno = "coin" + System.nanoTime() % 100000000;
		Account account = server().addAccount(userno, "123456", "");
		account.amt = new java.math.BigDecimal("100");
		login(userno, "123456");

		PaPaPayActivity pay = purchase(userno);
		tap(pay.payTypeListView, "平台币");
		DialogFragment password = fragment(pay, "PayPwdDialog");
		type(password.getDialog().getWindow().getDecorView(), "xygame_pay_dialog_password_et", "654321");
		click(password.getDialog().getWindow().getDecorView(), "xygame_pay_dialog_sure_btn");
		// Before the account has a pay password, confirming opens SetPayPwdDialog and produces no
		// pay result.
		waitFor(() -> showing(pay, "SetPayPwdDialog"));
		assertTrue(results.isEmpty());

		// Setting payPassword on the server's account object takes effect at the next purchase
		// without a new login.
		account.payPassword = "654321";
		PaPaPayActivity pay2 = purchase(userno);
		tap(pay2.payTypeListView, "平台币");
		password = fragment(pay2, "PayPwdDialog");
		type(password.getDialog().getWindow().getDecorView(), "xygame_pay_dialog_password_et", "654321");
		click(password.getDialog().getWindow().getDecorView(), "xygame_pay_dialog_sure_btn");
		waitFor(() -> !results.isEmpty());
		assertEquals("[success 啪币支付成功]", results.toString());
		// A balance of 100 minus the 6 order leaves 94. compareTo ignores scale, so 94.00 would
		// also pass.
		assertEquals(0, new java.math.BigDecimal("94").compareTo(account.amt));
	}

	@Test
	public void agreementLinkOpensTheWebPage() {
		login("demo01", "123456");
		PaPaPayActivity pay = purchase("demo01");
		TextView protocol = (TextView) view(pay.footView, "xygame_pay_way_protocol_tv");
		Spanned text = (Spanned) protocol.getText();
		// Calling the first ClickableSpan's onClick does what tapping the agreement link does,
		// starting PersonalWebJsActivity.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);
		Intent page = shadowOf(pay).getNextStartedActivity();
		assertEquals(PersonalWebJsActivity.class.getName(), page.getComponent().getClassName());
		PersonalWebJsActivity web = Robolectric.buildActivity(PersonalWebJsActivity.class, page).setup().get();
		android.webkit.WebView webView = (android.webkit.WebView) view(web.getWindow().getDecorView(), "xygame_pay_web_wv");
		// The page's web view must have loaded pay/payAgreement from the test server.
		assertEquals(server().root() + "pay/payAgreement", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void orderCreatedOnTheServerReachesThePurchaseScreen() {
		login("demo01", "123456");
		String outorderno = "CP" + System.nanoTime();
		// This overload passes only the amount, product name and game order number, so the SDK
		// first creates the order on the server. The pay screen starts only after that answer,
		// hence peek waits for it before payScreen takes it.
		sdk.consumptionPay(game, "30", "月卡", outorderno, payCallBack);
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		PaPaPayActivity pay = payScreen();
		assertTrue(texts(pay.getWindow().getDecorView()).contains("月卡"));
		// The server must have received the game's own order number when the order was created.
		assertEquals(outorderno, server().lastParams("cpRecOrder/createOrder").get("outorderno"));
		assertTrue(results.isEmpty());
	}
}
