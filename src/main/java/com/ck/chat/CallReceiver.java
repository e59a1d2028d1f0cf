/*
 * Receives the incoming-call broadcast and, only while the chat SDK helper reports a login, reads
 * the caller and call type extras and writes a debug log line.
 */
package com.ck.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;

/**
 * 来电广播接收器，目前只记录日志
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while logged out are ignored silently.
        if(CkHXSDKHelper.getInstance().isLogined()){
            String from = intent.getStringExtra("from");
            String type = intent.getStringExtra("type");
            EMLog.d("CallReceiver", "app received a incoming call");
        }
    }

}
