/*
 * Holds app-wide settings: storage paths, the debug switch, and user values kept in one private
 * SharedPreferences file. Each setter writes with commit, and getters fall back to defaults such
 * as empty strings, 0 or false when a key was never written. The UserModel lives only in a static
 * field, so it is lost with the process and has to be set again after each fetch. logout clears
 * the login flag and token together, drops the cached model and signs out of chat, but leaves the
 * user id, name and other keys as they are.
 */
package com.ck.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ck.model.UserModel;
import com.easemob.chat.EMChatManager;

import java.io.File;

/**
 * 全局配置：本地目录、调试开关，以及保存在 SharedPreferences 中的用户数据。
 */
public class Configs {

    /** 本地文件目录（数据库、下载的安装包），以分隔符结尾 */
    public static String ckPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ck/";
    /** 待上传图片的目录 */
    public static String ckUploadPath = ckPath + "upload/";
    /**
     * Read by LogInfo; when false, none of its methods print.
     */
    public static boolean isDebug = true;
    public static WifiManager.WifiLock mWifiLock;

    private static final String PREFS = "ck_configs";
    private static UserModel userModel;

    /**
     * Opened on each call; the framework keeps one instance per file name, so repeated calls reuse
     * it.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, so the value is stored when the
        // setter returns.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    /** 未登录时为 "" */
    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static void setToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static boolean isLogin(Context context) {
        return prefs(context).getBoolean("login", false);
    }

    public static void setLogin(Context context, boolean login) {
        prefs(context).edit().putBoolean("login", login).commit();
    }

    public static int getUserId(Context context) {
        return prefs(context).getInt("userId", 0);
    }

    public static void setUserId(Context context, int userId) {
        putInt(context, "userId", userId);
    }

    /** 聊天密码（登录返回的 imPwd） */
    public static String getPwd(Context context) {
        return prefs(context).getString("pwd", "");
    }

    public static void setPwd(Context context, String pwd) {
        putString(context, "pwd", pwd);
    }

    public static String getName(Context context) {
        return prefs(context).getString("name", "");
    }

    public static void setName(Context context, String name) {
        putString(context, "name", name);
    }

    public static void setHeadUrl(Context context, String headUrl) {
        putString(context, "headUrl", headUrl);
    }

    /** 当前用户的手机号，取自用户信息 */
    public static String getMoblie(Context context) {
        // Taken from the in-memory model, not from preferences, so it is empty until setUserModel
        // runs and again after logout.
        String mobile = userModel == null ? null : userModel.getMobile();
        return mobile == null ? "" : mobile;
    }

    /** 取到的用户信息；尚未取到或已退出时为 null */
    public static UserModel getUserModel() {
        return userModel;
    }

    public static void setUserModel(UserModel model) {
        userModel = model;
    }

    /** 0 表示首次使用（显示引导页） */
    public static int getFirstUser(Context context) {
        // Once setFirstUser has run, the value stays 1; no method here sets it back to 0.
        return prefs(context).getInt("firstUser", 0);
    }

    /**
     * Takes no value: it marks first use as done by storing 1.
     */
    public static void setFirstUser(Context context) {
        putInt(context, "firstUser", 1);
    }

    /** 消息提醒开关，默认打开 */
    public static boolean getMessageStatus(Context context) {
        return prefs(context).getBoolean("messageStatus", true);
    }

    public static void setMessageStatus(Context context, boolean open) {
        prefs(context).edit().putBoolean("messageStatus", open).commit();
    }

    public static int getCaseCount(Context context) {
        return prefs(context).getInt("caseCount", 0);
    }

    public static void setCase(Context context, int count) {
        putInt(context, "caseCount", count);
    }

    public static int getResumeCount(Context context) {
        return prefs(context).getInt("resumeCount", 0);
    }

    public static void setResume(Context context, int count) {
        putInt(context, "resumeCount", count);
    }

    public static int getWorkCount(Context context) {
        return prefs(context).getInt("workCount", 0);
    }

    public static void setWork(Context context, int count) {
        putInt(context, "workCount", count);
    }

    public static void showMyToast(String msg, Context context) {
        if (TextUtils.isEmpty(msg)) {
            msg = "请求失败";
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void hideSoftInputFromWindow(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // editText must not be null, since its window token is read with no check.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // Any lookup failure is printed and leaves the name empty; a null versionName is also
            // returned as an empty string.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName == null ? "" : versionName;
    }

    /** 安装下载到 ckPath + "temp" 的安装包 */
    public static void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package must already be at ckPath + temp; the MIME type, not the file name, tells
        // the installer what it is.
        intent.setDataAndType(Uri.fromFile(new File(ckPath + "temp")), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** 退出登录：清除登录状态、token 和用户信息，并退出聊天 */
    public static void logout(Context context) {
        // Both keys go in one edit, so the login flag and token are cleared by a single commit.
        prefs(context).edit().putBoolean("login", false).putString("token", "").commit();
        userModel = null;
        EMChatManager.getInstance().logout();
    }
}
