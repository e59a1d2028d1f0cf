/*
 * Static helpers for turning Unix-second timestamps into date strings, reading screen size and
 * resources, and copying text to the clipboard. Every seconds-to-string method goes through
 * format, which converts to milliseconds as a long and uses a new formatter in the default locale
 * and time zone.
 */
package com.ck.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    /**
     * 秒数（1970 起）转为 yyyy-MM-dd
     */
    public static String toTime(int seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    public static String toTime(String seconds) {
        // The string must hold an integer, with spaces at either end allowed; otherwise
        // Integer.valueOf throws NumberFormatException, and a null string throws too.
        return toTime(Integer.valueOf(seconds.trim()));
    }

    /**
     * 秒数转为 yyyy-MM-dd HH:mm
     */
    public static String toTimeToMin(int seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /**
     * 秒数转为 HH:mm
     */
    public static String toTimeOnlyMin(int seconds) {
        return format("HH:mm", seconds);
    }

    /**
     * Date 转为秒数（1970 起）
     */
    public static long fromTime(Date date) {
        // Integer division drops the milliseconds; e.g. 1500 ms gives 1.
        return date.getTime() / 1000;
    }

    private static String format(String pattern, int seconds) {
        // The 1000L makes the product long, so the multiplication does not overflow int.
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000L));
    }

    public static Drawable getImg(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 复制文字到剪切板
     */
    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
