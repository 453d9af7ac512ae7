/*
 * The constructor stores action in key and uri in value, so read those fields by that mapping.
 */
package com.sdk.tysdk.event;

/**
 * 打开第三方应用：packageName 包名，key 为 action，value 为 uri
 */
public class OpenNewApp {
    public String packageName;
    public String key;
    public String value;

    public OpenNewApp(String packageName, String action, String uri) {
        this.packageName = packageName;
        this.key = action;
        this.value = uri;
    }
}
