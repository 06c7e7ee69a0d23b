package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for Cocos2d-x's Cocos2dxActivity: it loads the native game library (its stand-in is
 * stubs/native/cocos2dcpp.c) and shows the view that the game's onCreateView makes.
 */
public abstract class Cocos2dxActivity extends Activity {
	private static Context sContext;

	static {
		System.loadLibrary("cocos2dcpp");
	}

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		// Unlike Cocos2d-x, it builds no frame layout, edit box or renderer here.
		setContentView(onCreateView());
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();
}
