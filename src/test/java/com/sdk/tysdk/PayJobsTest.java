/*
 * Drives the SDK's pay flow end to end under Robolectric against the shared test server. Each test
 * registers and logs in a fresh player, then calls TYSDKManager.pay for a 10-unit order. It builds
 * the TYActivity that call started and taps through GamePayFragment, or through the user centre's
 * PayTyFragment. Outcomes are read from the TYRSDK host singleton, whose pay flag hostGets waits
 * on, and from the server's order list. The pay SDK classes are primed with setNextResult before a
 * tap to get a paid outcome; left unprimed, the tests here expect unpaid. The server's pay ways
 * and web-pay switch are shared state, put back after every test.
 */
package com.sdk.tysdk;

import static com.brasaren.SdkTestSupport.click;
import static com.brasaren.SdkTestSupport.texts;
import static com.brasaren.SdkTestSupport.type;
import static com.brasaren.SdkTestSupport.view;
import static com.brasaren.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.sdk.tysdk.bean.MyCouponListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.MyCouponEvent;
import com.sdk.tysdk.fragment.ChooseDiscountFragment;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.fragment.MainFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.activity.StandInPayActivity;
import com.tygrm.sdk.core.TYRSDK;

import java.time.Duration;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import tysdkserver.TySdkServer;

