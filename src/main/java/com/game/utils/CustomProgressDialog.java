package com.game.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.game.lib.R;

/**
 * The loading dialog: layout loading_layout, whose image runs the frame animation loading_imgs.
 */
public class CustomProgressDialog extends Dialog {

	private final Runnable mHideTask = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.loading_layout);
		return dialog;
	}

	/**
	 * Shows the dialog with its animation running; with showtime above 0 it hides itself again
	 * after that many seconds.
	 */
	public void showInTime(int showtime) {
		show();
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		((AnimationDrawable) imageView.getBackground()).start();
		imageView.removeCallbacks(mHideTask);
		if (showtime > 0) {
			imageView.postDelayed(mHideTask, showtime * 1000L);
		}
	}
}
