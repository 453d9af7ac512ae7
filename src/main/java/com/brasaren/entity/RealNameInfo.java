/*
 * Holds a real name, an id card number, a message and a code, each as a string with a getter and
 * setter.
 */
package com.brasaren.entity;

public class RealNameInfo {

	private String realName;
	private String idCard;// 身份证
	private String msg;
	/**
	 * The code is a String here, unlike the int code in CodeBean, so compare it with equals.
	 */
	private String code;

	public String getCode() {
		return code;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getMsg() {
		return msg;
	}

	public String getRealName() {
		return realName;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

}
