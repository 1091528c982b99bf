/*
 * Prepares the plug-in files and builds the one class loader that XdwSdkCore uses. load first
 * copies bundled asset plug-ins that are newer than the recorded local versions. It then asks for
 * newer server versions, and after the user confirms in a main-thread dialog it downloads them. It
 * saves the resulting version map and joins every expected file into a DexClassLoader. Download
 * progress and results reach the main thread only as messages on InnerSdkManager's mainHandler.
 */
package com.privovo.cqsdk.inner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.privovo.cqsdk.dl.SdkPluginInfo;
import com.privovo.cqsdk.dl.SdkPluginInfoManager;
import com.privovo.cqsdk.utils.FileIOUtils;
import com.privovo.cqsdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dalvik.system.DexClassLoader;

/**
 * 插件加载：assets 中较新的插件拷贝到私有目录，再从更新服务器更新，最后用一个 DexClassLoader 加载全部插件
 */
public class XdwSdkDL {

    private static final XdwSdkDL instance = new XdwSdkDL();

    /**
     * Stays null until a load succeeds; a failed load keeps the previous value.
     */
    private ClassLoader classLoader;

    public static XdwSdkDL getInstance() {
        return instance;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    /**
     * 在后台线程调用；有插件文件缺失时返回 false
     */
    public synchronized boolean load() {
        Context context = InnerSdkManager.getInstance().getAppContext();
        File dir = context.getDir(SdkPluginInfoManager.XDWSDK, Context.MODE_PRIVATE);
        // A mutable copy, so copied and downloaded plug-ins can be added before the whole map is
        // saved.
        Map<String, SdkPluginInfo> local = new HashMap<>(SdkPluginInfoManager.getLocalSdkPluginInfo());
        for (Map.Entry<String, SdkPluginInfo> entry : newer(local, SdkPluginInfoManager.getAssetsSdkPluginInfo()).entrySet()) {
            try {
                // Assets are read from the same folder name as the private directory, with the map
                // key as the file name.
                install(context.getAssets().open(SdkPluginInfoManager.XDWSDK + "/" + entry.getKey()), new File(dir, entry.getKey()), null);
                // A version is recorded only after its file was replaced; a failed copy is logged
                // and the old file and version stay.
                local.put(entry.getKey(), entry.getValue());
            } catch (IOException e) {
                Logger.e("copy " + entry.getKey() + ": " + e);
            }
        }
        // Server versions are compared after the asset copies. For example, with local 1, assets 2
        // and server 2, the asset copy makes local 2, and the server entry is not newer, so
        // nothing is downloaded.
        Map<String, SdkPluginInfo> updates = newer(local, SdkPluginInfoManager.getNetSdkPluginInfo());
        if (!updates.isEmpty()) {
            update(dir, local, updates);
        }
        // Saved even after a failed or interrupted update; local then holds only the versions
        // whose files were installed.
        SdkPluginInfoManager.saveSdkPluginInfo(local);

        // The preset names come first, then the recorded ones; the LinkedHashSet keeps that order
        // and drops repeats, and the order becomes the dex path order.
        Set<String> names = new LinkedHashSet<>(SdkPluginInfoManager.getPreClassSdks().values());
        names.addAll(local.keySet());
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(dir, name);
            // One absent file stops the load, and no loader is built from a partial set.
            if (!file.isFile()) {
                Logger.e("plugin missing: " + file);
                return false;
            }
            paths.add(file.getAbsolutePath());
        }
        // Optimized code goes to the private "dex" directory. The parent is this SDK's own loader,
        // so classes it can find are taken from there before the plug-in files.
        classLoader = new DexClassLoader(TextUtils.join(File.pathSeparator, paths),
                context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath(), null, XdwSdkDL.class.getClassLoader());
        return true;
    }

    /**
     * candidates 中没有本地版本或版本更高的插件
     */
    private static Map<String, SdkPluginInfo> newer(Map<String, SdkPluginInfo> local, Map<String, SdkPluginInfo> candidates) {
        Map<String, SdkPluginInfo> newer = new HashMap<>();
        // A null list, for example when no server list was obtained, yields no candidates.
        if (candidates != null) {
            for (Map.Entry<String, SdkPluginInfo> entry : candidates.entrySet()) {
                SdkPluginInfo old = local.get(entry.getKey());
                // An equal version is not newer; a name with no local entry always is.
                if (old == null || old.getVersion() < entry.getValue().getVersion()) {
                    newer.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return newer;
    }

    /**
     * 显示更新说明，等用户确认后下载；成功的插件记入 local，失败时保留旧插件
     */
    private void update(File dir, Map<String, SdkPluginInfo> local, Map<String, SdkPluginInfo> updates) {
        Handler handler = InnerSdkManager.getInstance().mainHandler;
        List<String> desc = new ArrayList<>();
        for (SdkPluginInfo info : updates.values()) {
            desc.add(info.getDesc());
        }
        // All update descriptions are shown in one text, one line per plug-in.
        handler.obtainMessage(InnerSdkManager.SDK_DOWN_UPDATE_DESC, TextUtils.join("\n", desc)).sendToTarget();
        // The background thread waits on its own Thread object, which the SDK_UPDATE message
        // carries so the main thread can notify it. Sending while holding the monitor means a
        // notify cannot arrive before wait has released it.
        Thread thread = Thread.currentThread();
        synchronized (thread) {
            handler.obtainMessage(InnerSdkManager.SDK_UPDATE, thread).sendToTarget();
            try {
                thread.wait();
            } catch (InterruptedException e) {
                // When interrupted, nothing is downloaded; local keeps its versions and load
                // continues with the files it has.
                return;
            }
        }
        try {
            Map<String, HttpURLConnection> connections = new HashMap<>();
            // All connections are opened first so the total size is known before any bytes arrive;
            // for example, 300 and 500 bytes send SDK_DOWN_ALL_SIZE with 800.
            int allSize = 0;
            for (Map.Entry<String, SdkPluginInfo> entry : updates.entrySet()) {
                HttpURLConnection connection = (HttpURLConnection) new URL(entry.getValue().getUrl()).openConnection();
                allSize += connection.getContentLength();
                connections.put(entry.getKey(), connection);
            }
            handler.obtainMessage(InnerSdkManager.SDK_DOWN_ALL_SIZE, allSize, 0).sendToTarget();
            for (Map.Entry<String, SdkPluginInfo> entry : updates.entrySet()) {
                // install sends each chunk's size as progress, which the main thread can add up
                // against the total.
                install(connections.get(entry.getKey()).getInputStream(), new File(dir, entry.getKey()), handler);
                // Recorded per plug-in, so if a later download fails, the plug-ins already
                // installed keep their new versions.
                local.put(entry.getKey(), entry.getValue());
            }
            handler.sendEmptyMessage(InnerSdkManager.SDK_DOWN_SUCCESS);
        } catch (IOException e) {
            Logger.e("down", e.toString());
            handler.sendEmptyMessage(InnerSdkManager.SDK_DOWN_FAIL);
        }
    }

    /**
     * 先写入临时文件，设为只读（系统只加载只读的代码文件）后替换旧插件
     */
    private static void install(InputStream in, File file, Handler progress) throws IOException {
        // Writing to a sibling .tmp file leaves the old plug-in intact if the copy fails.
        File tmp = new File(file.getPath() + ".tmp");
        // copy closes the input and the file stream even when it fails.
        FileIOUtils.copy(in, new FileOutputStream(tmp), progress);
        tmp.setReadOnly();
        // The rename replaces the old file in one step; if it fails, the old plug-in stays and the
        // caller gets an IOException.
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot replace " + file);
        }
    }
}
