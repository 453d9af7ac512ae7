/*
 * Mutable holder for the ten string values of one payment request, from platform and user ids
 * through amount, pay type, product, order number, SDK type and id, time and password, with a
 * getter and setter each.
 */
package com.brasaren.entity;

public class PayInfoNew {

	private String platformCode;// 平台编号
	private String userId;// 用户id
	/**
	 * The amount is text, so any arithmetic or comparison needs parsing by the caller.
	 */
	private String amt;// 交易金额
	private String paytype;// 支付方式
	private String productName;// 商品名称
	private String orderno;// 订单号
	private String sdktype;// sdk类型
	private String sdkId;// sdkId
	private String submittime;// 订单时间
	/**
	 * The shown confirm flow passes the typed password to the callback as its own argument beside
	 * this object, not through setPassword.
	 */
	private String password;// 密码

	public String getAmt() {
		return amt;
	}

	public String getOrderno() {
		return orderno;
	}

	public String getPassword() {
		return password;
	}

	public String getPaytype() {
		return paytype;
	}

	public String getPlatformCode() {
		return platformCode;
	}

	public String getProductName() {
		return productName;
	}

	public String getSdkId() {
		return sdkId;
	}

	public String getSdktype() {
		return sdktype;
	}

	public String getSubmittime() {
		return submittime;
	}

	public String getUserId() {
		return userId;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setPlatformCode(String platformCode) {
		this.platformCode = platformCode;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	public void setSdktype(String sdktype) {
		this.sdktype = sdktype;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
