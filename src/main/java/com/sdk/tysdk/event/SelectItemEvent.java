/*
 * Carries the item index unchecked; listeners must guard its range.
 */
package com.sdk.tysdk.event;

/**
 * 选中侧边栏第 postion 项
 */
public class SelectItemEvent {
    public int postion;

    public SelectItemEvent(int postion) {
        this.postion = postion;
    }
}
