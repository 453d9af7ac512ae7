/*
 * Plain holder for one gift entry, with a no-argument constructor and a getter and setter per
 * field. It has no checks and no logic.
 */
package com.brasaren.floating;

public class GiftInfo {

	/**
	 * Every field, counts and times included, is a String that stays null until its setter runs,
	 * so callers parse numbers and dates themselves.
	 */
	private String id, iconUrl, giftTitle, status, content, endTime, useMethod, luckTime, unPickNum, startTime;

	public GiftInfo() {

	}

	public String getContent() {
		return content;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getGiftTitle() {
		return giftTitle;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {
		return id;
	}

	public String getLuckTime() {
		return luckTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public String getUnPickNum() {
		return unPickNum;
	}

	public String getUseMethod() {
		return useMethod;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGiftTitle(String giftTitle) {
		this.giftTitle = giftTitle;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLuckTime(String luckTime) {
		this.luckTime = luckTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUnPickNum(String unPickNum) {
		this.unPickNum = unPickNum;
	}

	public void setUseMethod(String useMethod) {
		this.useMethod = useMethod;
	}
}
