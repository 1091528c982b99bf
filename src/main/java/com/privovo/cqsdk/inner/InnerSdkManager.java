/*
 * Acts as the single entry point for the host app: initSdk stores the activity and callback and
 * calls loadSdk, which loads the plugin on a pool thread and then initializes XdwSdkCore. The core
 * reports back through the onSDK methods, which update the isInit, isLogin and isLoading flags and
 * forward results to the listeners the host registered, mostly via runnables posted to the main
 * thread. Login, pay, role and logout requests go the other way through the same main-thread
 * handler. mainHandler also drives the update dialog from messages: description, total size, chunk
 * progress and outcome. initSdk must run before any call that touches the stored activity.
 */
package com.privovo.cqsdk.inner;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.privovo.cqsdk.SdkConfig;
import com.privovo.cqsdk.callback.OnInitSDKCallback;
import com.privovo.cqsdk.callback.OnLoginSDKCallback;
import com.privovo.cqsdk.callback.OnPayCallback;
import com.privovo.cqsdk.model.PaymentInfo;
import com.privovo.cqsdk.model.RoleInfo;
import com.privovo.cqsdk.utils.DialogSDKUpdateUtil;
import com.privovo.cqsdk.utils.DialogUtil;
import com.privovo.cqsdk.utils.InstallOpenBugFix;
import com.privovo.cqsdk.utils.Logger;
import com.privovo.cqsdk.utils.NotProguard;
import com.privovo.cqsdk.utils.ThreadPoolUtil;
import com.privovo.cqsdk.utils.XdwUtils;

/**
 * 提供给外部的SDK管理类
 */
public class InnerSdkManager {

    //显示更新对话框
    public static final int SDK_UPDATE = 1001;

    //更新下载进度
    public static final int SDK_DOWN_PROGRESS = 1002;

    //下载成功
    public static final int SDK_DOWN_SUCCESS = 1003;

    //下载失败
    public static final int SDK_DOWN_FAIL = 1004;

    //更新AllSIZE
    public static final int SDK_DOWN_ALL_SIZE = 1005;

    /**
     * Codes 1001 to 1006 are the msg.what values mainHandler switches on. This one carries the
     * update description in msg.obj, and it must arrive before SDK_UPDATE so the dialog can show
     * the text.
     */
    public static final int SDK_DOWN_UPDATE_DESC = 1006;


    /**
     * isLoading is set by loadSdk and cleared only when an init success or error is reported. The
     * other two flags are set by the onSDK callbacks.
     */
    private boolean isInit = false;
    private boolean isLogin = false;
    private boolean isLoading = false;

    private OnInitSDKCallback onInitSdkListener; // 初始化的监听事件
    private OnLoginSDKCallback onLoginListener; // 登录的监听事件
    private OnPayCallback paymentListener;

    private Activity context;

    /**
     * Static and written from the pool thread. Once it is true, later loadSdk calls skip the
     * background load and initialize the core directly.
     */
    private static boolean isLoadOK = false;

    private String desc;


    /**
     * The holder class is initialized on the first getInstance call, which creates a single
     * instance lazily.
     */
    public static class SingletonHolder {
        public static final InnerSdkManager instance = new InnerSdkManager();
    }

    private InnerSdkManager() {
    }

    public static InnerSdkManager getInstance() {
        return SingletonHolder.instance;
    }

    public Context getAppContext() {
        // context is set only by initSdk, so calling this earlier throws a NullPointerException.
        return context.getApplicationContext();
    }

    public Activity getActivity() {
        return context;
    }

    /**
     * 初始化渠道SDK
     *
     * @param onInitSdkListener 初始化回调接口
     */
    public void initSdk(Activity activity, OnInitSDKCallback onInitSdkListener) {
        this.context = activity;
        this.onInitSdkListener = onInitSdkListener;
        // The meta-data key is read before loadSdk, so SdkConfig holds it by the time loading
        // starts.
        SdkConfig.CONFIG_SDK_KEY = XdwUtils.getMetaData("version_key");
        InstallOpenBugFix.bugFix(activity.getApplication());
        loadSdk();
    }

