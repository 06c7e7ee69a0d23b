/*
 * Thin wrapper over TalkingData game analytics: the constructor starts it with the fixed app id
 * and the channel id, and onFailed records a failed mission.
 */
package com.mirenia.pvzlegend;

import android.content.Context;

import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * TalkingData游戏统计。
 */
public class TalkingGameSDK {

	private static final String TALKINGDATA_APP_ID = "YOUR_TALKINGDATA_APP_ID";

	public TalkingGameSDK(Context context, String channelId) {
		TalkingDataGA.init(context, TALKINGDATA_APP_ID, channelId);
	}

	// 任务失败
	public static void onFailed(String mission, String cause) {
		TDGAMission.onFailed(mission, cause);
	}
}
