/*
 * Maps each SDK type constant to a fixed string code, "1" to "3".
 */
package com.brasaren.enums;

public enum SdkTypeEnum {
    PPUSDK("1"),XWUSDK("2"),LLUSDK("3");
    public final String getValue() {
        return value;
    }

    private String value;

    private SdkTypeEnum(String value) {
        this.value = value;
    }
}
