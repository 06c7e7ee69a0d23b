package com.tendcloud.tenddata;

/**
 * Stand-in for TalkingData's mission events (no registry serves it): it logs what it gets.
 */
public class TDGAMission {

	public static void onFailed(String missionId, String cause) {
		// Nothing reaches the analytics service here.
		System.out.println("TDGAMission.onFailed(" + missionId + ", " + cause + ")");
	}
}
