/*
 * Adapts YouGuSDK to the channel PluginProtocol: initActivity initializes the SDK and registers
 * login and pay listeners, and the other protocol calls turn the game's maps and JSON into SDK
 * calls. Login results are reported through ChannelSdkManager.onChannelLogined, with 1 for success
 * and 2 for failure. Logout success goes to ChannelListenerContainer with 7. The uid and token
 * saved on login are what getLoginData returns, and the role fields saved by uploadRole feed
 * initRoleInfo. initActivity is the only place the SDK is initialized and the listeners are
 * registered, so it is expected to run first.
 */
package com.talvalio.dingdingmao;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.RealNameCallBack;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.plugin.PluginProtocol;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;
import com.privovo.cqsdk.api.YouGuSDK;
import com.privovo.cqsdk.callback.OnInitSDKCallback;
import com.privovo.cqsdk.callback.OnLoginSDKCallback;
import com.privovo.cqsdk.callback.OnPayCallback;
import com.privovo.cqsdk.model.PaymentInfo;
import com.privovo.cqsdk.model.RoleInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoSdkEnginePlugin implements PluginProtocol {
	/**
	 * Static, so it is shared by every plugin instance and replaced on each initActivity call.
	 */
	private static Activity sActivity;

	private static String TAG = "OppoSdkEnginePlugin";

	private String gameRoleId,gameRoleName,gameRoleGrade,roleServiceID,roleServiceName,level ;

	/**
	 * Both stay null until onLoginSuccess stores them.
	 */
	private String uid;
	private String token;

	@Override
	public void initApplication(Context context) {
		try {
			// Only logs the channel appkey; a JSONException from reading the config is printed and
			// ignored.
			Log.e("opposdk","SDKinit"+Configurationer.getChannelConf().getValue("appkey").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initActivity(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		sActivity = (Activity) context;
		YouGuSDK.getInstance().initSDK(sActivity, new OnInitSDKCallback() {

			@Override
			public void initSuccess(int code, String msg) {
				Log.e(TAG, "initSdk=" + msg);
				Log.e("MainActivity","初始化成功了");
			}

			@Override
			public void initFailed(int code, String msg) {
				Log.e(TAG, "initSdk=" + msg);
				Log.e("MainActivity","初始化失败了");
			}
		});
		YouGuSDK.getInstance().addLoginCallback(new OnLoginSDKCallback() {

			@Override
			public void onLoginFailed(int code, String msg) {
				Log.e(TAG, "登录失败 code=" + code + " msg=" + msg);
				Log.e("ZZZ", "登录失败======================");
				// Code 2 tells the channel layer that login failed; no user data is passed.
				ChannelSdkManager.getInstance().onChannelLogined(2, "login Failure", null);
			}

			@Override
			public void onLoginSuccess(String uid, String token) {
				Log.e("ZZZ", "登录成功======================");
				// Stored before reporting success, so getLoginData already sees the new uid and
				// token when the channel layer reacts to code 1.
				OppoSdkEnginePlugin.this.uid = uid;
				OppoSdkEnginePlugin.this.token = token;
				Log.e(TAG, "initSdk=uid"+uid);
				// The token is masked in logs; only whether it is null is shown.
				Log.e(TAG, "initSdk=token"+(token != null ? "***" : "null"));

				ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
			}

			@Override
			public void onLogoutSuccess(int code, String msg) {
				ChannelListenerContainer.getInstance().onResult(7, "LOGOUT SUCCESS", null);
			}

		});
		YouGuSDK.getInstance().addPayCallback(new OnPayCallback() {

			@Override
			public void onPaySuccess(String msg,String mgr) {

				Log.e("ZZZ", "充值成功===============");
			}

			@Override
			public void onPayError(int code, String msg) {

				Log.e("ZZZ","充值失败===============");
			}
		});
	}

	@Override
	public void splashAction(Context context) {

	}

	@Override
	public void login(Context context) {
		// A Handler made with no Looper argument binds to the calling thread's Looper, so login
		// must be called on a thread that has one. The SDK login opens 2000 ms later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				YouGuSDK.getInstance().login();
			}
		}, 2000);
	}

	@Override
	public void accountSwitch(Context context) {
	}

	@Override
	public void logout() {
		YouGuSDK.getInstance().logout();
	}

	@Override
	public void onExit(ExitListener exitlistener) {

	}

	@Override
	public void uploadRole(Map map) {
		// Each key read here must be present, because toString is called on every value and
		// nothing catches the exception. Fields are filled before the type check so initRoleInfo
		// sees the current role.
		gameRoleId = map.get("role_id").toString();
		gameRoleName = map.get("role_name").toString();
		// Both gameRoleGrade and level come from the same "level" key; only gameRoleGrade is used
		// to build RoleInfo.
		gameRoleGrade = map.get("level").toString();
		roleServiceID = map.get("server_id").toString();
		roleServiceName = map.get("server_name").toString();
		String type = map.get("type").toString();
		level = map.get("level").toString();
		Log.e("uploadRole","gameRoleId"+gameRoleId);
		Log.e("uploadRole","gameRoleName"+gameRoleName);
		Log.e("uploadRole","gameRoleGrade"+gameRoleGrade);
		Log.e("uploadRole","roleServiceID"+roleServiceID);
		Log.e("uploadRole","roleServiceName"+roleServiceName);
		// The game's type is mapped to the SDK's event name: create becomes roleCreate, upgrade
		// becomes roleUplevel, and start becomes enterGame. Any other type stores the fields but
		// uploads nothing.
		if (type.equals("create")){
			YouGuSDK.getInstance().uploadRoleInfo("roleCreate",initRoleInfo());
		}
		if (type.equals("upgrade")){
			YouGuSDK.getInstance().uploadRoleInfo("roleUplevel",initRoleInfo());

		}
		if (type.equals("start")){
			YouGuSDK.getInstance().uploadRoleInfo("enterGame",initRoleInfo());
		}

	}

	@Override
	public boolean isLogined() {
		// Always reports not logged in, whatever the SDK login state.
		return false;
	}

	@Override
	public HashMap<String, Object> getLoginExt() {
		HashMap<String, Object> ext = new HashMap<String, Object>();
		// getLoginExt and getPayExt both return a fresh map holding only this fixed version tag.
		ext.put("channel_sdk_version", "1.0.0");
		return ext;
	}

	@Override
	public HashMap<String, Object> getPayExt() {

		HashMap<String, Object> ext = new HashMap<String, Object>();
		ext.put("channel_sdk_version", "1.0.0");
		return ext;
	}

	@Override
	public HashMap<String, Object> getLoginResult() {

		return null;
	}

	@Override
	public JSONObject getLoginData() {
		JSONObject loginData = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so before any login this
			// returns an empty object.
			loginData.put("token", this.token);
			loginData.put("uid", uid);
			Log.e("opposdkmem_id", "uid"+uid );
			Log.e("opposdktoken","token:" +(this.token != null ? "***" : "null")  );

			return loginData;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void verifyRealName(RealNameCallBack callBack) {

	}

	@Override
	public void pay(JSONObject orderInfo) throws JSONException {
		// Any exception, such as a missing key (JSONObject.get throws) or a non-numeric amount, is
		// caught and printed. No payment is started and the caller is not notified, so the
		// declared JSONException never escapes.
		try{

			String roleid = orderInfo.get("role_id").toString();
			String rolename = orderInfo.get("role_name").toString();
			String productid = orderInfo.get("product_id").toString();
			String productname = orderInfo.get("product_name").toString();
			String cost = orderInfo.get("amount").toString();
			String extension = orderInfo.get("extend").toString();
			String dingdanid = orderInfo.get("order").toString();
			String roleServiceID = orderInfo.get("server_id").toString();
			String roleServiceName = orderInfo.get("server_name").toString();

			PaymentInfo paymentInfo= new PaymentInfo();
			paymentInfo.setCp_order_no(dingdanid);
			// The amount string is parsed as a float; for example, "6" and "6.00" both give 6.0.
			paymentInfo.setMoney(Float.parseFloat(cost));
			paymentInfo.setProduct_id(productid);
			paymentInfo.setProduct_name(productname);
			// Quantity is fixed at "1", and the product name doubles as the description.
			paymentInfo.setProduct_num("1");
			paymentInfo.setProduct_dest(productname);
			paymentInfo.setCp_ext(extension);
			RoleInfo roleInfo = new RoleInfo();
			roleInfo.setRole_id(roleid);
			// Payment uses a fixed role level of 1 and VIP 1, unlike initRoleInfo, which uses the
			// level stored by uploadRole and VIP 0.
			roleInfo.setRole_level(1);
			roleInfo.setRole_name(rolename);
			roleInfo.setRole_vip(1);
			roleInfo.setServer_id(roleServiceID);
			roleInfo.setServer_name(roleServiceName);
			paymentInfo.setRoleInfo(roleInfo);

			YouGuSDK.getInstance().pay(paymentInfo);


		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	public JSONObject getPayData() {

		return null;
	}

	@Override
	public HashMap<String, Object> geyPayResult() {

		return null;
	}

	@Override
	public void onDestory(Context context) {

	}

	/**
	 * Builds the role from the fields stored by the latest uploadRole call, so it is only called
	 * after those are set.
	 */
	private RoleInfo initRoleInfo(){
		RoleInfo roleInfo = new RoleInfo();
		roleInfo.setRole_id(gameRoleId);
		// The level must be a decimal integer string; for example, "15" gives 15, while "15.0"
		// throws NumberFormatException.
		roleInfo.setRole_level(Integer.parseInt(gameRoleGrade));
		roleInfo.setRole_name(gameRoleName);
		roleInfo.setRole_vip(0);
		roleInfo.setServer_id(roleServiceID);
		roleInfo.setServer_name(roleServiceName);
		return roleInfo;
	}
}
