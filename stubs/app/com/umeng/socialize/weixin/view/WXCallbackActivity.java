/*
 * A plain stand-in, written for this project, for Umeng social's WeChat callback screen (the SDK
 * is not served by Maven Central). No WeChat here: it is a bare Activity that lets
 * wxapi.WXEntryActivity compile and open.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
