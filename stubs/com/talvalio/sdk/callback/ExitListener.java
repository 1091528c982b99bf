package com.talvalio.sdk.callback;

/**
 * Stand-in for the game SDK framework's exit listener; the plug-in calls none of its members.
 */
public interface ExitListener {
}
