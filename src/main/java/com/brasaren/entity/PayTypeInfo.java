/*
 * Holds seven strings for a pay type entry, among them code, id, image, SDK type, status text,
 * title and url, with plain getters and setters.
 */
package com.brasaren.entity;

public class PayTypeInfo {

	/**
	 * None of the fields has a default or check, so each stays null until its setter runs.
	 */
	private String code;
	private String id;
	private String img;
	private String sdktype;
	private String sta;
	private String title;
	private String url;

	public String getCode() {
		return code;
	}

	public String getId() {
		return id;
	}

	public String getImg() {
		return img;
	}

	public String getSdktype() {
		return sdktype;
	}

	public String getSta() {
		return sta;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setSdktype(String sdktype) {
		this.sdktype = sdktype;
	}

	public void setSta(String sta) {
		this.sta = sta;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
