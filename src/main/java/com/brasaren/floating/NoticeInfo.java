/*
 * Mutable holder for one notice entry, with string fields, a Bitmap image, the look flag and an
 * int flag. Each field is exposed by a getter and setter that do no checks.
 */
package com.brasaren.floating;

import android.graphics.Bitmap;

public class NoticeInfo {

	/**
	 * False for every new instance; only setLook changes it.
	 */
	private boolean look = false;

	/**
	 * These strings stay null until set, so any of their getters may return null.
	 */
	private String id, gameId, bannerId, type, title, content, url, appUrl, logoUrl, createTime;

	/**
	 * Holds the Bitmap object itself rather than a path, so each instance keeps the image in
	 * memory while it is referenced.
	 */
	private Bitmap image;
	
	/**
	 * Stays 0 until setSsmFlag is called.
	 */
	private int ssmFlag;

	public NoticeInfo() {

	}

	public String getAppUrl() {
		return appUrl;
	}

	public String getBannerId() {
		return bannerId;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getGameId() {
		return gameId;
	}

	public String getId() {
		return id;
	}

	public Bitmap getImage() {
		return image;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public int getSsmFlag() {
		return ssmFlag;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public boolean isLook() {
		return look;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void setBannerId(String bannerId) {
		this.bannerId = bannerId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setLook(boolean look) {
		this.look = look;
	}

	public void setSsmFlag(int ssmFlag) {
		this.ssmFlag = ssmFlag;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
