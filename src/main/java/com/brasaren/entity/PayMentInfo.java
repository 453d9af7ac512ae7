/*
 * Holds three strings, agentId, orderNo and token_id, which are set all at once by the sole
 * constructor; there is no no-argument constructor, but the setters can change each value later.
 */
package com.brasaren.entity;

/**
 * Holds the three values from the constructor.
 */
public class PayMentInfo {

	private String agentId;
	private String orderNo;
	private String token_id;

	public PayMentInfo(String agentId, String orderNo, String token_id) {
		super();
		this.agentId = agentId;
		this.orderNo = orderNo;
		this.token_id = token_id;
	}

	public String getAgentId() {
		return agentId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getToken_id() {
		return token_id;
	}

	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}

}
