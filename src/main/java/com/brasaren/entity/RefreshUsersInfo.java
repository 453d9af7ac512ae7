/*
 * Two amounts, amt and gameAmt, kept as unparsed strings with a getter and setter each.
 */
package com.brasaren.entity;

public class RefreshUsersInfo {

	private String amt;
	private String gameAmt;

	public String getAmt() {
		return amt;
	}

	public String getGameAmt() {
		return gameAmt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public void setGameAmt(String gameAmt) {
		this.gameAmt = gameAmt;
	}

}
