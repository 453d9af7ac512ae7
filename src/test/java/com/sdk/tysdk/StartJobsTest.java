package com.sdk.tysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sdk.tysdk.ui.TYAppService;
import com.tygrm.sdk.core.TYRSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tysdkserver.TySdkServer;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

	@Test
	public void initThenLoginReachTheHost() {
		Activity game = TySdkTestSupport.initedGame();
		assertTrue(TYRSDK.getInstance().getInitSuccess());
		assertTrue(TYSDKManager.getInstance().isInit());
		assertTrue(TYAppService.sNewInitSdkBean.mainitem.size() > 0);

		TySdkTestSupport.login(game, TySdkServer.SEED_USER, TySdkServer.SEED_PASSWORD);
		assertTrue(TYRSDK.getInstance().getLoginSuccess());
		assertEquals(TYAppService.token, TYRSDK.getInstance().getLoginBean().getToken());
	}
}
