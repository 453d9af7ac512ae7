package com.brasaren.entity;

/**
 * 服务器返回的处理结果：flag 为 "0" 表示成功，msg 为提示信息
 */
public class UserInfo {
	private String flag;
	private String msg;

	public String getFlag() {
		return flag;
	}

	public String getMsg() {
		return msg;
	}
}
