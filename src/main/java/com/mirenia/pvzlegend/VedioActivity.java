/*
 * Looks up the raw resource by name at run time and plays it in a VideoView that fills the content
 * area.
 */
package com.mirenia.pvzlegend;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

/**
 * Plays the intro video of res/raw. Its end or a touch tells the game and closes the activity.
 */
public class VedioActivity extends Activity {
	private static final String VIDEO_NAME = "intro";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		int videoId = getResources().getIdentifier(VIDEO_NAME, "raw", getPackageName());
		videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + videoId));
		// Completion and a tap both close the activity, and each tells the game through a
		// different pvzsequel call.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				pvzsequel.videoFinishedCallback();
				finish();
			}
		});
		// Only ACTION_DOWN acts, so one tap calls videoSkip once even though move and up events
		// follow. Returning true consumes every touch.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					pvzsequel.videoSkip();
					finish();
				}
				return true;
			}
		});
		videoView.start();
	}
}
