/*
 * The constructor builds the nested AppData from its two arguments, so listeners read the app type
 * and package name through data.
 */
package com.sdk.tysdk.event;

/**
 * 网页要求打开某个应用：data 带着应用类型和安卓包名
 */
public class OpenAppEvent {
    public AppData data;

    public OpenAppEvent(int appType, String androidPackage) {
        this.data = new AppData(appType, androidPackage);
    }

    public static class AppData {
        public int appType;
        public String androidPackage;

        public AppData(int appType, String androidPackage) {
            this.appType = appType;
            this.androidPackage = androidPackage;
        }
    }
}
