package com.sdk.tysdk.event;

/**
 * 屏幕方向改变；tag 为 true 表示竖屏
 */
public class OrientationChange {
    /**
     * Opposite sense to the isLandscape flag of onScreenOrientationChange.
     */
    public boolean tag;

    public OrientationChange(boolean tag) {
        this.tag = tag;
    }
}
