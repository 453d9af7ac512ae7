/*
 * Tests the SDK lifecycle as the game sees it. It covers the instance set up by the application,
 * the version check that connect sends with manifest meta-data, optional and forced update
 * dialogs, and network-failure reporting. It also covers role-data submission, the quit dialog's
 * answers, and release on destroy or exit. callback records events as strings such as "connected"
 * or "error <code> <message>". tearDown resets the update setting in server() and exits the SDK
 * only if a test has not already done so and cleared sdk.
 */
package com.brasaren.session;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.SdkTestSupport;
import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.UserExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {
	IXYGameSDK sdk;
	Activity game;
	GameCallback callback = new GameCallback();

	@After
	public void tearDown() {
		server().setUpdate(0, 0, null);
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	/**
	 * Clears recorded callbacks first, so later checks see only this session's events. The call is
	 * qualified because this method has the same name as the statically imported helper.
	 */
	private void loggedIn() {
		callback.events.clear();
		game = startGame().get();
		sdk = SdkTestSupport.loggedIn(game, callback, "demo01", "123456");
	}

	@Test
	public void theApplicationInitialisesTheSdkAndTheGameGetsIt() {
		// the manifest's application is XYGameApplcation, whose onCreate ran BrasaRen.init
		game = startGame().get();
		sdk = BrasaRen.getSdkInstance(game, callback);
		assertNotNull(sdk);
		// A second call hands back the same instance.
		assertSame(sdk, BrasaRen.getSdkInstance(game, callback));
		assertEquals("5.2.9", sdk.getVsersin());
	}

	@Test
	public void connectSendsTheManifestConfigurationToTheVersionCheck() {
		game = startGame().get();
		sdk = connect(game, callback);
		assertEquals("[connected]", callback.events.toString());
		Map<String, String> sent = server().lastParams("loginController/checkToken");
		assertEquals("cp1001", sent.get("userid"));
		// The token is MD5 of the userid followed by the key string, here "cp1001" +
		// "demoapikey1001".
		assertEquals(com.brasaren.utils.MD5.encode("cp1001demoapikey1001"), sent.get("token"));
		assertEquals("sdk1001", sent.get("sdkid"));
		assertEquals("v1", sent.get("vno"));
		assertEquals("2", sent.get("sdktype"));
	}

	@Test
	public void aManifestValueLeftOutIsSentEmpty() {
		// PAPA_VERSION_ID is removed from the package's meta-data before the game starts, so
		// connect finds no value for vno.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo("com.mj.mj.r1").applicationInfo.metaData.remove("PAPA_VERSION_ID");
		game = startGame().get();
		sdk = connect(game, callback);
		assertEquals("", server().lastParams("loginController/checkToken").get("vno"));
	}

	@Test
	public void anOptionalUpdateCanBeDeclinedAForcedOneCannot() {
		// The second setUpdate argument is the only difference between the two connects: 0 gives a
		// dialog with a decline button, 1 gives one without.
		server().setUpdate(1, 0, server().root() + "help/index");
		game = startGame().get();
		sdk = connect(game, callback);
		AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("需要更新版本", shadow(optional).getTitle().toString());
		assertNotNull(optional.getButton(DialogInterface.BUTTON_NEGATIVE));
		// An optional update still reports only connected to the game.
		assertEquals("[connected]", callback.events.toString());
		sdk.exitSDK();

		server().setUpdate(1, 1, server().root() + "help/index");
		callback.events.clear();
		sdk = connect(game, callback);
		AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(optional, forced);
		// A forced dialog has no visible negative button, whether it is missing or hidden.
		assertTrue(forced.getButton(DialogInterface.BUTTON_NEGATIVE) == null
				|| forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
		assertEquals("[error 11002 需要强制更新版本]", callback.events.toString());

		// 更新 downloads the new version and hands it to the installer through the FileProvider
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// The one-element array lets the lambda keep the intent it found. Polling covers the
		// download that comes before the installer is launched.
		waitFor(() -> (install[0] = org.robolectric.Shadows.shadowOf(game).getNextStartedActivity()) != null);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("content://com.mj.mj.r1.fileprovider", install[0].getData().toString().substring(0, 35));
	}

	private static org.robolectric.shadows.ShadowAlertDialog shadow(AlertDialog dialog) {
		return org.robolectric.Shadows.shadowOf(dialog);
	}

	@Test
	public void aNetworkFailureIsReportedAs11001() {
		// One failed checkToken must arrive as the first callback, error 11001, and leave the SDK
		// marked as not initialised.
		server().failNext("loginController/checkToken");
		game = startGame().get();
		sdk = connect(game, callback);
		assertEquals("error 11001 网络链接错误", callback.events.get(0));
		assertFalse(UserConfig.sIsInited);
	}

	@Test
	public void roleDataReachesTheServer() {
		loggedIn();
		UserExtraData data = new UserExtraData();
		// The data type is sent as the posttype parameter, here 2.
		data.setDataType(2);
		data.setRoleID("r9");
		data.setRoleName("勇者");
		data.setRoleLevel("12");
		data.setServerID("s1");
		data.setServerName("一区");
		sdk.submitExtraData(game, data);
		// The test waits until server() has stored role r9 for demo01 before reading the request
		// parameters.
		waitFor(() -> server().account("demo01").lastRole() != null
				&& "r9".equals(server().account("demo01").lastRole().get("roleid")));
		Map<String, String> sent = server().lastParams("interApi/papaugamemsg");
		assertEquals("2", sent.get("posttype"));
		assertEquals("勇者", sent.get("srole"));
		assertEquals("s1", sent.get("serviceid"));
	}

	@Test
	public void theQuitDialogAnswersTheGame() {
		game = startGame().get();
		sdk = connect(game, callback);
		final List<String> answers = new ArrayList<>();
		IGameQuitDialogIntetface listener = new IGameQuitDialogIntetface() {
			@Override
			public void confirmExit() {
				answers.add("confirm");
			}

			@Override
			public void cancelExit() {
				answers.add("cancel");
			}
		};
		sdk.showQuitDialog(game, listener);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Negative is answered first and positive second, so the answers must read cancel then
		// confirm. waitFor allows for a late answer.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		sdk.showQuitDialog(game, listener);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> answers.size() == 2);
		assertEquals("[cancel, confirm]", answers.toString());
	}

	@Test
	public void exitAndTheGamesDestroyReleaseTheSdk() {
		loggedIn();
		// onDestroy after onResume must clear the static callback and the user info, and unbind
		// the float manager.
		sdk.onResume();
		sdk.onDestroy();
		assertNull(UserConfig.ixyGameSdkCallBack);
		assertNull(UserConfig.userInfoBean);
		assertFalse(FloatManager.getInstance().isBound());

		loggedIn();
		LoginFlowManager pages = LoginFlowManager.getInstance();
		// A login leaves a loading dialog held by LoginFlowManager; exitSDK must drop it and the
		// user info.
		assertNotNull(pages.loadingDialog);
		sdk.exitSDK();
		assertNull(pages.loadingDialog);
		assertNull(UserConfig.userInfoBean);
		sdk = null;
	}
}
