/*
 * Runs the settings screen: message notification toggle, feedback, help, about, login or logout,
 * and a version check. The check goes through CkHomeEngine, whose handler messages carry an
 * download path for an optional update (88) or a forced one (89). The update dialog then starts an
 * xUtils download to a fixed temp file and shows a progress dialog, and a finished download hands
 * off to Configs.installApk. In forced mode, both dialogs lose their cancel controls and ignore
 * the back key.
 */
package com.obsabex.ke.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obsabex.ke.R;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.webdata.CkHomeEngine;
import com.ck.widget.CustomDialog;
import com.ck.widget.DownLoadProgressDialog;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class SettingActivity extends BaseActivity {

	LinearLayout feedback_btn, help_btn, message_btn, checkupdate,
			aboutus_btn;
	Button logout_btn, message_status;
	EMChatOptions chatOptions;
	/**
	 * Read once in onCreate; afterwards it changes only through logout or a login result.
	 */
	boolean isLogin = false;
	boolean isOpen = true;
	CkHomeEngine engine;
	String path;
	boolean isforce;
	DownLoadProgressDialog alert_upload;
	/**
	 * Shared by the update and progress dialogs; it consumes the first back-key event (repeat
	 * count 0), so the back key does not close them.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			}
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		isLogin = Configs.isLogin(this);
		chatOptions = EMChatManager.getInstance().getChatOptions();
		isOpen = Configs.getMessageStatus(this);
		initTitle();
		initView();
		initHandler();
		engine = new CkHomeEngine(this, handler);
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 88:
					path = (String) msg.obj;
					updataDialog();
					break;
				case 89:
					// Once set, this stays true until a download succeeds, so later dialogs in
					// this session also hide their cancel options.
					isforce = true;
					path = (String) msg.obj;
					updataDialog();
					break;
				case -1:
					showMyToast("暂时没有更新");
					break;
				case 1:
					String error = (String) msg.obj;
					showMyToast(error);
					break;
				}
			}
		};

	}

	private void updataDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("创点客更新新版本啦~");
		builder.setTitle("提示");

		builder.setOnKeyListener(keylistener);
		builder.setCancelable(false);
		// Only a non-forced update gets the dismiss button, so a forced update leaves "更新" as the
		// only way out of the dialog.
		if (!isforce) {
			builder.setPositiveButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
		}
		builder.setNegativeButton("更新",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						download();
						showDownLoadProgress();
					}
				});
		builder.create().show();
	}

	HttpHandler httpHandler;

	public void download() {
		HttpUtils utils = new HttpUtils();
		// The HttpHandler is kept so the progress dialog's cancel button can stop the transfer.
		httpHandler = utils.download(path, getFileName(path),
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(
							ResponseInfo<File> responseInfo) {
						// Clears the forced flag after handing the file to the installer, so a
						// later optional update shows its cancel option again.
						Configs.installApk(SettingActivity.this);
						isforce = false;
					}

					@Override
					public void onFailure(HttpException error,
							String msg) {
						alert_upload.dismiss();
						showMyToast("下载失败");
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						updateDownLoadProgress((int) total, (int) current);
					}
				});
	}

	public String getFileName(String path) {
		// The target is always the file "temp" under Configs.ckPath, whatever path is passed in;
		// any file already there is deleted first.
		File temp = new File(Configs.ckPath, "temp");
		if (temp.exists()) {
			temp.delete();
		}
		return temp.getAbsolutePath();
	}

	protected void updateDownLoadProgress(int total, int current) {
		// The long byte counts are cast to int before they go to the progress bar.
		alert_upload.getUpload_progress().setProgress(current);
		alert_upload.getUpload_progress().setMax(total);
	}

	private void showDownLoadProgress() {
		alert_upload = new DownLoadProgressDialog(this, 0);
		alert_upload.setCancelMethod(new DownLoadProgressDialog.UploadSpecifyDialogListener() {

			@Override
			public void onClick() {
				alert_upload.dismiss();
				httpHandler.cancel();

			}
		});
		// In forced mode the progress dialog cannot be cancelled or backed out of, and its cancel
		// button is hidden.
		if (isforce) {

			alert_upload.setOnKeyListener(keylistener);
			alert_upload.setCancelable(false);
			alert_upload.hideCancelBtn();
		}
		alert_upload.getPosition_tv().setText("0.00M");
		alert_upload.getDurtion_tv().setText("0.00M");
		alert_upload.show();
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("系统设置");

		help_btn = (LinearLayout) findViewById(R.id.help_btn);
		help_btn.setOnClickListener(this);
		checkupdate = (LinearLayout) findViewById(R.id.checkupdate);
		checkupdate.setOnClickListener(this);
		aboutus_btn = (LinearLayout) findViewById(R.id.aboutus_btn);
		aboutus_btn.setOnClickListener(this);

		feedback_btn = (LinearLayout) findViewById(R.id.feedback_btn);
		feedback_btn.setOnClickListener(this);
		message_btn = (LinearLayout) findViewById(R.id.message_btn);
		message_btn.setOnClickListener(this);
		logout_btn = (Button) findViewById(R.id.logout_btn);
		logout_btn.setOnClickListener(this);
		message_status = (Button) findViewById(R.id.message_status);
		message_status.setOnClickListener(this);
		changeLayout();
		changeMessageStatus();
	}

	public void changeLayout() {

		if (isLogin) {
			logout_btn.setText("退出登录");
		} else {
			logout_btn.setText("登录");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login counts as successful only when the returned result code, not the request code, is
		// 111.
		if (resultCode == 111) {
			isLogin = true;
			changeLayout();
		}
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.message_status:
			// Flips the flag, redraws the toggle, then saves the new state through Configs so it
			// is still there on the next onCreate.
			isOpen = isOpen ? false : true;
			changeMessageStatus();
			Configs.setMessageStatus(this, isOpen);
			break;
		case R.id.feedback_btn:
			mIntent = new Intent(this, FeedBackActivity.class);
			startActivity(mIntent);
			break;
		case R.id.help_btn:
			mIntent = new Intent(this, HelpActivity.class);
			startActivity(mIntent);
			break;
		case R.id.checkupdate:
			engine.checkClintVersion();
			break;
		case R.id.aboutus_btn:
			mIntent = new Intent(this, AboutUsActivity.class);
			startActivity(mIntent);
			break;
		case R.id.logout_btn:
			// Logging out updates the button at once; logging in waits for onActivityResult to
			// report result code 111.
			if (isLogin) {
				Configs.logout(this);
				isLogin = false;
				changeLayout();
			} else {
				mIntent = new Intent(this, LoginActivity.class);
				startActivityForResult(mIntent, 111);

			}
			break;
		case R.id.left_btn:
			finish();
			break;

		}
	}

	private void changeMessageStatus() {
		if (isOpen) {
			message_status.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.open));
		} else {
			message_status.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.close));
		}
	}
}
