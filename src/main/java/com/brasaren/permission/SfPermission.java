/*
 * Static helpers for runtime permissions, built around android.app.Fragment. A Request either asks
 * the system or, when the permissions are already held, calls the fragment's
 * onRequestPermissionsResult directly with all granted. That fragment callback is expected to pass
 * its arguments to onRequestPermissionsResult here, which sorts them into onSucceed or onFailed on
 * a PermissionListener. The two dialogs cover a denial: the rationale dialog reports its choice
 * through a Rationale, and the settings dialog sends the user to the app's system settings page.
 */
package com.brasaren.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、为 Fragment 申请、分发申请结果，以及说明和去设置的对话框。
 */
public class SfPermission {

	/**
	 * 是否已有全部权限
	 */
	public static boolean hasPermission(Context context, String... permissions) {
		// With no permissions given, the loop is skipped and the result is true.
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static Request with(Fragment fragment) {
		return new Request(fragment);
	}

	/**
	 * 在 Fragment 的 onRequestPermissionsResult 中调用：全部授予时回调 onSucceed，否则以被拒绝的权限回调 onFailed
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// grantResults must be at least as long as permissions. Example: [CAMERA, STORAGE] with
		// [GRANTED, DENIED] ends in onFailed with [STORAGE].
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		// A single denial is enough for onFailed, and the granted list is then dropped. An empty
		// request reports onSucceed with an empty list.
		if (denied.isEmpty()) {
			listener.onSucceed(requestCode, granted);
		} else {
			listener.onFailed(requestCode, denied);
		}
	}

	/**
	 * 被拒绝的权限中是否有用户勾选了“不再询问”的（系统不再显示申请框）
	 */
	public static boolean hasAlwaysDeniedPermission(Activity activity, List deniedPermissions) {
		for (Object permission : deniedPermissions) {
			// This is false both after "never ask again" and for a permission never requested, so
			// it only means something after a denial.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, (String) permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 提示用户去设置中授权的对话框，“去设置”打开本应用的设置页
	 */
	public static AlertDialog defaultSettingDialog(final Activity activity, final int requestCode) {
		// Not cancelable, so the user must choose one of the two buttons.
		return new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle("权限申请失败")
				.setMessage("您拒绝了必要的权限，请在设置中授权后再使用。")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
						// Starts the settings page for a result with the caller's requestCode, so
						// the Activity can recheck when the user comes back.
						activity.startActivityForResult(intent, requestCode);
					}
				})
				.setNegativeButton("取消", null)
				.create();
	}

	/**
	 * 说明为何需要权限的对话框，“继续”再次申请，“取消”放弃
	 */
	public static AlertDialog rationaleDialog(Activity activity, final Rationale rationale) {
		return new AlertDialog.Builder(activity)
				.setCancelable(false)
				.setTitle("友好提醒")
				.setMessage("您已拒绝过这些权限，没有它们将无法正常使用，请允许。")
				.setPositiveButton("继续", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						rationale.resume();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						rationale.cancel();
					}
				})
				.create();
	}

	/**
	 * 一次权限申请：with(fragment).requestCode(code).permission(...).send()
	 */
	public static class Request {

		private Fragment fragment;
		private int requestCode;
		private String[] permissions;

		/**
		 * Both requestCode and permission must be set before send(). requestCode defaults to 0.
		 */
		Request(Fragment fragment) {
			this.fragment = fragment;
		}

		public Request requestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}

		public Request permission(String... permissions) {
			this.permissions = permissions;
			return this;
		}

		/**
		 * 已全部授予时直接把全部授予的结果交给 Fragment 的 onRequestPermissionsResult，否则向系统申请
		 * （6.0 以下安装时即授予，所以只有 6.0 及以上会走到申请）
		 */
		@SuppressLint("NewApi")
		public void send() {
			// Uses the fragment's Activity, so send() needs the fragment to be attached.
			if (hasPermission(fragment.getActivity(), permissions)) {
				int[] grantResults = new int[permissions.length];
				for (int i = 0; i < grantResults.length; i++) {
					grantResults[i] = PackageManager.PERMISSION_GRANTED;
				}
				// Runs the fragment's result callback synchronously, within send(), with every
				// entry marked PERMISSION_GRANTED.
				fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
			} else {
				// Fragment.requestPermissions exists only from API 23, which is why NewApi is
				// suppressed.
				fragment.requestPermissions(permissions, requestCode);
			}
		}
	}
}
