/*
 * A plain stand-in, written for this project, for Umeng analytics' MobclickAgent as this app calls
 * it (the SDK is not served by Maven Central). It records nothing: it only lets the code run.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
