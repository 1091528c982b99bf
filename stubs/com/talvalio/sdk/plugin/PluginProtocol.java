package com.talvalio.sdk.plugin;

import android.content.Context;

import com.talvalio.sdk.callback.ExitListener;
import com.talvalio.sdk.callback.RealNameCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game SDK framework's channel plug-in protocol: the calls that the framework makes
 * on a channel plug-in.
 */
public interface PluginProtocol {

    void initApplication(Context context);

    void initActivity(Context context);

    void splashAction(Context context);

    void login(Context context);

    void accountSwitch(Context context);

    void logout();

    void onExit(ExitListener exitlistener);

    void uploadRole(Map map);

    boolean isLogined();

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getPayExt();

    HashMap<String, Object> getLoginResult();

    JSONObject getLoginData();

    void verifyRealName(RealNameCallBack callBack);

    void pay(JSONObject orderInfo) throws JSONException;

    JSONObject getPayData();

    HashMap<String, Object> geyPayResult();

    void onDestory(Context context);
}
