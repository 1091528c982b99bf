/*
 * Receives the outcome of SDK initialization, either success or failure, each with a code and
 * message.
 */
package com.privovo.cqsdk.callback;

import com.privovo.cqsdk.utils.NotProguard;

/**
 * 初始化回调
 */
@NotProguard
public interface OnInitSDKCallback {

    void initSuccess(int code, String msg);

    void initFailed(int code, String msg);
}
