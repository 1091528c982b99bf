package com.talvalio.sdk.manager;

/**
 * Stand-in for the game SDK framework's channel manager: keeps and prints the login results that
 * reach it.
 */
public class ChannelSdkManager {

    private static final ChannelSdkManager instance = new ChannelSdkManager();

    public int code;
    public String msg;

    public static ChannelSdkManager getInstance() {
        return instance;
    }

    public void onChannelLogined(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        System.out.println("onChannelLogined " + code + " " + msg);
    }
}
