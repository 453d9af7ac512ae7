/*
 * Gives each kind of user-info update a string code from "1" to "4", read through getValue.
 */
package com.brasaren.enums;

public enum UpdateUsetInfoTypeEnum {
	
	MODIFYPAYPWD("1"),MODIFYPHONENUMBER("2"),MODIFYLOGINPWD("3"),MODIFYNICKNAME("4");
	
	private String value;
	
	private UpdateUsetInfoTypeEnum(String value) {
		this.value = value;
	}

	public final String getValue() {
		return value;
	}
}
