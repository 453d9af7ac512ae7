package com.brasaren.permission;

/**
 * 权限说明对话框的两个选择：继续申请或取消
 */
public interface Rationale {

	/** 取消申请 */
	void cancel();

	/** 继续申请 */
	void resume();
}
