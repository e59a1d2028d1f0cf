/*
 * Base screen that other activities extend for a shared title bar, short toasts, keyboard hiding,
 * one reusable progress dialog and date strings. The network flag is read again from HttpUtils in
 * both onCreate and onResume, so subclasses see the state from the last time the screen came to
 * the front. initTitle looks the three title views up by id, so it must run after the subclass has
 * set its content view; before that findViewById returns null. Click handling is left to
 * subclasses through View.OnClickListener.
 */
package com.ck.pivot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ck.utils.HttpUtils;
import com.obsabex.ke.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 所有界面的基类: 标题栏、提示、软键盘、加载框和日期格式
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * 标题栏左右按钮(布局里是RelativeLayout, 这里按View使用)
	 */
	protected View left_btn, right_btn;
	protected TextView center_tv;
	protected Handler handler;
	/**
	 * 网络是否连接, onCreate和onResume时刷新
	 */
	protected boolean isNetWork;
	/**
	 * Created lazily by showLoading and reused by every later call, so the message and cancelable
	 * setting are overwritten each time rather than stacking dialogs.
	 */
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isNetWork = HttpUtils.isNetWork(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isNetWork = HttpUtils.isNetWork(this);
	}

	/**
	 * 初始化标题栏
	 */
	protected void initTitle() {
		left_btn = findViewById(R.id.left_btn);
		right_btn = findViewById(R.id.right_btn);
		center_tv = (TextView) findViewById(R.id.center_tv);
	}

	/**
	 * 提示; 没有内容时提示请求失败
	 */
	public void showMyToast(String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "请求失败";
		}
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 隐藏输入框的软键盘
	 */
	public void hideSoftInputFromWindow(EditText et) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && et != null) {
			imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
		}
	}

	/**
	 * 隐藏界面的软键盘
	 */
	public void hidesoftKey(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// getCurrentFocus is null when no view has focus; then there is no window token and
		// nothing is hidden.
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * 返回
	 */
	public void activityBack() {
		finish();
	}

	/**
	 * 显示加载框
	 */
	public void showLoading(String msg, boolean cancelable) {
		// Skips attaching a dialog to a window that is going away.
		if (isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
		}
		loadingDialog.setMessage(msg);
		loadingDialog.setCancelable(cancelable);
		// Shown only if not already visible, so a second showLoading just updates the text of the
		// open dialog.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * yyyy-MM
	 */
	public String getTimeYM(Date date) {
		// A new formatter per call, using the device's default locale and time zone.
		return new SimpleDateFormat("yyyy-MM").format(date);
	}

	/**
	 * yyyy-MM-dd
	 */
	public String getTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