    public void setDebug(boolean debuggable) {
        Logger.setDebug(debuggable);
    }


    public void loadSdk() {
        // Set on both paths and cleared only by onSDKInitSuccess or onSDKInitError, so showLogin
        // will not start a second load in the meantime.
        isLoading = true;
        if (isLoadOK) {
            XdwSdkCore.getInstance().init(InnerSdkManager.getInstance().getActivity());
        } else {
            //后台加载插件，成功后初始化sdk
            AsyncTask<Void, Void, Boolean> initTask = new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected void onPreExecute() {
                    // Runs on the main thread before doInBackground, so the waiting dialog is up
                    // while the plugin loads.
                    DialogUtil.showDialog(context, "初始化中，请稍后");
                }

                @Override
                protected Boolean doInBackground(Void... params) {

                    isLoadOK = XdwSdkDL.getInstance().load();
                    return isLoadOK;
                }

                @Override
                protected void onPostExecute(Boolean isLoadOk) {
                    if (isLoadOk) {
                        try {
                            // onPostExecute runs on the main thread. An exception from core init
                            // is reported the same way as a failed load, with code -1.
                            XdwSdkCore.getInstance().init(InnerSdkManager.getInstance().getActivity());
                        } catch (Exception e) {
                            e.printStackTrace();
                            onSDKInitError(-1, "插件加载失败,请重新打开应用");
                        }
                    } else {
                        onSDKInitError(-1, "插件加载失败,请重新打开应用");
                    }
                }
            };
            initTask.executeOnExecutor(ThreadPoolUtil.THREAD_POOL_EXECUTOR);
        }
    }


    private boolean isShow = false;

    /**
     * 显示登录窗口
     */
    public void showLogin() {
        // Posting runs the core login on the main thread, whichever thread made the call.
        if (isInit) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    XdwSdkCore.getInstance().showLogin(context);
                }
            });
        } else {
            // Remembers the request, so onSDKInitSuccess opens login once loading finishes. A new
            // load starts only when none is running, e.g. after a failed one.
            isShow = true;
            Toast.makeText(getAppContext(), "初始化尚未完成，请稍后再试！", Toast.LENGTH_LONG).show();
            if (!isLoading) {
                loadSdk();
            }
        }
    }

    public void showPay(final PaymentInfo paymentInfo) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                // isLogin is read when the runnable runs, not at the moment showPay is called.
                if (isLogin) {
                    Gson gson = new Gson();
                    // PaymentInfo reaches the core as a Gson JSON string, and setRole does the
                    // same for RoleInfo.
                    XdwSdkCore.getInstance().showPay(context, gson.toJson(paymentInfo));
                } else {
                    Toast.makeText(context, "请先登录!!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    public void setRole(final String eventType, final RoleInfo role) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                XdwSdkCore.getInstance().setRole(eventType, gson.toJson(role));
            }
        });

    }


    public void logout() {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                XdwSdkCore.getInstance().logout();
            }
        });
    }

    public void addLoginListener(OnLoginSDKCallback onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    public void addPayCallback(OnPayCallback onPayListener) {
        this.paymentListener = onPayListener;
    }

    public void onSDKInitSuccess(final int code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                // isInit is set before the pending showLogin, so that call takes the initialized
                // branch instead of retrying the load.
                isInit = true;
                isLoading = false;
                // onInitSdkListener has no null check, unlike the login and pay listeners, so
                // initSdk must have received a listener.
                onInitSdkListener.initSuccess(code, msg);
                if (isShow) {
                    showLogin();
                }

            }
        });
    }

    public void onSDKInitError(final int code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                isInit = false;
                isLoading = false;
                onInitSdkListener.initFailed(code, msg);
            }
        });
    }

    public void onSDKLoginSuccess(final String uid, final String token) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                isLogin = true;
                if (onLoginListener != null) {
                    onLoginListener.onLoginSuccess(uid, token);
                }
            }
        });

    }

    public void onSDKLogoutSuccess(final int code, final String msg) {
        runMainThread(new Runnable() {
            @Override
            public void run() {
                isLogin = false;
                if (onLoginListener != null) {
                    onLoginListener.onLogoutSuccess(code, msg);
                }
            }
        });

    }

    public void onSDKLoginError(final int code, final String msg) {
        // Cleared on the calling thread right away, whereas the other callbacks change their flags
        // inside the posted runnable.
        isLogin = false;
        if (onLoginListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    onLoginListener.onLoginFailed(code, msg);
                }
            });
        }


    }

    public void onSDKPaymentSuccess(final String orderId, final String msg) {
        // The listener is checked when the result arrives, so a listener registered later does not
        // receive this result.
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.onPaySuccess(orderId, msg);
                }
            });
        }

    }

    public void onSDKPaymentError(final int code, final String msg) {
        if (paymentListener != null) {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    paymentListener.onPayError(code, msg);
                }
            });
        }

    }

    public void recycle() {
        // Queued posts and messages are dropped before the core is recycled. System.exit then ends
        // the process, so nothing after it runs.
        mainHandler.removeCallbacksAndMessages(null);
        XdwSdkCore.getInstance().recycle();
        System.exit(0);
    }


    /**
     * Progress counters: allNeedUpdateSize is the total from SDK_DOWN_ALL_SIZE, and lengths is the
     * sum of the chunks received so far.
     */
    private int allNeedUpdateSize = 0;
    private int lengths = 0;
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //弹出更新对话框，用户确认后唤醒等待中的下载线程
                case SDK_UPDATE:
                    // msg.obj must be a Thread. down() calls notify on that thread object while
                    // holding its monitor, which wakes one waiter blocked in wait on the same
                    // object.
                    final Thread thread = (Thread) msg.obj;
                    DialogSDKUpdateUtil.showDialog(context, desc, new DialogSDKUpdateUtil.OnDownListener() {
                        @Override
                        public void down() {
                            synchronized (thread) {
                                thread.notify();
                            }

                        }
                    });
                    break;
                case SDK_DOWN_PROGRESS:
                    // arg1 is the size of this chunk, not a running total. SDK_DOWN_ALL_SIZE must
                    // arrive first so the divisor is set and the count starts from 0.
                    lengths = lengths + msg.arg1;
                    // For example, a total of 2000 and chunks of 500 then 500 give 25 then 50
                    // percent. Multiplying by 100f makes the arithmetic float, so lengths times
                    // 100 cannot overflow int.
                    DialogSDKUpdateUtil.setProgress((int) ((lengths * 100f) / allNeedUpdateSize));
                    break;

                case SDK_DOWN_SUCCESS:
                    Logger.e("down", "success");
                    DialogSDKUpdateUtil.dismissDialog();
                    break;
                case SDK_DOWN_FAIL:
                    Logger.e("down", "fail");
                    DialogSDKUpdateUtil.dismissDialog();
                    Toast.makeText(context, "更新失败，下次更新", Toast.LENGTH_SHORT).show();
                    break;
                case SDK_DOWN_ALL_SIZE:
                    allNeedUpdateSize = msg.arg1;
                    // Resets the running count so a new download starts from 0 percent.
                    lengths = 0;
                    Logger.e("down", "all size:" + allNeedUpdateSize);
                    break;

                case SDK_DOWN_UPDATE_DESC:
                    desc = (String) msg.obj;
                    break;
            }

        }
    };


    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Passes the host activity's permission result straight to the core.
        XdwSdkCore.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * 在主（UI）线程中执行runnable
     *
     * @param runnable 要执行的业务逻辑
     */
    @NotProguard
    public void runMainThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so the runnable runs after the
        // current message finishes rather than immediately.
        mainHandler.post(runnable);
    }



}
