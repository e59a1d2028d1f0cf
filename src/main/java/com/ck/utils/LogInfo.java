/*
 * Thin wrappers over android.util.Log that print only while Configs.isDebug is true, and "" + msg
 * lets a null message print as null.
 */
package com.ck.utils;

import android.util.Log;

/**
 * 日志输出，只在 Configs.isDebug 时打印。
 */
public class LogInfo {

    private static final String TAG = "ck";

    public static void LogOutE(String tag, String msg) {
        if (Configs.isDebug) {
            Log.e(tag, "" + msg);
        }
    }

    public static void LogOut(String msg) {
        if (Configs.isDebug) {
            Log.i(TAG, "" + msg);
        }
    }

    /**
     * 附带调用位置（类、方法、行号）
     */
    public static void LogOutDetail(String tag, String msg) {
        if (Configs.isDebug) {
            // Index 0 is this method itself, so index 1 is the caller whose class, method and line
            // are appended.
            StackTraceElement caller = new Throwable().getStackTrace()[1];
            Log.d(tag, msg + " (" + caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber() + ")");
        }
    }
}
