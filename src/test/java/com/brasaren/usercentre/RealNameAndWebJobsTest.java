/*
 * Covers two float-menu screens. The real-name test feeds four invalid name and ID pairs, each of
 * which must give its own toast and send no certification request. A valid pair must then reach
 * the server as cmzname and cmid and leave the submit button disabled. The web test opens the help
 * page and calls its WebViewClient directly: page start and finish toggle the progress bar,
 * ordinary links load in place, and app-scheme links start an activity only when something can
 * take them. The test ends with the plain web activity and the nick screen.
 */
package com.brasaren.usercentre;

import static com.brasaren.SdkTestSupport.*;
import static com.brasaren.floating.FloatBallJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.activity.NickSettingActivity;
import com.brasaren.activity.PersonalWebJsActivity;
import com.brasaren.activity.RealNameActivity;
import com.brasaren.activity.TestActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdkserver.Account;

@RunWith(RobolectricTestRunner.class)
public class RealNameAndWebJobsTest {
	IXYGameSDK sdk;

	@After
	public void tearDown() {
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	@Test
	public void realNameChecksItsInputAndSendsNameAndIdInTheirParameters() {
		Activity game = startGame().get();
		String user = newAccount();
		sdk = loginWithFloat(game, new GameCallback(), user);
		RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class,
				menu(game, "xygame_float_menu_realname_tv")).setup().get();
		View root = screen.getWindow().getDecorView();
		// Each row holds a name, an ID number and the expected toast. An empty name is reported
		// before the ID is looked at. The fourth ID has only 14 characters, while the accepted one
		// below has 18.
		String[][] cases = {{"", "", "真实姓名不能为空"}, {"Zhang", "", "请输入中文真实姓名"},
				{"张三", "", "身份证号码不能为空"}, {"张三", "11010119900307", "身份证号码格式错误"}};
		for (String[] c : cases) {
			type(root, "realname", c[0]);
			type(root, "idcard", c[1]);
			click(root, "sureBtn");
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// Null means the server never recorded a certification request, so all four cases were
		// refused on the device.
		assertNull(server().lastParams("memberController/certification"));

		type(root, "realname", "张三");
		type(root, "idcard", "11010119900307123X");
		click(root, "sureBtn");
		waitFor(() -> texts(root).contains("实名认证成功"));
		Map<String, String> sent = server().lastParams("memberController/certification");
		assertEquals("张三", sent.get("cmzname"));
		assertEquals("11010119900307123X", sent.get("cmid"));
		Account account = server().account(user);
		assertEquals("张三", account.realName);
		// After a successful certification the submit button stays disabled.
		assertFalse(view(root, "sureBtn").isEnabled());
	}

	@Test
	public void webPagesOpenShowProgressAndHandLinksToApps() {
		Activity game = startGame().get();
		sdk = loginWithFloat(game, new GameCallback());
		PersonalWebJsActivity help = Robolectric.buildActivity(PersonalWebJsActivity.class,
				menu(game, "xygame_float_menu_help_tv")).setup().get();
		WebView web = (WebView) view(help.getWindow().getDecorView(), "xygame_pay_web_wv");
		assertEquals(server().root() + "help/index", shadowOf(web).getLastLoadedUrl());
		assertEquals("帮助", help.getIntent().getStringExtra("title"));

		WebViewClient client = shadowOf(web).getWebViewClient();
		View progress = view(help.getWindow().getDecorView(), "xygame_pay_progress_pb");
		// The client's callbacks are called by hand, so the progress bar can be checked without a
		// real page load.
		client.onPageStarted(web, server().root() + "help/index", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(web, server().root() + "help/index");
		assertEquals(View.GONE, progress.getVisibility());

		// web links stay; an app's link goes to the app when it is installed, else it is dropped
		assertFalse(client.shouldOverrideUrlLoading(web, server().root() + "pay/payAgreement"));
		// Returning true with no started activity means the app link is dropped while no installed
		// package takes it.
		assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1"));
		assertNull(shadowOf(help).getNextStartedActivity());
		// Once a package with this name is installed, the same kind of link starts an activity
		// whose data is the link itself.
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		client.shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1");
		Intent toApp = shadowOf(help).getNextStartedActivity();
		assertEquals(Uri.parse("weixin://wap/pay?x=1"), toApp.getData());
		// a link that no app takes is dropped
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=x"));

		String page = server().root() + "pay/payAgreement";
		TestActivity.startActivity(game, page);
		TestActivity test = Robolectric.buildActivity(TestActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		WebView testWeb = (WebView) view(test.getWindow().getDecorView(), "mwebview");
		assertEquals(page, shadowOf(testWeb).getLastLoadedUrl());
		// Resolution checks are switched off again so that the next app link's start is simply
		// recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		shadowOf(testWeb).getWebViewClient().shouldOverrideUrlLoading(testWeb, "weixin://wap/pay?x=2");
		assertEquals(Uri.parse("weixin://wap/pay?x=2"), shadowOf(test).getNextStartedActivity().getData());

		// The nick screen is built with no intent at all and must not finish itself straight away.
		assertFalse(Robolectric.buildActivity(NickSettingActivity.class).setup().get().isFinishing());
	}
}
