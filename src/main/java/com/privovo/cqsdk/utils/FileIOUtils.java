/*
 * Copies streams in 8 KB blocks, closing both ends afterwards. During a download it can report
 * each block's size to a Handler, and it can also read a whole stream into a String.
 */
package com.privovo.cqsdk.utils;

import android.os.Handler;

import com.privovo.cqsdk.inner.InnerSdkManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流读写
 */
public class FileIOUtils {

    public static String readFile2String(InputStream is, String charsetName) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // No handler is passed, so no progress messages are sent; the stream is closed afterwards.
        copy(is, os, null);
        return os.toString(charsetName);
    }

    /**
     * 拷贝后关闭两个流；progress 不为空时每块发送 SDK_DOWN_PROGRESS，arg1 为该块大小
     */
    public static void copy(InputStream is, OutputStream os, Handler progress) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            // Each read gives up to 8192 bytes. For example, a 20000-byte body read in full blocks
            // sends 8192, 8192 and then 3616.
            for (int n; (n = is.read(buffer)) != -1; ) {
                os.write(buffer, 0, n);
                if (progress != null) {
                    progress.obtainMessage(InnerSdkManager.SDK_DOWN_PROGRESS, n, 0).sendToTarget();
                }
            }
        } finally {
            // Both streams are closed even when a read or write throws.
            is.close();
            os.close();
        }
    }
}
