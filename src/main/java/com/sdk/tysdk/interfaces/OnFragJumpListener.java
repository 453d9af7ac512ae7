package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.fragment.NewBaseF;

/**
 * 页面跳转，由承载 fragment 的 TYActivity 实现
 */
public interface OnFragJumpListener {
    /**
     * 返回上一页
     */
    void OnBack();

    /**
     * 打开页面：fragment 为空时按 action 和 actionurl 创建
     */
    void OnJump(NewBaseF fragment, String action, String actionurl);
}
