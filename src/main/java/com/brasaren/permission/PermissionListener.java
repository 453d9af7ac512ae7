package com.brasaren.permission;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionListener {

	/** 申请的权限全部被授予 */
	void onSucceed(int requestCode, List grantedPermissions);

	/** 有权限被拒绝，deniedPermissions 是被拒绝的权限 */
	void onFailed(int requestCode, List deniedPermissions);
}
