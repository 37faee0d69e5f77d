/*
 * Callbacks through which the JavaScript bridge notifies its host screen.
 */
package com.dalnora.pack.web.jsbridge;

public interface BridgeListener {
    /**
     * 用于显示或隐藏返回键
     */
    void  onBackVisibilityChanged(boolean visible);

    void onUserInfoRegistered();

    void onUserInfoUnregistered();
}
