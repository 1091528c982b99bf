package com.talvalio.sdk.config;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game SDK framework's configuration: the channel's settings, which the host puts
 * into values.
 */
public class Configurationer {

    private static final Configurationer channelConf = new Configurationer();

    public final JSONObject values = new JSONObject();

    public static Configurationer getChannelConf() {
        return channelConf;
    }

    public Object getValue(String key) throws JSONException {
        return values.get(key);
    }
}
