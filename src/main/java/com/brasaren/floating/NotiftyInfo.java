/*
 * Mutable holder for one entry with title, content, id, date and url strings plus a look flag,
 * each reached through a getter and setter.
 */
package com.brasaren.floating;

public class NotiftyInfo {

	/**
	 * False by default; only setLook changes it.
	 */
	private boolean look = false;

	/**
	 * The date is kept as a raw String, and all these fields stay null until set.
	 */
	private String title, content, id, date, url;

	public NotiftyInfo() {

	}

	public String getContent() {
		return content;
	}

	public String getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public boolean isLook() {
		return look;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLook(boolean look) {
		this.look = look;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
