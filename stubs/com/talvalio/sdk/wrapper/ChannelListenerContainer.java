package com.talvalio.sdk.wrapper;

/**
 * Stand-in for the game SDK framework's listener container: keeps and prints the results that reach
 * it.
 */
public class ChannelListenerContainer {

    private static final ChannelListenerContainer instance = new ChannelListenerContainer();

    public int code;
    public String msg;

    public static ChannelListenerContainer getInstance() {
        return instance;
    }

    public void onResult(int code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        System.out.println("onResult " + code + " " + msg);
    }
}
