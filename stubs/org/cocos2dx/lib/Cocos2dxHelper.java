package org.cocos2dx.lib;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Stand-in for Cocos2d-x's Cocos2dxHelper: only the IMEI read that the game's activity calls.
 */
public class Cocos2dxHelper {

	public static String readDeviceIMEI() {
		TelephonyManager tm = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		System.out.println("Cocos2dxHelper.readDeviceIMEI: " + imei);
		return imei;
	}
}
