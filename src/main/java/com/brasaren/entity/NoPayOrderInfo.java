/*
 * Record of an order number, product name, amount and time, all kept as strings and set together
 * by the only constructor.
 */
package com.brasaren.entity;

public class NoPayOrderInfo {

	private String orderNo;
	private String productName;
	private String monneyOrder;
	private String timeOrder;

	/**
	 * All four parameters are Strings taken by position, so passing the amount and time in the
	 * wrong order compiles without error.
	 */
	public NoPayOrderInfo(String orderNo, String productName, String monneyOrder, String timeOrder) {
		super();
		this.orderNo = orderNo;
		this.productName = productName;
		this.monneyOrder = monneyOrder;
		this.timeOrder = timeOrder;
	}

	public String getMonneyOrder() {
		return monneyOrder;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getProductName() {
		return productName;
	}

	public String getTimeOrder() {
		return timeOrder;
	}

	public void setMonneyOrder(String monneyOrder) {
		this.monneyOrder = monneyOrder;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setTimeOrder(String timeOrder) {
		this.timeOrder = timeOrder;
	}

}
