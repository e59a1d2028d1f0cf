/*
 * Splash screen that prepares startup data, checks for a new client version and then opens either
 * the guide or the home screen. Each onResume fetches the area list when the local database has
 * none, logs into chat when the user is logged in, and either asks the server for the client
 * version or, offline, goes straight to start(). Engine replies arrive as messages on the shared
 * handler, and an update reply opens the update dialog. Accepting the update downloads a file with
 * a progress dialog. The isforce flag blocks every path that would leave this screen, so a forced
 * update must finish first.
 */
package com.obsabex.ke.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.ck.chat.ChatEngine;
import com.ck.db.DBhelper;
import com.ck.model.ProvinceModel;
import com.ck.pivot.PhotoActivity;
import com.ck.utils.Configs;
import com.ck.utils.DensityUtil;
import com.ck.utils.LogInfo;
import com.ck.utils.Utils;
import com.ck.webdata.CkHomeEngine;
import com.ck.widget.CustomDialog;
import com.ck.widget.DownLoadProgressDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

/**
 * 欢迎界面，启动页
 * 
 */
public class WelcomeActivity extends PhotoActivity {

	private Button login;
	private ChatEngine chatEngine;
	/**
	 * Set when InitDataTask begins its background work, so the remaining splash delay can be
	 * measured from that moment.
	 */
	private long timeForAnimator;

	private ImageView welcome_bg;

	/**
	 * Download address from an update reply. Once it is set, onResume skips both the version check
	 * and start(), so returning to this screen does not raise the dialog again.
	 */
	String path;
	DownLoadProgressDialog alert_upload;

