/*
 * Receives a payment's outcome: the order id on success, or an error code and message.
 */
package com.privovo.cqsdk.callback;

import com.privovo.cqsdk.utils.NotProguard;

/**
 * 支付回调
 */
@NotProguard
public interface OnPayCallback {

    void onPaySuccess(String orderId, String msg);

    void onPayError(int code, String msg);
}