/** The game's pay through TYSDKManager: the pay screen, its coupons, every pay way to the host's result, web pay, the top-up. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
	/**
	 * Counts the players made in this JVM; it is appended to the user name so names stay unique
	 * even when the millisecond part repeats.
	 */
	private static int players;
	/**
	 * One server per JVM, shared with the other test classes, which is why restoreServer must put
	 * its pay settings back.
	 */
	private final TySdkServer server = TySdkTestSupport.server();
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Host singleton that records the init, login and pay results; payScreen resets it so each
	 * wait sees only the new order's outcome.
	 */
	private final TYRSDK host = TYRSDK.getInstance();
	private Activity game;
	private String user;

	@After
	public void restoreServer() {
		// Without this, one test's setPayway or setPayWebview(true) would leak into later tests
		// that use the same server.
		server.setPayway("alipay", "weixin", "gamepay");
		server.setPayWebview(false);
	}

	/** A new player (no paid order yet, so the first-recharge rate 8折; no coins, no coupons), logged in. */
	private void player() {
		// initedGame resets the SDK's static session first, so the account registered below is the
		// only one logged in.
		game = TySdkTestSupport.initedGame();
		// For example, a clock reading ending in 12345 gives the third player the name
		// payer12345_3.
		user = "payer" + System.currentTimeMillis() % 100000 + "_" + ++players;
		// One-element array so the callback can set a flag that the waitFor lambda reads; a failed
		// registration throws from the callback instead.
		boolean[] made = {false};
		NetHandler.NewAccountRegiste(user, "123456", new NewNetCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				made[0] = true;
			}

			@Override
			public void onFail(OnetError error) {
				throw new AssertionError(error.getMsg());
			}
		});
		waitFor(() -> made[0]);
		TySdkTestSupport.login(game, user, "123456");
		// The host must hold this account's memId as its session id, so the orders that follow
		// belong to this player.
		assertEquals(server.account(user).memId, host.getLoginBean().getsID());
	}

	private void installed(String... packages) {
		for (String name : packages) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			// Registers each name with the shadow package manager, so the SDK sees these apps as
			// installed.
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	/** The game pays 10 for 元宝 with these pay ways on offer; the pay screen once its rate, pay ways and coupons show. */
	private TYActivity payScreen(String... payway) {
		// The offered ways are changed before pay is called, so the screen built next lists only
		// these.
		server.setPayway(payway);
		TYPayParam param = new TYPayParam();
		param.money = 10.0;
		param.roleid = "role1";
		param.serverid = "s1";
		param.productname = "元宝";
		param.productdesc = "一袋元宝";
		param.attach = "order-7";
		// Clears the previous pay result on the host; without this, hostGets would return at once
		// on a stale flag.
		host.reset();
		TYSDKManager.getInstance().pay(game, param);
		// pay only starts TYActivity through an intent, so the test builds that activity from the
		// next started intent and runs it through setup.
		TYActivity pay = Robolectric.buildActivity(TYActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Returns only once both the pay button text and the coupon count line have appeared,
		// since the rate and the coupons load from the server.
		waitFor(() -> texts(root(pay)).contains("立即支付") && shown(root(pay), "tysdkn_recharge_tv_cotent").contains("张优惠券可用"));
		return pay;
	}

	private static View root(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** The root view of the shown screen of this type. */
	private static View screen(TYActivity activity, Class<?> type) {
		waitFor(() -> true);
		// Only a visible fragment counts, so a hidden earlier screen of the same type is skipped;
		// if none is visible, it throws.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	private static String shown(View root, String id) {
		// Throws ClassCastException if the id names a view that is not a TextView.
		return ((TextView) view(root, id)).getText().toString();
	}

	/** Taps the row of a list or grid that shows this text, or its child with this id; false if nothing answers. */
	private static boolean tapRow(ViewGroup list, String text, String id) {
		waitFor(() -> list.getChildCount() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				// performClick returns true only when a click listener ran, so false means the
				// target view has no listener, as for a coupon that cannot be used.
				boolean tapped = (id == null ? row : view(row, id)).performClick();
				waitFor(() -> true);
				return tapped;
			}
		}
		// A missing row fails with the list's texts in the message; only a row that is present but
		// unclickable yields false.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** The coupon list of the shown coupon screen, once loaded. */
	private static ViewGroup coupons(TYActivity activity) {
		ViewGroup list = (ViewGroup) view(screen(activity, ChooseDiscountFragment.class), "tysdkn_lv_choose_discount");
		waitFor(() -> list.getChildCount() > 0);
		return list;
	}

	private static void tapPay(TYActivity pay) {
		click(screen(pay, GamePayFragment.class), "tysdkn_game_pay_no_land_topay");
	}

	/** SwiftPass's screen, started for a result, answers as it was told; the answer goes back to the activity. */
	private void answerPlugin(TYActivity activity) {
		// Array holder because the waitFor lambda assigns the intent it polls for.
		Intent[] plugin = {null};
		waitFor(() -> (plugin[0] = shadowOf(app).getNextStartedActivity()) != null);
		// Fails if the SDK started anything other than the SwiftPass screen.
		assertEquals(StandInPayActivity.class.getName(), plugin[0].getComponent().getClassName());
		Activity answer = Robolectric.buildActivity(StandInPayActivity.class, plugin[0]).setup().get();
		// Builds that screen so it sets its result, then hands the code and data back as
		// onActivityResult would; this is how the SDK learns the outcome.
		shadowOf(activity).receiveResult(plugin[0], shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
	}

	private TySdkServer.Order lastOrder() {
		List<TySdkServer.Order> orders = server.orders();
		// Newest order last; throws if the server has none.
		return orders.get(orders.size() - 1);
	}

	private void hostGets(boolean paid, TYActivity pay) {
		waitFor(() -> host.getPaySuccess() != null);
		assertEquals(paid, host.getPaySuccess());
		if (paid) {
			// A paid result carries the order's full 10, not the 8.00 charged after the rate.
			assertEquals(10, host.getPayBean().getMoney(), 0);
		} else {
			// and no success follows later
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
			assertFalse(host.getPaySuccess());
		}
		// Either way, the pay screen must have closed itself.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void payScreenShowsTheOrderAndBackReportsTheCancel() {
		player();
		// Three coins make the coin balance line read 3个 once it loads.
		server.addTyb(user, "3");
		TYActivity pay = payScreen("alipay", "weixin", "gamepay");
		View page = screen(pay, GamePayFragment.class);
		assertEquals("订单金额: ￥10.00", shown(page, "tysdkn_game_pay_price"));
		// The first-recharge rate 8折 applies to the order: 10 × 0.8 = 8.00 to pay.
		assertEquals("8.0折", shown(page, "tysdkn_game_pay_zk"));
		assertEquals("8.00元", shown(page, "tysdkn_game_pay_pay"));
		assertEquals("有 0 张优惠券可用", shown(page, "tysdkn_recharge_tv_cotent"));
		waitFor(() -> shown(page, "tysdkn_game_pay_yb_count_land").equals("3个"));
		assertTrue(texts(page).containsAll(java.util.Arrays.asList("支付宝支付", "微信支付", "宇币支付")));
		TextView mark = (TextView) view(page, "tysdkn_water_mark_tv1");
		// Draws the watermark once into an offscreen 100×100 bitmap, then compares its text with
		// the account's uid.
		mark.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(String.valueOf(server.account(user).uid), mark.getText().toString());

		// The title bar's back cancels: the host gets false and the 取消支付 toast shows.
		click(page, "tysdkn_game_pay_back");
		hostGets(false, pay);
		assertEquals("取消支付", ShadowToast.getTextOfLatestToast());

		TYActivity again = payScreen("alipay");
		// A hardware back key on a second screen must report the cancel the same way.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		hostGets(false, again);
	}

	@Test
	public void aChosenCouponLowersThePriceWhileItIsTickedAndUsable() {
		player();
		// Four coupons: a type-6 one needing 10, a type-6 one needing 20, a type-5 one, and one
		// given -1 where the others get 30. Only the first fits a 10 order, hence 1 usable.
		server.giveCoupon(user, 6, "2", "10", "满10减2", 30, false);
		server.giveCoupon(user, 6, "5", "20", "满20减5", 30, false);
		server.giveCoupon(user, 5, "5", "5", "宇币减5", 30, false);
		server.giveCoupon(user, 6, "3", "1", "过期减3", -1, false);
		TYActivity pay = payScreen("alipay", "weixin", "gamepay");
		View page = screen(pay, GamePayFragment.class);
		assertEquals("有 1 张优惠券可用", shown(page, "tysdkn_recharge_tv_cotent"));

		click(page, "tysdkn_tv_game_pay_change_discount");
		ViewGroup list = coupons(pay);
		String rows = texts(list).toString();
		assertTrue(rows, rows.contains("满10减2") && rows.contains("满20减5"));
		// The type-5 coupon and the one given -1 are not listed at all.
		assertFalse(rows, rows.contains("宇币减5") || rows.contains("过期减3"));
		// The coupon needing 20 is listed, but its choose view takes no click, so tapRow returns
		// false.
		assertFalse(tapRow(list, "满20减5", "tysdkn_ll_choose_choose_coupon"));
		assertTrue(tapRow(list, "满10减2", "tysdkn_ll_choose_choose_coupon"));

		View back = screen(pay, GamePayFragment.class);
		assertEquals("使用满10减2", shown(back, "tysdkn_tv_use_coupon"));
		assertEquals("-￥2.0", shown(back, "tysdkn_recharge_tv_discount"));
		// The coupon comes off before the rate: (10 − 2) × 0.8 = 6.40.
		assertEquals("6.40元", shown(back, "tysdkn_game_pay_pay"));
		// Unticking the coupon's checkbox restores 8.00; ticking it again restores 6.40.
		view(back, "tysdkn_cb_choose_coupon").performClick();
		assertEquals("8.00元", shown(back, "tysdkn_game_pay_pay"));
		view(back, "tysdkn_cb_choose_coupon").performClick();
		assertEquals("6.40元", shown(back, "tysdkn_game_pay_pay"));

		// a coupon above the order's amount, should one be handed over, takes nothing off
		MyCouponListBean.DataBean big = new MyCouponListBean.DataBean();
		big.setType(6);
		big.setValue(5);
		big.setCondition("20");
		big.setTitle("满20减5");
		// Posting a MyCouponEvent hands the pay screen a coupon that the list would not let the
		// test tap.
		EventBus.getDefault().post(new MyCouponEvent(big));
		waitFor(() -> true);
		assertEquals("不满足使用条件", shown(back, "tysdkn_tv_use_coupon"));
		assertEquals("8.00元", shown(back, "tysdkn_game_pay_pay"));
		// one worth more than the order brings it to nothing
		big.setCondition("0");
		big.setValue(15);
		EventBus.getDefault().post(new MyCouponEvent(big));
		waitFor(() -> true);
		assertEquals("0.00元", shown(back, "tysdkn_game_pay_pay"));

		click(back, "tysdkn_tv_game_pay_change_discount");
		ViewGroup again = coupons(pay);
		// Choosing 不使用优惠券 clears the coupon and brings back the rate price of 8.00.
		assertTrue(tapRow(again, "不使用优惠券", "tysdkn_ll_no_selection_discount"));
		assertEquals("暂未选择优惠券", shown(screen(pay, GamePayFragment.class), "tysdkn_tv_use_coupon"));
		assertEquals("8.00元", shown(screen(pay, GamePayFragment.class), "tysdkn_game_pay_pay"));
	}

	@Test
	public void alipaySdkPaidAndUnpaid() {
		player();
		TYActivity pay = payScreen("alipay", "weixin", "gamepay");
		// No PayTask result is primed, so this Alipay pay ends unpaid, yet the server keeps the
		// order at the 8.00 rate price.
		tapPay(pay);
		hostGets(false, pay);
		assertEquals("alipay", lastOrder().payway);
		assertEquals("8.00", lastOrder().amount.toPlainString());

		// Primes PayTask's next answer with this result string; with it, the next pay reaches the
		// host as paid.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		TYActivity paid = payScreen("alipay", "weixin", "gamepay");
		tapPay(paid);
		hostGets(true, paid);
	}

	@Test
	public void cashierPageWaysOpenTheOrdersPage() {
		// Both apps are registered before the loop, so they stay installed for every way tried.
		installed("com.eg.android.AlipayGphone", "com.tencent.mm");
		player();
		// Each way must create the order, close the pay screen, and open the server's web.cashier
		// page for that order number through an ACTION_VIEW intent.
		for (String way : new String[]{"alipayh5", "z_pay_ali_pay", "z_pay_wei_xin", "officialweixin"}) {
			TYActivity pay = payScreen(way);
			tapPay(pay);
			waitFor(pay::isFinishing);
			Intent page = shadowOf(app).getNextStartedActivity();
			assertEquals(way, Intent.ACTION_VIEW, page.getAction());
			assertEquals(way, server.baseUrl() + "/index.php?action=web.cashier&order_no=" + lastOrder().orderNo, page.getDataString());
			assertEquals(way, lastOrder().payway);
		}
	}

	@Test
	public void swiftPassWaysReadThePluginsAnswer() {
		installed("com.tencent.mm");
		player();
		for (String way : new String[]{"weixin", "spay_small"}) {
			// Each way is tried unpaid first, then with PayPlugin primed to answer success; in
			// both cases the answer comes back through answerPlugin.
			for (boolean paid : new boolean[]{false, true}) {
				if (paid) {
					PayPlugin.setNextResult("success");
				}
				TYActivity pay = payScreen("alipay", way);
				// the second row, 微信支付, is the way chosen
				assertTrue(tapRow((ViewGroup) view(screen(pay, GamePayFragment.class), "tysdkn_pay_gridview"), "微信支付", null));
				tapPay(pay);
				answerPlugin(pay);
				hostGets(paid, pay);
				assertEquals(way, lastOrder().payway);
			}
		}
	}

	@Test
	public void ipaynowAnswersThroughItsCallback() {
		installed("com.tencent.mm");
		player();
		TYActivity pay = payScreen("nowweixin");
		tapPay(pay);
		hostGets(false, pay);
		assertEquals("nowweixin", lastOrder().payway);

		// Primes the next ipaynow callback with these three values; with them, the same way
		// reaches the host as paid.
		IpaynowPlugin.setNextResult("00", null, "支付成功");
		TYActivity paid = payScreen("nowweixin");
		tapPay(paid);
		hostGets(true, paid);
	}

	@Test
	public void platformCoinsPayTheOrderWithoutTheRate() {
		player();
		TYActivity pay = payScreen("gamepay", "alipay");
		// With the coin way offered first, no rate applies, so the full 10.00 is due.
		assertEquals("10.00元", shown(screen(pay, GamePayFragment.class), "tysdkn_game_pay_pay"));
		tapPay(pay);
		hostGets(false, pay);
		// A new player has no coins, so the coin pay fails with this toast.
		assertEquals("支付失败宇币余额不足", ShadowToast.getTextOfLatestToast());

		server.addTyb(user, "9");
		server.giveCoupon(user, 6, "2", "10", "满10减2", 30, false);
		TYActivity paid = payScreen("alipay", "gamepay");
		click(screen(paid, GamePayFragment.class), "tysdkn_tv_game_pay_change_discount");
		tapRow(coupons(paid), "满10减2", "tysdkn_ll_choose_choose_coupon");
		assertEquals("6.40元", shown(screen(paid, GamePayFragment.class), "tysdkn_game_pay_pay"));
		// Nine coins plus 满10减2: with alipay first, the rate gives 6.40; switching to 宇币支付 drops
		// the rate but keeps the coupon, so 10 − 2 = 8.00.
		assertTrue(tapRow((ViewGroup) view(screen(paid, GamePayFragment.class), "tysdkn_pay_gridview"), "宇币支付", null));
		assertEquals("8.00元", shown(screen(paid, GamePayFragment.class), "tysdkn_game_pay_pay"));
		tapPay(paid);
		hostGets(true, paid);
		// 9 − 8 leaves 1 coin, and the server marks the order paid.
		assertEquals(1, server.account(user).tyb.intValue());
		assertTrue(lastOrder().paid);
	}

	@Test
	public void webPayOpensTheOrderPage() {
		// With web pay switched on, pay opens a WebViewFragment in place of the pay screen.
		server.setPayWebview(true);
		player();
		TYPayParam param = new TYPayParam();
		param.money = 6.0;
		param.roleid = "role2";
		param.productname = "月卡";
		TYSDKManager.getInstance().pay(game, param);
		TYActivity pay = Robolectric.buildActivity(TYActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		screen(pay, WebViewFragment.class);
		// Takes the first fragment as the web page; the screen call above has already checked that
		// one is shown.
		WebViewFragment web = (WebViewFragment) pay.getSupportFragmentManager().getFragments().get(0);
		String url = shadowOf(web.mWebView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/index.php?action=web.paygame&"));
		// The order's fields travel as query parameters, with productname percent-encoded.
		assertTrue(url, url.contains("money=6.0") && url.contains("roleid=role2") && url.contains("productname=%E6%9C%88%E5%8D%A1"));
	}

	@Test
	public void topUpFromTheUserCentreTakesOnlyCoinCoupons() {
		player();
		// One type-5 coupon needing 50 and one type-6 coupon; the top-up's list must offer only
		// the first.
		server.giveCoupon(user, 5, "5", "50", "宇币满50减5", 30, false);
		server.giveCoupon(user, 6, "2", "10", "满10减2", 30, false);
		TYActivity.newInstance(game); // what a tap on the float does
		TYActivity centre = Robolectric.buildActivity(TYActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Opens the top-up screen from the user centre's main page.
		click(screen(centre, MainFragment.class), "tysdkn_main_f_chongzhiyubi");
		View top = screen(centre, PayTyFragment.class);
		// Two children in the grid mean the pay ways have loaded.
		waitFor(() -> ((ViewGroup) view(top, "tysdkn_pay_gridview")).getChildCount() == 2);
		type(top, "tysdkn_pay_tyb_et", "50");
		click(top, "tysdkn_pay_tyb_coupon");
		ViewGroup list = coupons(centre);
		assertFalse(texts(list).toString().contains("满10减2"));
		assertTrue(tapRow(list, "宇币满50减5", "tysdkn_ll_choose_choose_coupon"));
		View back = screen(centre, PayTyFragment.class);
		// 50 typed, less the coupon's 5, gives 45.00 to pay.
		assertEquals("实付: 45.00元", shown(back, "tysdkn_pay_tyb_price"));

		// The first tap is unprimed and fails with 充值失败; the second, after PayTask is primed,
		// succeeds.
		click(back, "tysdkn_pay_tyb_pay");
		waitFor(() -> "充值失败".equals(ShadowToast.getTextOfLatestToast()));
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(back, "tysdkn_pay_tyb_pay");
		waitFor(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
		// a top-up's result goes, as the web pages' do, through AppUtils to the host
		assertTrue(host.getPaySuccess());
		TySdkServer.Order order = lastOrder();
		assertTrue(order.recharge);
		assertEquals("45.00", order.amount.toPlainString());

		// Reset so the wait below sees only the WeChat top-up's result.
		host.reset();
		PayPlugin.setNextResult("success");
		assertTrue(tapRow((ViewGroup) view(back, "tysdkn_pay_gridview"), "微信支付", null));
		click(back, "tysdkn_pay_tyb_pay");
		answerPlugin(centre);
		waitFor(() -> host.getPaySuccess() != null);
		// The host's pay bean holds 50, the amount typed in the field.
		assertEquals(50, host.getPayBean().getMoney(), 0);
		assertEquals("weixin", lastOrder().payway);
	}
}
