/*
 * Public singleton front end for the SDK that forwards each game-facing call to InnerSdkManager.
 * Init, login, pay, role upload, logout and teardown are wrapped in Runnables and passed to
 * InnerSdkManager.runMainThread through runUiThread. Callback registration and permission results
 * go straight through on the caller's thread.
 */
package com.privovo.cqsdk.api;

import android.app.Activity;

import com.privovo.cqsdk.callback.OnInitSDKCallback;
import com.privovo.cqsdk.callback.OnLoginSDKCallback;
import com.privovo.cqsdk.callback.OnPayCallback;
import com.privovo.cqsdk.inner.InnerSdkManager;
import com.privovo.cqsdk.model.PaymentInfo;
import com.privovo.cqsdk.model.RoleInfo;
import com.privovo.cqsdk.utils.NotProguard;

@NotProguard
public class YouGuSDK {
	/**
	 * The holder idiom creates the single instance lazily, on first access to this nested class,
	 * with thread-safe initialization guaranteed by the JVM class loader.
	 */
	public static class SingletonHolder
	{
		public static final YouGuSDK instance = new YouGuSDK();
	}

	@NotProguard
	public static YouGuSDK getInstance(){
		return SingletonHolder.instance;
	}


	private YouGuSDK() {

	}

	@NotProguard
	public void initSDK(final Activity activity, final OnInitSDKCallback callback) {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				 InnerSdkManager.getInstance().initSdk(activity,callback);
			}
		});
	}

	@NotProguard
	public void login() {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				InnerSdkManager.getInstance().showLogin();
			}
		});
	}

	@NotProguard
	public void addLoginCallback(OnLoginSDKCallback loginCallback) {
		InnerSdkManager.getInstance().addLoginListener(loginCallback);
	}

	@NotProguard
	public void addPayCallback(OnPayCallback payCallback) {
		InnerSdkManager.getInstance().addPayCallback(payCallback);
	}

	/**
	 * 支付
	 * 
	 * @param payInfo
	 */
	@NotProguard
	public void pay(final PaymentInfo payInfo) {
		runUiThread(new Runnable() {

			@Override
			public void run() {
				InnerSdkManager.getInstance().showPay(payInfo);
			}
		});
	}

	/**
	 * 上传角色信息
	 * 
	 * @param type
	 *            角色状态
	 * @param roleInfo
	 *            角色信息
	 */
	@NotProguard
	public void uploadRoleInfo(final String type, final RoleInfo roleInfo) {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				InnerSdkManager.getInstance().setRole(type, roleInfo);
			}
		});
	}

	/**
	 * 注销
	 */
	@NotProguard
	public void logout() {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				InnerSdkManager.getInstance().logout();
			}
		});
	}

	@NotProguard
	public void onDestroy() {
		runUiThread(new Runnable() {
			@Override
			public void run() {
				InnerSdkManager.getInstance().recycle();
			}
		});
	}

	/**
	 * Forwarded directly, not through runUiThread, so it runs on whatever thread the host delivers
	 * the permission result on.
	 */
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		InnerSdkManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
	}

	/**
	 * Single funnel for every deferred call in this class, so changing how work is scheduled only
	 * needs a change here.
	 */
	public void runUiThread(Runnable runnable) {
		InnerSdkManager.getInstance().runMainThread(runnable);
	}

}
