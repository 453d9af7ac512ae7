/*
 * Event value holding a code string plus a success message and an error message, all set through
 * the constructor and changeable afterwards.
 */
package com.brasaren.entity;

public class EventCallRealName {

	private String successMsg;
	private String errorMsg;
	private String code;

	public EventCallRealName(String code, String successMsg, String errorMsg) {
		super();
		this.code = code;
		this.successMsg = successMsg;
		this.errorMsg = errorMsg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * The getter and setter are spelled ErroeMsg while the field is errorMsg, so callers must use
	 * that spelling.
	 */
	public String getErroeMsg() {
		return errorMsg;
	}

	public void setErroeMsg(String errMsg) {
		this.errorMsg = errMsg;
	}

	public String getSuccessMsg() {
		return successMsg;
	}

	public void setSuccessMsg(String successMsg) {
		this.successMsg = successMsg;
	}
}