	HttpHandler httpHandler;
	Bitmap logo_bitmap;
	private CkHomeEngine engine;
	private DBhelper db;
	/**
	 * Set by message 89. While it is true, neither startActivity() nor InitDataTask navigates
	 * away, and the dialogs hide their cancel paths. It is cleared only after a successful
	 * download.
	 */
	boolean isforce = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		initView();
		String resolution = Utils.getScreenWidth(this) + "x"
				+ Utils.getScreenHeight(this);
		new DensityUtil(this);
		float density = DensityUtil.getDmDensityDpi();
		LogInfo.LogOutE("分辨率", resolution + "====" + density);
		initHandler();
		engine = new CkHomeEngine(this, handler);
		db = new DBhelper();
		chatEngine = new ChatEngine(this, handler);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 下载区域数据
		if (db.getAreaSize() == 0) {
			if (isNetWork) {
				engine.getArea();
			}
		}
		if (Configs.isLogin(this)) {
			chatEngine.login();
		}
		if (TextUtils.isEmpty(path)) {
			if (isNetWork) {
				engine.checkClintVersion();
			} else {
				start();
			}
		}

	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1:
					start();
					break;
				case 1:
					String error = (String) msg.obj;
					showMyToast(error);
					break;
				// The area list delivered by the engine is stored in the local database.
				case 66:
					List<ProvinceModel> list = (List<ProvinceModel>) msg.obj;
					db.saveArea(list);
					break;
				case 88:
					path = (String) msg.obj;
					updataDialog();
					break;
				// Same as 88, except that the update is mandatory, which changes how the dialogs
				// are built.
				case 89:// 强制升级
					isforce = true;
					path = (String) msg.obj;
					updataDialog();
					break;
				}

			}

		};
	}

	private void start() {

		new InitDataTask().execute();
	}

	public void startActivity() {
		Intent i;
		if (Configs.getFirstUser(this) == 0) {
			i = new Intent(this, GuideActivity.class);
		} else {
			i = new Intent(this, CkHomeWithTalkActivity.class);
			if (Configs.isLogin(this)) {
				chatEngine.login();
			}
		}
		// When an update is forced, the intent is built but not started, so the user stays on this
		// screen.
		if (!isforce) {
			startActivity(i);
			finish();
		}

	}

	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Only the first press of the back key is consumed, so back cannot dismiss a dialog
			// this listener is attached to.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}

	};

	private void updataDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("创点客更新新版本啦~");
		builder.setTitle("提示");
		builder.setOnKeyListener(keylistener);
		builder.setCancelable(false);
		// The option to skip the update and carry on to the next screen is offered only when the
		// update is not forced.
		if (!isforce) {
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
					startActivity();
				}
			});
		}
		// The download starts before the progress dialog is built. This means httpHandler already
		// exists when that dialog's cancel button calls cancel() on it.
		builder.setNegativeButton("更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				download();
				showDownLoadProgress();

			}
		});

		builder.create().show();
	}

	public void download() {
		HttpUtils utils = new HttpUtils();
		httpHandler = utils.download(path, getFileName(path),
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Toast.makeText(WelcomeActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
						// After the install is launched, the forced flag is cleared so that later
						// navigation is no longer blocked.
						Configs.installApk(WelcomeActivity.this);
						isforce = false;
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(WelcomeActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
						alert_upload.dismiss();
						// During a forced update isforce is still true here, so startActivity()
						// does not leave the screen.
						startActivity();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						updateDownLoadProgress((int) total, (int) current);
					}

				});
	}

	/**
	 * Both values are written again on every loading callback. For example, total 2000000 and
	 * current 500000 show the bar a quarter full.
	 */
	protected void updateDownLoadProgress(int total, int current) {
		alert_upload.getUpload_progress().setProgress(
				current);
		alert_upload
				.getUpload_progress()
				.setMax(total);

	}

	private void showDownLoadProgress() {

		alert_upload = new DownLoadProgressDialog(this, 0);
		alert_upload
				.setCancelMethod(new DownLoadProgressDialog.UploadSpecifyDialogListener() {

					@Override
					public void onClick() {
						alert_upload.dismiss();
						httpHandler.cancel();
						startActivity();
					}
				});
		// In a forced update the back key is consumed, the dialog cannot be cancelled and its
		// cancel button is hidden, so the download cannot be abandoned.
		if (isforce) {
			alert_upload.setOnKeyListener(keylistener);
			alert_upload.setCancelable(false);
			alert_upload.hideCancelBtn();
		}
		alert_upload.show();

	}

	public String getFileName(String pathandname) {

		// The download always targets a file named "temp" under Configs.ckPath. Any earlier copy
		// is deleted first so the new download is written to a fresh file.
		File temp = new File(Configs.ckPath, "temp");

		if (temp.exists()) {

			temp.delete();

		}
		return temp.getAbsolutePath();

	}

	/**
	 * Ensures the app folder exists and holds the splash for at least 3 seconds before
	 * onPostExecute navigates, repeating the decision made in startActivity().
	 */
	class InitDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent i;

			// 判断是否是第一次使用
			if (Configs.getFirstUser(WelcomeActivity.this) == 0) {
				i = new Intent(WelcomeActivity.this, GuideActivity.class);
			} else {
				i = new Intent(WelcomeActivity.this, CkHomeWithTalkActivity.class);
				if (Configs.isLogin(WelcomeActivity.this)) {
					chatEngine.login();
				}
			}
			if (!isforce) {
				startActivity(i);
				finish();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			timeForAnimator = System.currentTimeMillis();

			try {

				File mFilesDir = new File(Configs.ckPath);

				// If the path exists as a plain file, that file is deleted so mkdirs can create
				// the folder in its place.
				if (!mFilesDir.isDirectory()) {

					if (mFilesDir.exists()) {

						mFilesDir.delete();

					}
					mFilesDir.mkdirs();
					LogInfo.LogOutE("创建文件夹", "**************" + Configs.ckPath);
				}

				// For example, if folder setup took 400 ms, the thread sleeps for 2600 ms, giving
				// 3000 ms in total.
				long elapsed = System.currentTimeMillis() - timeForAnimator;

				if (elapsed < 3000) {

					Thread.sleep(3000 - elapsed);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
	}

	/**
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void initView() {
		welcome_bg = (ImageView) findViewById(R.id.welcome_bg);
		welcome_bg.setImageDrawable(Utils.getImg(this, R.drawable.welcome_icon));
		// onClick has no matching case, so tapping the image or the button does nothing.
		welcome_bg.setOnClickListener(this);

		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		default:
			break;
		}
	}
}
