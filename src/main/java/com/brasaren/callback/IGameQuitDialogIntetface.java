/*
 * Two exit-prompt callbacks: one confirms leaving, one cancels it.
 */
package com.brasaren.callback;

public interface IGameQuitDialogIntetface {
    void confirmExit();

    void cancelExit();
}
