/*
 * Holds app-wide constants: three fragment switch codes and a mutable server base URL.
 */
package com.lorsarix.android;

public class AppConstant {

	public static final int SW_FRAGMENT_CONNECT = 16;
	public static final int SW_FRAGMENT_BUY = 17;
	public static final int SW_FRAGMENT_MY = 18;
	
	public static String strServerHostURL = "https://203.0.113.20/api/";
}
