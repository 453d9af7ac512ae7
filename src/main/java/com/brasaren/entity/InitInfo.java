/*
 * Groups six strings describing an account, app key, game, SDK and game version, all given at
 * construction and changeable through setters.
 */
package com.brasaren.entity;

public class InitInfo {

	private String accountNumber;
	private String appkey;
	private String gameId;
	private String sdktype;
	private String sdkId;
	private String gameVersionId;

	/**
	 * The parameter order is accountNumber, appkey, gameId, sdkId, sdktype, gameVersionId, so
	 * sdkId comes before sdktype, unlike the field order. Because every parameter is a String,
	 * swapped arguments still compile.
	 */
	public InitInfo(String accountNumber, String appkey, String gameId,
			String sdkId, String sdktype,String gameVersionId) {
		super();
		this.accountNumber = accountNumber;
		this.appkey = appkey;
		this.gameId = gameId;
		this.sdkId = sdkId;
		this.sdktype = sdktype;
		this.gameVersionId = gameVersionId;
	}

	public String getGameVersionId() {
		return gameVersionId;
	}

	public void setGameVersionId(String gameVersionId) {
		this.gameVersionId = gameVersionId;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getSdktype() {
		return sdktype;
	}

	public void setSdktype(String sdktype) {
		this.sdktype = sdktype;
	}

	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

}
