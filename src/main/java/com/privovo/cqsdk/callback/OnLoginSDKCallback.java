/*
 * Receives login results, with the user id and token on success, and logout results with a code
 * and message.
 */
package com.privovo.cqsdk.callback;

import com.privovo.cqsdk.utils.NotProguard;

/**
 * 登录、注销回调
 */
@NotProguard
public interface OnLoginSDKCallback {

    void onLoginSuccess(String uid, String token);

    void onLoginFailed(int code, String msg);

    void onLogoutSuccess(int code, String msg);
}
