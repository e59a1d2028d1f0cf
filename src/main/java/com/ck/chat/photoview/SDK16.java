/*
 * Runs a Runnable on a view's next animation frame through View.postOnAnimation, an API 16 method.
 */
package com.ck.chat.photoview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/*only for sdk16*/
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public 	class SDK16{
	public static void postOnAnimation(View v, Runnable r) {
		v.postOnAnimation(r);
	}
}
