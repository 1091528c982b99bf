package com.talvalio.sdk.callback;

/**
 * Stand-in for the game SDK framework's real-name callback; the plug-in calls none of its members.
 */
public interface RealNameCallBack {
}
