package com.brasaren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brasaren.GameSDK.BrasaRen;
import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.callback.IXYGameSdkCallBack;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.enums.SdkTypeEnum;
import com.brasaren.floating.FloatService;
import com.brasaren.utils.BrasaRenUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdkserver.SdkServer;

/** Shared by the tests: the server stand-in (one per JVM), a game activity and the SDK's callbacks. */
public final class SdkTestSupport {
	/**
	 * One server per JVM, because its root goes into a system property that must be set before
	 * Constants loads and cannot change afterwards.
	 */
	private static SdkServer server;

	/** Starts the server stand-in once and points Constants.SERVER_ROOT at it (before that class loads). */
	public static synchronized SdkServer server() {
		if (server == null) {
			try {
				// Port 0 lets the system pick a free port.
				server = SdkServer.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("brasaren.server.root", server.root());
		}
		return server;
	}

	/** Runs the main looper until the condition holds (network answers arrive on other threads). */
	public static void waitFor(Callable<Boolean> condition) {
		// Each wait gets a 10 s budget. The assertion fails the test rather than letting it hang.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (!condition.call()) {
				assertTrue("timed out: " + condition, System.currentTimeMillis() < end);
				// the SDK's own timers (the 3 s wait after login) run on the paused looper's clock
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// The short sleep gives the threads that deliver network answers time to run.
				Thread.sleep(5);
			}
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Runs whatever the last step posted to the main looper before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the game's callback received, one line each. */
	public static final class GameCallback implements IXYGameSdkCallBack {
		public final List<String> events = new ArrayList<>();
		public UserInfoBean user;

		@Override
		public void onConnServiceSuccess(String msg) {
			events.add("connected");
		}

		@Override
		public void onLoginSuccess(UserInfoBean userInfoBean) {
			user = userInfoBean;
			events.add("login " + userInfoBean.getMemberNo());
		}

		@Override
		public void onOutLoginSucess(UserInfoBean userInfoBean) {
			events.add("logout " + userInfoBean.getMemberNo());
		}

		@Override
		public void onError(int code, String msg) {
			events.add("error " + code + " " + msg);
		}

		public boolean has(String event) {
			return events.contains(event);
		}
	}

	/** A game activity whose user has granted the permissions the login asks for. */
	public static ActivityController<Activity> startGame() {
		return startGame(Activity.class);
	}

	public static <T extends Activity> ActivityController<T> startGame(Class<T> gameClass) {
		server();
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front, so the login never stops at a permission prompt.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Robolectric binds a service only to a binder it is handed: the float service, as Android would create it
		FloatService service = Robolectric.setupService(FloatService.class);
		// bindService for this component name is answered with the service's own binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FloatService.class),
				service.onBind(new Intent(app, FloatService.class)));
		return Robolectric.buildActivity(gameClass).setup();
	}

	/** The game's start: getSdkInstance and connService, waiting for the version check. */
	public static IXYGameSDK connect(Activity activity, GameCallback callback) {
		IXYGameSDK sdk = BrasaRen.getSdkInstance(activity, callback);
		// Counted before connService, so any new event ends the wait, whether success or error.
		int before = callback.events.size();
		sdk.connService(activity, SdkTypeEnum.XWUSDK);
		waitFor(() -> callback.events.size() > before);
		return sdk;
	}

	/** The player fills the shown login dialog and taps 进入游戏. */
	public static void enterLogin(Activity game, String account, String password) {
		View login = root(fragment(game, "LoginDialog"));
		type(login, "xygame_login_account_et", account);
		type(login, "xygame_login_password_et", password);
		click(login, "xygame_login_in_btn");
	}

	/** The game connects and asks for the login, which the player makes in the login dialog. */
	public static IXYGameSDK loggedIn(Activity game, GameCallback callback, String account, String password) {
		IXYGameSDK sdk = connect(game, callback);
		sdk.login(game, false);
		enterLogin(game, account, password);
		// Ends only when the reported member number equals the typed account.
		waitFor(() -> callback.has("login " + account));
		return sdk;
	}

	/** The view of a shown dialog fragment. */
	public static View root(Fragment dialog) {
		// Only valid while the dialog is shown; at other times getDialog() returns null.
		return ((DialogFragment) dialog).getDialog().getWindow().getDecorView();
	}

	public static <T extends Fragment> T fragment(Activity activity, String tag) {
		// Pending commits run first; otherwise a just-shown dialog is not yet found by its tag.
		activity.getFragmentManager().executePendingTransactions();
		@SuppressWarnings("unchecked")
		T fragment = (T) activity.getFragmentManager().findFragmentByTag(tag);
		return fragment;
	}

	public static boolean showing(Activity activity, String tag) {
		Fragment fragment = fragment(activity, tag);
		// A DialogFragment counts as showing only once its dialog exists.
		return fragment != null && fragment.isAdded() && !fragment.isRemoving()
				&& (!(fragment instanceof DialogFragment) || ((DialogFragment) fragment).getDialog() != null);
	}

	public static View view(View root, String id) {
		// Ids are given by resource name and resolved at runtime.
		return root.findViewById(BrasaRenUtil.getIdByName(root.getContext(), "id", id));
	}

	public static View view(DialogFragment dialog, String id) {
		return view(root(dialog), id);
	}

	public static void type(View root, String id, String text) {
		((TextView) view(root, id)).setText(text);
	}

	public static void click(View root, String id) {
		// performClick returns false when no listener handled the click, and the test fails with
		// the id as message.
		assertTrue(id, view(root, id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every text shown under root, in order. */
	public static List<String> texts(View root) {
		List<String> texts = new ArrayList<>();
		// Views that are not visible add nothing, and neither do their children.
		if (root.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (root instanceof TextView) {
			CharSequence text = ((TextView) root).getText();
			CharSequence hint = ((TextView) root).getHint();
			// Empty text falls back to the hint in brackets, e.g. hint "Password" gives
			// "[Password]".
			if (text.length() > 0) {
				texts.add(text.toString());
			} else if (hint != null) {
				texts.add("[" + hint + "]");
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return texts;
	}
}
