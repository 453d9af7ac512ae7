package com.sdk.tysdk.interfaces;

/**
 * “我的”页面交给 TYActivity 处理的操作
 */
public interface MineFragActionListener {
    /**
     * 选择并上传头像
     */
    void photoSelect();
}
