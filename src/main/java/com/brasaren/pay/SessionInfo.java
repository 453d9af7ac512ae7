/*
 * A final holder for openId, sessionId and token strings with final accessors, so the class cannot
 * be subclassed.
 */
package com.brasaren.pay;

public final class SessionInfo {

	private String openId;
	private String sessionId;
	private String token;

	public final String getOpenId() {
		return openId;
	}

	public final void setOpenId(String openId) {
		this.openId = openId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

}
