// Stand-in written for this project: a small replacement of the chat SDK's log helper, with only
// the member this app calls. It writes to android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
