/*
 * Declares an activity that inherits all its WeChat callback handling from the Umeng social SDK
 * and adds nothing.
 */
package com.obsabex.ke.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
