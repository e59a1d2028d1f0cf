/*
 * A small replacement, written for this project, of xUtils 2's BitmapUtils as this app calls it
 * (xUtils itself is not served by Maven Central). The app only makes one and sets its default
 * bitmap config; images are shown with Picasso (com.ck.widget.ImageEngine).
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;

public class BitmapUtils {

	private Bitmap.Config defaultBitmapConfig = Bitmap.Config.ARGB_8888;

	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		this.defaultBitmapConfig = config;
		return this;
	}
}
