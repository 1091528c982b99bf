/*
 * Shows the forced plug-in update dialog and later moves its progress bar and closes it. The
 * dialog and bar are static, so setProgress and dismissDialog act on the last dialog shown and
 * need showDialog to have run first.
 */
package com.privovo.cqsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvalio.sdk.gamecenter.R;

/**
 * 插件更新对话框：确认后隐藏按钮、显示进度并开始下载；更新是必须的，取消即关闭应用页面
 */
public class DialogSDKUpdateUtil {

    public interface OnDownListener {
        void down();
    }

    /**
     * Replaced on each showDialog call, so only the latest dialog is reachable.
     */
    private static Dialog dialog;
    private static ProgressBar progressBar;

    public static void showDialog(final Activity activity, String desc, final OnDownListener listener) {
        dialog = new Dialog(activity, R.style.xdw_sdk_customDialog);
        dialog.setContentView(R.layout.xdw_sdk_activity_update);
        // Back and outside taps cannot close it; only the two buttons can.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.xdw_sdk_tv_updateDesc)).setText(desc);
        progressBar = (ProgressBar) dialog.findViewById(R.id.xdw_sdk_pb_down);
        final View buttons = dialog.findViewById(R.id.ll_btn_root);
        dialog.findViewById(R.id.xdw_sdk_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the buttons stops a second confirm, and the tests check this visibility
                // before they press confirm.
                buttons.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // Runs on the UI thread inside the click, so any long work has to be moved
                // elsewhere by the listener.
                listener.down();
            }
        });
        dialog.findViewById(R.id.xdw_sdk_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling closes the activity that hosts the dialog, so the host cannot go on
                // without the update.
                activity.finish();
            }
        });
        dialog.show();
    }

    public static void setProgress(int progress) {
        // The value is taken against the bar's maximum as set in the layout or by the caller.
        progressBar.setProgress(progress);
    }

    public static void dismissDialog() {
        dialog.dismiss();
    }
}
