package com.sdk.tysdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.brasaren.SdkTestSupport;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.tygrm.sdk.core.TYRSDK;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tysdkserver.TySdkServer;

/** Shared by the user-centre SDK's tests: its server stand-in (one per JVM), a game that starts the SDK, the login. */
public final class TySdkTestSupport {
	/**
	 * One per JVM, shared by every test; made only in server(), under the class lock.
	 */
	private static TySdkServer server;

	/** Starts the server stand-in once and points Config.TYY_BASE_URL at it (before that class loads). */
	public static synchronized TySdkServer server() {
		if (server == null) {
			server = TySdkServer.start(0);
			// This must happen before Config is first loaded, so every path into the SDK calls
			// server() first.
			System.setProperty("tysdk.server.root", server.baseUrl());
		}
		return server;
	}

	/** A game activity, its player having granted storage, after TYSDKManager.init has had its answer. */
	public static Activity initedGame() {
		server();
		// Clearing the session before init means this init starts from no session at all.
		resetSession();
		// Granted before init, so the SDK finds them already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TYSDKManager.getInstance().init(game, "1001", "client1", "key1");
		// Returns on either answer, true or false; callers check which.
		SdkTestSupport.waitFor(() -> TYRSDK.getInstance().getInitSuccess() != null);
		return game;
	}

	/**
	 * The SDK keeps its session, its float and its saved-account store in statics: each test starts from none, as a
	 * new process would (a store left from an earlier test would fill the login dialog and log that account in).
	 */
	private static void resetSession() {
		TYRSDK.getInstance().reset();
		TYAppService.clearServiceData();
		TYAppService.token = null;
		TYAppService.mem_id = null;
		try {
			// These are private statics, so reflection is used. Nulling them leaves no float or
			// window manager from an earlier test.
			for (String name : new String[]{"instance", "mFloatLayout", "mWindowManager"}) {
				Field field = FloatViewImpl.class.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
			Field store = UserLoginInfodao.class.getDeclaredField("instance");
			store.setAccessible(true);
			store.set(null, null);
		} catch (ReflectiveOperationException e) {
			// A renamed field stops setup here instead of letting state leak into the next test.
			throw new IllegalStateException(e);
		}
	}

	/** The view of the dialog shown last. */
	public static View dialogView() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Needs a dialog to have been shown already; with none, getLatestDialog gives null and
		// this throws.
		return dialog.getWindow().getDecorView();
	}

	/** The player opens the login dialog, fills it and taps 登录; returns once the host has the result. */
	public static void login(Activity game, String account, String password) {
		TYSDKManager.getInstance().login(game);
		// The condition holds at once: this only lets queued work run, so the login dialog exists
		// before it is read.
		SdkTestSupport.waitFor(() -> true);
		View login = dialogView();
		SdkTestSupport.type(login, "tysdkn_login_username", account);
		SdkTestSupport.type(login, "tysdkn_login_pass", password);
		SdkTestSupport.click(login, "tysdkn_login_commit");
		// Returns on a failed login as well as a successful one.
		SdkTestSupport.waitFor(() -> TYRSDK.getInstance().getLoginSuccess() != null);
	}
}
