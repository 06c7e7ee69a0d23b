/*
 * Plays the logo sequence in a full-screen, non-cancellable dialog whose single black ImageView is
 * reused for every image. Each step loads one image and posts the next step to the dialog's
 * Handler, so the steps form a chain that ends once the index runs past the list.
 */
package com.mirenia.pvzlegend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import com.bw.gamecomb.stub.Logo;

import java.io.InputStream;
import java.util.List;

/**
 * Shows each Logo's image from the classpath /assets/ for its seconds, one after another. The game
 * is told CombLogo() when the logos begin and startShowLogo() after the last one.
 */
public class LogoDisplayDialog extends Dialog {
	private final List<Logo> logos;
	private final ImageView imageView;
	private final Handler handler = new Handler();

	public LogoDisplayDialog(Context context, List<Logo> logos) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.logos = logos;
		imageView = new ImageView(context);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);
		setCancelable(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		pvzsequel.CombLogo();
		showLogo(0);
	}

	private void showLogo(final int index) {
		// An empty list reaches this branch straight from onStart, so the game gets CombLogo and
		// then startShowLogo without any image being shown.
		if (index >= logos.size()) {
			pvzsequel.startShowLogo();
			dismiss();
			return;
		}
		Logo logo = logos.get(index);
		System.out.println("LogoDisplayDialog: " + logo.assetsName + " " + logo.visibleSeconds + "s");
		try {
			InputStream in = getClass().getResourceAsStream("/assets/" + logo.assetsName);
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// visibleSeconds times 1000L gives milliseconds as a long, so 3 becomes 3000. A failed
		// image load still waits out its time.
		handler.postDelayed(new Runnable() {
			public void run() {
				showLogo(index + 1);
			}
		}, logo.visibleSeconds * 1000L);
	}
}
