/*
 * Shows a single loading dialog with a message and closes it on request.
 */
package com.privovo.cqsdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.talvalio.sdk.gamecenter.R;

/**
 * 加载中对话框
 */
public class DialogUtil {

    private static Dialog dialog;

    public static void showDialog(Context context, String msg) {
        // Closes any earlier dialog first, so only one is ever showing through this class.
        dismissDialog();
        dialog = new Dialog(context, R.style.xdw_sdk_customDialog);
        dialog.setContentView(R.layout.xdw_sdk_dialog_loading);
        // Not cancelable, so dismissDialog is the only way to close it.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.xdw_sdk_tv_msg)).setText(msg);
        dialog.show();
    }

    public static void dismissDialog() {
        // Does nothing when no dialog was made or it is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
