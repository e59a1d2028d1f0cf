package com.ck.pivot;

import android.support.v4.app.FragmentActivity;

/**
 * 带聊天的首页的基类
 */
public class ChatBaseActivity extends FragmentActivity {
}
