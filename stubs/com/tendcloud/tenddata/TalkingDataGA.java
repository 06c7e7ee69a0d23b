package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for TalkingData's game analytics (no registry serves it): it logs what it gets.
 */
public class TalkingDataGA {

	public static void init(Context context, String appId, String channelId) {
		// Unlike the real SDK, init starts no session, and the context goes unused.
		System.out.println("TalkingDataGA.init(" + appId + ", " + channelId + ")");
	}

	public static void onResume(Activity activity) {
		System.out.println("TalkingDataGA.onResume(" + activity.getLocalClassName() + ")");
	}

	public static void onPause(Activity activity) {
		System.out.println("TalkingDataGA.onPause(" + activity.getLocalClassName() + ")");
	}
}
