/*
 * Checks the SDK's start-up as the host sees it. A normal init and login reach TYRSDK and leave
 * TYAppService holding the init data and the token. An init refused for an empty appid still lets
 * login work, with no float view, and lets the pay screen open.
 */
package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brasaren.SdkTestSupport;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.tygrm.sdk.core.TYRSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tysdkserver.TySdkServer;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Test
	public void initThenLoginReachTheHost() {
		Activity game = TySdkTestSupport.initedGame();
		assertTrue(TYRSDK.getInstance().getInitSuccess());
		assertTrue(TYSDKManager.getInstance().isInit());
		// The init answer lists MainFragment as the first main item.
		assertEquals("MainFragment", TYAppService.sNewInitSdkBean.mainitem.get(0).getAction());

		TySdkTestSupport.login(game, TySdkServer.SEED_USER, TySdkServer.SEED_PASSWORD);
		assertTrue(TYRSDK.getInstance().getLoginSuccess());
		// The host receives the same token the SDK stored in TYAppService.
		assertEquals(TYAppService.token, TYRSDK.getInstance().getLoginBean().getToken());
	}

	@Test
	public void aRefusedInitReachesTheHostAndThePayScreenOpensWithoutTheFloat() {
		Activity game = TySdkTestSupport.initedGame();
		TYAppService.clearServiceData(); // a process whose first init is refused: the server knows no empty appid
		TYRSDK.getInstance().reset();
		// An empty appid makes the server refuse init; the host gets false, and its log holds the
		// reason.
		TYSDKManager.getInstance().init(game, "", "client1", "key1");
		SdkTestSupport.waitFor(() -> TYRSDK.getInstance().getInitSuccess() != null);
		assertFalse(TYRSDK.getInstance().getInitSuccess());
		assertTrue(TYRSDK.getInstance().getLog().contains("setInitResult false 缺少参数：appid"));
		assertFalse(TYSDKManager.getInstance().isInit());

		TySdkTestSupport.login(game, TySdkServer.SEED_USER, TySdkServer.SEED_PASSWORD);
		assertTrue(TYRSDK.getInstance().getLoginSuccess());
		// After a refused init no float view exists, even once the player is logged in.
		assertNull(FloatJobsTest.floatView());
		TYPayParam param = new TYPayParam();
		param.money = 6.0;
		param.productname = "60钻石";
		TYSDKManager.getInstance().pay(game, param);
		Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Pay still starts TYActivity with type extra 1, and that screen stays open.
		assertEquals(1, pay.getIntExtra("type", -1));
		TYActivity screen = Robolectric.buildActivity(TYActivity.class, pay).setup().get();
		assertFalse(screen.isFinishing());
	}
}
