/*
 * Exercises the user centre's web page and the JavaScript bridge object registered as Tyysdkapp,
 * under Robolectric. Each test logs in the seed account and opens a server page in TYActivity. It
 * then calls TYWebViewJS.changeActivity on a separate thread named JavaBridge, passing an action
 * name, a JSON param object built by p and a callback function name. Effects are read from the
 * fragments shown, started intents, dialogs, toasts, TYAppService statics and the host. The page's
 * answers are read from the last javascript: URL its WebView loaded. The activity is torn down
 * after each test so that it leaves the event bus.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.brasaren.SdkTestSupport;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.MainFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.ui.pv.PhotoView;
import com.alipay.sdk.app.PayTask;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.activity.StandInPayActivity;
import com.tygrm.sdk.core.TYRSDK;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import tysdkserver.TySdkServer;

/** User-centre web pages and the page script's bridge Tyysdkapp, called as the page's script does. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
	/**
	 * Kept as a field so that closeScreen can drive the activity's lifecycle down.
	 */
	private ActivityController<TYActivity> screen;
	private TYActivity act;
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	private static String page(String name) {
		// Each page name maps to one web.page URL on the shared server, so tests compare loaded
		// URLs against this.
		return TySdkTestSupport.server().baseUrl() + "/index.php?action=web.page&name=" + name;
	}

	/** The logged-in player opens a page of the server stand-in in the user centre (TYActivity type 2). */
	private WebViewFragment open(String name, String title) {
		Activity game = TySdkTestSupport.initedGame();
		TySdkTestSupport.login(game, TySdkServer.SEED_USER, TySdkServer.SEED_PASSWORD);
		// Drains the intents left from init and login, so the next started intent is the one
		// newInstance starts.
		while (app.getNextStartedActivity() != null) {
		}
		TYActivity.newInstance(game, page(name), title);
		// Builds that activity and runs setup; its intent carries the page URL and the title.
		screen = Robolectric.buildActivity(TYActivity.class, app.getNextStartedActivity()).setup();
		act = screen.get();
		SdkTestSupport.waitFor(() -> true);
		return shown(WebViewFragment.class);
	}

	/** The user centre leaves the event bus, as when it closes, so that no later test's events reach it. */
	@After
	public void closeScreen() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
	}

	/** The screen of this kind now shown in the user centre, or null. */
	private <T> T shown(Class<T> type) {
		// Runs queued fragment transactions first, so a screen the bridge has just asked for is
		// found.
		act.getSupportFragmentManager().executePendingTransactions();
		List<Fragment> all = act.getSupportFragmentManager().getFragments();
		// Scans newest first, so the latest non-hidden fragment of the type wins when several are
		// stacked; returns null if none matches.
		for (int i = all.size() - 1; i >= 0; i--) {
			if (type.isInstance(all.get(i)) && !all.get(i).isHidden()) {
				return type.cast(all.get(i));
			}
		}
		return null;
	}

	/** {"param1":…,"param2":…} as the page's script builds it. */
	private static String p(Object... values) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i < values.length; i++) {
				// Keys are 1-based: p("a", 2) gives {"param1":"a","param2":2}.
				o.put("param" + (i + 1), values[i]);
			}
		} catch (Exception e) {
			// JSONException from put is wrapped unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
		return o.toString();
	}

	/** The page's script calls Tyysdkapp.changeActivity(action, param, func) (from the JavaBridge thread). */
	private static void call(WebViewFragment page, String action, String param, String func) {
		// Reads the object that the fragment registered on its WebView under the name Tyysdkapp.
		TYWebViewJS js = (TYWebViewJS) shadowOf(page.mWebView).getJavascriptInterface("Tyysdkapp");
		onBridge(() -> js.changeActivity(action, param, func));
	}

	private static void onBridge(Runnable script) {
		Throwable[] fault = new Throwable[1];
		// The bridge runs off the main thread, as a page's script would, under the thread name
		// JavaBridge.
		Thread bridge = new Thread(script, "JavaBridge");
		// An uncaught exception on that thread would otherwise be lost; it is stored and rethrown
		// after join as an AssertionError.
		bridge.setUncaughtExceptionHandler((t, e) -> fault[0] = e);
		bridge.start();
		try {
			bridge.join();
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		if (fault[0] != null) {
			throw new AssertionError("the bridge failed", fault[0]);
		}
		SdkTestSupport.waitFor(() -> true);
	}

	/** What the page's function was last called with. */
	private static String received(WebViewFragment page) {
		// The SDK answers the page by loading a javascript: URL, so the last loaded URL holds the
		// callback and its arguments, e.g. javascript:onCheck('1').
		return shadowOf(page.mWebView).getLastLoadedUrl();
	}

	private static List<String> dialogTexts() {
		return SdkTestSupport.texts(TySdkTestSupport.dialogView());
	}

	private Intent started() {
		Intent intent = app.getNextStartedActivity();
		assertNotNull("nothing started", intent);
		return intent;
	}

	private static String title(WebViewFragment page) {
		return ((TextView) SdkTestSupport.view(page.getView(), "tysdkn_webview_title")).getText().toString();
	}

	/** Whether the server stand-in still takes this token. */
	private static boolean signedIn(String token) throws Exception {
		// Asks the server's getpayaccount action with this token; a body containing "status":"1"
		// counts as signed in.
		try (InputStream in = new URL(TySdkTestSupport.server().baseUrl() + "/index.php?action=sdk.getpayaccount&token=" + token).openStream()) {
			// The \A delimiter makes next() return the whole response body.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"status\":\"1\"");
		}
	}

	/** A picture the player picks in the gallery the SDK opened for a result. */
	private void pickPicture() {
		Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
		// The SDK's picker must go through ACTION_CHOOSER, started for a result.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri picture = Uri.parse("content://media/external/images/media/1");
		// Registers five bytes as the picture's content, so the SDK can open it through the
		// content resolver.
		shadowOf(act.getContentResolver()).registerInputStream(picture,
				new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}));
		// Delivers the picked URI with RESULT_OK, as the gallery would.
		shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
	}

	@Test
	public void pageOpensWithItsTitleTheHeadersBackAndClose() {
		WebViewFragment page = open("service", null);
		WebView web = page.mWebView;
		// The page opens at its URL with the SDK's headers: token, appid 1001 and clientId client1
		// from init, and the SDK version.
		assertEquals(page("service"), shadowOf(web).getLastLoadedUrl());
		Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
		assertEquals(TYAppService.token, headers.get("token"));
		assertEquals("1001", headers.get("appid"));
		assertEquals("client1", headers.get("clientId"));
		assertEquals("v4.1.0", headers.get("sdkversion"));
		// The user agent also ends with the token.
		assertTrue(web.getSettings().getUserAgentString().endsWith(";tianyuyou_logininfo;tysdk:v4.1.0;token=" + TYAppService.token));

		// A title from the page replaces the null title passed to open.
		shadowOf(web).getWebChromeClient().onReceivedTitle(web, "客服中心");
		assertEquals("客服中心", title(page));

		// a link to the same server keeps the headers, one elsewhere gets none
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page("gift"));
		assertEquals(TYAppService.token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.org/");
		assertEquals("http://example.org/", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastAdditionalHttpHeaders() == null
				|| !shadowOf(web).getLastAdditionalHttpHeaders().containsKey("token"));
		// Leaving the server also drops the token from the user agent, and a link back to the
		// server puts it back.
		assertFalse(web.getSettings().getUserAgentString().contains(TYAppService.token));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page("gift"));
		assertTrue(web.getSettings().getUserAgentString().endsWith("token=" + TYAppService.token));

		// back in the page's history: the title bar's back, then the page's own
		shadowOf(web).setCanGoBack(true);
		SdkTestSupport.click(page.getView(), "tysdkn_webview_click");
		call(page, "onWebBack", "{}", "");
		assertEquals(2, shadowOf(web).getGoBackInvocations());
		assertFalse(act.isFinishing());

		// closewebview finishes the whole activity.
		call(page, "closewebview", "{}", "");
		assertTrue(act.isFinishing());
	}

	@Test
	public void dialogsAndToastsAnswerThePage() {
		WebViewFragment page = open("gift", "礼包");
		// giftdailog takes a title, a text, a button label and the code; the copy button puts the
		// code on the clipboard.
		call(page, "giftdailog", p("领取成功", "请在游戏内使用", "复制礼包码", "CODE123"), "");
		assertTrue(dialogTexts().containsAll(Arrays.asList("领取成功", "请在游戏内使用", "CODE123", "复制礼包码")));
		SdkTestSupport.click(TySdkTestSupport.dialogView(), "tysdkn_dialog_copy");
		ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE123", cm.getPrimaryClip().getItemAt(0).getText().toString());

		call(page, "dailog", p("充值成功", "宇币已到账", "知道了", 1), "");
		assertTrue(dialogTexts().containsAll(Arrays.asList("充值成功", "宇币已到账", "知道了")));
		call(page, "messagedilog", p("活动说明", "每日登录送宇币", "我知道了"), "");
		assertTrue(dialogTexts().containsAll(Arrays.asList("活动说明", "每日登录送宇币", "我知道了")));
		call(page, "toast", p("已保存"), "");
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());

		// checkdailog takes a callback name; its positive button answers the page with '1'.
		call(page, "checkdailog", p("自动登录", "下次启动自动登录", "1"), "onCheck");
		assertTrue(dialogTexts().contains("自动登录"));
		SdkTestSupport.click(TySdkTestSupport.dialogView(), "tysdkn_dialog_status_pos");
		assertEquals("javascript:onCheck('1')", received(page));

		// inputtext answers with the typed text followed by its fifth param, the old text.
		call(page, "inputtext", p(0, "修改签名", "请输入签名", "提交", "旧签名"), "onInput");
		SdkTestSupport.type(TySdkTestSupport.dialogView(), "tysdkn_dialog_input_et", "天天开心");
		SdkTestSupport.click(TySdkTestSupport.dialogView(), "tysdkn_dialog_inputtext_pos");
		assertEquals("javascript:onInput('天天开心','旧签名')", received(page));

		// The update dialog's button starts a view of the APK URL.
		call(page, "versionupdate", p("http://example.org/new.apk"), "");
		SdkTestSupport.click(TySdkTestSupport.dialogView(), "tysdkn_updata_dialog");
		assertEquals("http://example.org/new.apk", started().getDataString());

		// The typed pay password goes to onPass; on a second dialog, the no-password button opens
		// the getpaypassword page in a new WebViewFragment titled 忘记密码.
		call(page, "inputpaypassword", p("支付 10 宇币"), "onPass");
		assertTrue(dialogTexts().contains("支付 10 宇币"));
		SdkTestSupport.type(TySdkTestSupport.dialogView(), "tysdkn_dialog_pay_pass", "654321");
		SdkTestSupport.click(TySdkTestSupport.dialogView(), "tysdkn_dialog_pay_goto");
		assertEquals("javascript:onPass('654321')", received(page));
		call(page, "inputpaypassword", p("支付 10 宇币"), "onPass");
		SdkTestSupport.click(TySdkTestSupport.dialogView(), "tysdkn_dialog_pay_nopass");
		WebViewFragment forget = shown(WebViewFragment.class);
		assertEquals(page("getpaypassword"), shadowOf(forget.mWebView).getLastLoadedUrl());
		assertEquals("忘记密码", title(forget));
	}

	@Test
	public void pageOpensPagesScreensAndPictures() {
		WebViewFragment page = open("gift", "礼包");
		// viewhref with one param takes it as the URL; with two, the first param is the title.
		call(page, "viewhref", p(page("strategy")), "");
		WebViewFragment strategy = shown(WebViewFragment.class);
		assertEquals(page("strategy"), shadowOf(strategy.mWebView).getLastLoadedUrl());
		call(strategy, "viewhref", p("攻略二", page("circle")), "");
		WebViewFragment circle = shown(WebViewFragment.class);
		assertEquals(page("circle"), shadowOf(circle.mWebView).getLastLoadedUrl());
		assertEquals("攻略二", title(circle));

		// newviewhref leaves the SDK through an ACTION_VIEW intent.
		call(circle, "newviewhref", p("http://example.org/news"), "");
		Intent browser = started();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.org/news", browser.getDataString());

		String base = TySdkTestSupport.server().baseUrl() + "/index.php?action=web.icon&name=";
		// showpicture takes a start index and a JSON array of URLs; index 1 of 3 shows 2/3 in the
		// counter.
		call(circle, "showpicture", p(1, "[\"" + base + "a\",\"" + base + "b\",\"" + base + "c\"]"), "");
		ImgeBrowseFragment pictures = shown(ImgeBrowseFragment.class);
		assertNotNull(pictures);
		ViewPager pager = (ViewPager) SdkTestSupport.view(pictures.getView(), "tysdkn_imgs_vp");
		assertEquals(1, pager.getCurrentItem());
		assertTrue(pager.getChildAt(0) instanceof PhotoView);
		assertEquals("2/3", ((TextView) SdkTestSupport.view(pictures.getView(), "tysdkn_imgs_tv")).getText().toString());

		// showbotton 1 shows the title bar button with its label and a page to open on tap;
		// showbotton 0 hides it.
		call(circle, "showbotton", p(1, "规则", page("test")), "");
		View button = SdkTestSupport.view(circle.getView(), "tysdkn_webview_func");
		assertEquals(View.VISIBLE, button.getVisibility());
		assertTrue(SdkTestSupport.texts(button).contains("规则"));
		button.performClick();
		SdkTestSupport.waitFor(() -> true);
		assertEquals(page("test"), shadowOf(shown(WebViewFragment.class).mWebView).getLastLoadedUrl());
		call(circle, "showbotton", p(0), "");
		assertEquals(View.GONE, button.getVisibility());

		// paytyb, jumpui with a fragment TAG, and gotoindex each switch the user centre to a
		// native screen.
		call(circle, "paytyb", "{}", "");
		assertNotNull(shown(PayTyFragment.class));
		call(circle, "jumpui", p(MineFragment.TAG, ""), "");
		assertNotNull(shown(MineFragment.class));
		call(circle, "gotoindex", "{}", "");
		assertNotNull(shown(MainFragment.class));

		// closered 1 sets the new-notice flag and closered 0 clears it.
		call(circle, "closered", p(1), "");
		assertTrue(TYAppService.hasnewnotice);
		call(circle, "closered", p(0), "");
		assertFalse(TYAppService.hasnewnotice);

		// a link without its title
		call(circle, "viewhref", "{\"param2\":\"" + page("guide") + "\"}", "");
		assertEquals(page("guide"), shadowOf(shown(WebViewFragment.class).mWebView).getLastLoadedUrl());
	}

	@Test
	public void pageStartsAppsQqAndCalls() {
		WebViewFragment page = open("service", "客服");
		// startqq builds the chat URI from the QQ number and the version.
		call(page, "startqq", p("10001", "1"), "");
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1", started().getDataString());
		call(page, "startqqgroup", p("GROUPKEY"), "");
		assertTrue(started().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		call(page, "calltelphone", p("4000001234"), "");
		Intent dial = started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000001234", dial.getDataString());

		// opennewapp takes a package, an action and data, in that order.
		call(page, "opennewapp", p("com.game.other", "com.game.other.OPEN", "other://room/7"), "");
		Intent other = started();
		assertEquals("com.game.other.OPEN", other.getAction());
		assertEquals("com.game.other", other.getPackage());
		assertEquals("other://room/7", other.getDataString());
		// NewOpenApp parses an intent: URI, taking the package and the scheme from it.
		call(page, "NewOpenApp", p("intent://room/8#Intent;scheme=other;package=com.game.other;end"), "");
		Intent parsed = started();
		assertEquals("com.game.other", parsed.getPackage());
		assertEquals("other://room/8", parsed.getDataString());
		call(page, "openappbyscheme", p(Intent.ACTION_VIEW, "other://room/9"), "");
		assertEquals("other://room/9", started().getDataString());

		// without the platform app: the page learns it, and its download page opens
		call(page, "hastyyapp", "{}", "hasApp");
		// With no launcher activity for that package, hastyyapp answers '0' and webtoappordownload
		// opens the download URL from init.
		assertEquals("javascript:hasApp('0')", received(page));
		call(page, "webtoappordownload", p("tyy://home"), "");
		assertEquals(TYAppService.sNewInitSdkBean.tyyappdownloadurl, started().getDataString());
		call(page, "starttyyapp", p(1, "com.tysdk.tyyapp"), "");
		// starttyyapp without the app only shows this toast.
		assertEquals("请先安装该应用", ShadowToast.getTextOfLatestToast());

		// with it
		ComponentName main = new ComponentName("com.tysdk.tyyapp", "com.tysdk.tyyapp.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(act.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(act.getPackageManager()).addIntentFilterForActivity(main, launcher);
		call(page, "hastyyapp", "{}", "hasApp");
		assertEquals("javascript:hasApp('1')", received(page));
		call(page, "webtoappordownload", p("tyy://home"), "");
		assertEquals("tyy://home", started().getDataString());
		call(page, "starttyyapp", p(1, "com.tysdk.tyyapp"), "");
		assertEquals(main, started().getComponent());
	}

	@Test
	public void pageSetsAutoLoginAndChangesTheAvatar() {
		WebViewFragment page = open("service", "设置");
		// isautologin 1 sets the quick-login preference and isautologin 0 clears it.
		call(page, "isautologin", p(1), "");
		assertTrue(PreferencesUtils.getisShowQuikLogin(act));
		call(page, "isautologin", p(0), "");
		assertFalse(PreferencesUtils.getisShowQuikLogin(act));

		TYWebViewJS js = (TYWebViewJS) shadowOf(page.mWebView).getJavascriptInterface("Tyysdkapp");
		// changeAccountImg takes no params, so it is called directly on the bridge thread.
		onBridge(js::changeAccountImg);
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择头像", shadowOf(choose).getTitle().toString());
		// Item 1 of 选择头像 opens the gallery chooser; after the pick, the avatar ends up as a URL on
		// the server's publics.file action.
		shadowOf(choose).clickOnItem(1);
		pickPicture();
		SdkTestSupport.waitFor(() -> !TextUtils.isEmpty(TYAppService.tyuserinfo.getAvatar()));
		assertTrue(TYAppService.tyuserinfo.getAvatar().contains("action=publics.file"));
	}

	/** The page ends the game: logout, the server told, the home screen, then System.exit, stopped here. */
	@Test
	@SuppressWarnings("removal")
	public void pageEndsTheGame() throws Exception {
		WebViewFragment page = open("service", "设置");
		// Keeps the token so the test can check the server stops accepting it afterwards.
		String token = TYAppService.token;
		assertTrue(signedIn(token));
		int[] exitStatus = {-1};
		SecurityManager before = System.getSecurityManager();
		// Allows every permission but vetoes exit, recording its status, so the test JVM survives
		// the page's System.exit.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit kept from the test JVM");
			}
		});
		try {
			call(page, "gamefinished", "{}", "");
		} finally {
			// Restored in finally, so a failure here cannot leave exit blocked for later tests.
			System.setSecurityManager(before);
		}
		// Exit with status 0, the token cleared, the home screen started, and finally the server
		// refusing the old token.
		assertEquals(0, exitStatus[0]);
		assertTrue(TextUtils.isEmpty(TYAppService.token));
		assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
		SdkTestSupport.waitFor(() -> !signedIn(token));
	}

	@Test
	public void pagePaysWithAlipayAndSwiftPass() {
		WebViewFragment page = open("paytianyubi", "充值");
		// The order string is Base64-encoded with &amp; separators, the form alipay_pay is handed
		// here.
		String order = Base64.getEncoder().encodeToString(
				"partner=\"2088\"&amp;out_trade_no=\"T1\"&amp;total_fee=\"6.00\"".getBytes(StandardCharsets.UTF_8));
		// Unprimed, Alipay fails: the host gets false and the page gets onPay('支付失败').
		call(page, "alipay_pay", p(order, "6", "T1"), "onPay");
		SdkTestSupport.waitFor(() -> TYRSDK.getInstance().getPaySuccess() != null);
		assertFalse(TYRSDK.getInstance().getPaySuccess());
		assertEquals("javascript:onPay('支付失败')", received(page));

		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		call(page, "alipay_pay", p(order, "6", "T1"), "onPay");
		SdkTestSupport.waitFor(() -> TYRSDK.getInstance().getPaySuccess());
		assertEquals(6.0, TYRSDK.getInstance().getPayBean().getMoney(), 0.001);
		assertEquals("javascript:onPay('支付成功')", received(page));
		// A successful page pay keeps the user centre open.
		assertFalse(act.isFinishing());

		PayPlugin.setNextResult("success");
		// Reset so the wait below sees only the SwiftPass result.
		TYRSDK.getInstance().reset();
		// spay_pay takes a pay URL, an amount and an order; the URL's token_id must reach the
		// plugin's request extra.
		call(page, "spay_pay", p("https://pay.example/h5?mch=1&token_id=TK9&sign=x", "12", "T2"), "onSpay");
		Intent plugin = shadowOf(act).getNextStartedActivityForResult().intent;
		assertTrue(plugin.getStringExtra(StandInPayActivity.EXTRA_REQUEST).contains("TK9"));
		StandInPayActivity screen = Robolectric.buildActivity(StandInPayActivity.class, plugin).setup().get();
		// The plugin's result goes back through onActivityResult; the host must then get 12 as
		// paid.
		shadowOf(act).receiveResult(plugin, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		SdkTestSupport.waitFor(() -> TYRSDK.getInstance().getPaySuccess() != null);
		assertTrue(TYRSDK.getInstance().getPaySuccess());
		assertEquals(12.0, TYRSDK.getInstance().getPayBean().getMoney(), 0.001);
		assertEquals("javascript:onSpay('支付成功')", received(page));
	}

	@Test
	public void pageUploadsPickedPhotosAndGetsTheirIds() {
		WebViewFragment page = open("circle", "游戏圈");
		// uploadfile 2 sets the picture limit shown in the dialog title.
		call(page, "uploadfile", p(2), "onFiles");
		AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("总共能选择2张图片", shadowOf(select).getTitle().toString());
		// The positive button opens the picker; after one pick, the neutral button uploads and
		// answers onFiles with a JSON array string of ids.
		select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pickPicture();
		select.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		SdkTestSupport.waitFor(() -> received(page).startsWith("javascript:onFiles("));
		String ids = received(page);
		// Cuts the single id out from between [" and "]; the whole answer must then be exactly
		// that one-element array, with a positive id.
		String id = ids.substring(ids.indexOf("[\"") + 2, ids.indexOf("\"]"));
		assertEquals("javascript:onFiles('[\"" + id + "\"]')", ids);
		assertTrue(Integer.parseInt(id) > 0);
	}

	@Test
	public void fileInputGetsThePickedFile() {
		WebViewFragment page = open("circle", "游戏圈");
		Uri[][] got = {null};
		ValueCallback<Uri[]> callback = value -> got[0] = value;
		// A page's file input goes through onShowFileChooser, and true means the SDK takes the
		// request and will call back.
		boolean handled = shadowOf(page.mWebView).getWebChromeClient().onShowFileChooser(page.mWebView, callback,
				new WebChromeClient.FileChooserParams() {
					// Only getMode and getAcceptTypes carry values; the rest return null or false.
					public int getMode() { return MODE_OPEN; }
					public String[] getAcceptTypes() { return new String[]{"image/*"}; }
					public boolean isCaptureEnabled() { return false; }
					public CharSequence getTitle() { return null; }
					public String getFilenameHint() { return null; }
					public Intent createIntent() { return null; }
				});
		assertTrue(handled);
		Intent chooser = shadowOf(act).getNextStartedActivityForResult().intent;
		Uri picture = Uri.parse("content://media/external/images/media/7");
		// The chooser's result must reach the callback as a one-element array holding the picked
		// URI.
		shadowOf(act).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(1, got[0].length);
		assertEquals(picture, got[0][0]);
	}
}
