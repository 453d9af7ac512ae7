/*
 * Single callback fired when the floating icon is tapped.
 */
package com.sdk.tysdk.interfaces;

/**
 * 浮标被点击
 */
public interface OnFloatViewClickListener {
    void onClick();
}
