/*
 * Static SDK settings: an update server base URL, a mutable SDK key, and a version string.
 */
package com.privovo.cqsdk;

/**
 * sdk 服务器地址更为类
 * 
 */
public class SdkConfig {

	public static final String					updateServer		= "http://api.update-server.example/";
	/**
	 * Starts empty and is not final, so it is meant to be assigned at runtime before use.
	 */
	public static String CONFIG_SDK_KEY = "";

	public static final String		SDK_VERSION			= "1";

}
