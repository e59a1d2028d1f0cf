/*
 * Runs phone-number registration as three steps on one screen: enter the number, then enter the
 * SMS code and a password, then a finished page with a go-home button. statusIndex picks which of
 * the three layouts is shown, and the Handler moves it forward on server replies 101 (code sent)
 * and 102 (registered). While on step 1, a Timer posts message 999 once a second, counting down
 * from 60 before another code can be requested. The register and commit buttons respond only while
 * their fields are non-empty; their background and click listener are swapped together.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.webdata.UserEngine;

import java.util.Timer;
import java.util.TimerTask;

public class RegisteredActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText username_et, pwd_et, code_et;
	private Button tohome_btn;
	private RelativeLayout title_bg;
	private Button register_btn, commit_btn;
	private LinearLayout regist_layout1, regist_layout2, regist_layout3;
	private TextView regist_num_tv, agreed_tv, seconds_tv;
	/**
	 * Ranges over 0 to 2 and indexes layouts, so the order of layouts must match the step order.
	 */
	private int statusIndex = 0;
	private UserEngine engine;
	private String username;
	private String pwd;
	private Timer timer;
	private MyTimerTask task;
	private int[] layouts = { R.id.regist_layout1, R.id.regist_layout2,
			R.id.regist_layout3 };
	/**
	 * A value of 60 means the countdown has not started; 0 means a new code may be requested.
	 */
	private int secondsLeft = 60;
	private int btn_status=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		initHandler();
		// The handler is built before the engine because the engine is given the handler reference
		// at construction.
		engine = new UserEngine(this, handler);
		initTitle();
		initView();
		timer = new Timer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the current step's layout whenever the screen returns.
		ChangeLayout();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:// 失败
					String error = (String) msg.obj;
					showMyToast(error);
					break;
				case 101:// 手机验证码
					statusIndex = 1;
					// The number has already passed the 11-digit check, so both substrings are in
					// range: "13812345678" becomes "138xxxx5678".
					String replaceNum = username.substring(0, 3) + "xxxx"
							+ username.substring(7, username.length());
					regist_num_tv.setText(replaceNum);
					Configs.hideSoftInputFromWindow(RegisteredActivity.this,
							username_et);
					// With statusIndex now 1 and secondsLeft still 60, ChangeLayout also starts
					// the countdown.
					ChangeLayout();
					break;
				case 102:// 手机号注册
					// On step 2, ChangeLayout hides the back button, so the user cannot return to
					// the code step once registered.
					statusIndex = 2;
					Configs.hideSoftInputFromWindow(RegisteredActivity.this,
							code_et);
					Configs.hideSoftInputFromWindow(RegisteredActivity.this,
							pwd_et);
					ChangeLayout();
					break;
				case 999:
					updataTime();
					break;
				}
			}
		};
	}

	/**
	 * Called on each 999 tick. At 1 it shows "0秒"; the next tick finds 0 and turns the label into
	 * the red, tappable resend link.
	 */
	private void updataTime() {
		if (secondsLeft > 0) {
			secondsLeft--;
			seconds_tv.setText(secondsLeft + "秒");
			seconds_tv.setTextColor(getResources().getColor(R.color.black));
			// Removing the listener makes taps on the label do nothing during the countdown.
			seconds_tv.setOnClickListener(null);
		} else {
			seconds_tv.setText("重新获取");
			seconds_tv.setTextColor(getResources().getColor(R.color.red_title));
			seconds_tv.setOnClickListener(this);
		}
	}

	private void ChangeLayout() {
		for (int i = 0; i < layouts.length; i++) {
			if (i == statusIndex) {
				findViewById(layouts[i]).setVisibility(View.VISIBLE);
			} else {
				findViewById(layouts[i]).setVisibility(View.GONE);
			}
		}
		if (statusIndex == 2) {
			left_btn.setVisibility(View.GONE);
		} else {
			left_btn.setVisibility(View.VISIBLE);
		}

		// The 60 check keeps a second task from starting when the user goes back and forward again
		// while a countdown is already under way.
		if (statusIndex == 1 && secondsLeft == 60) {
			StartTimer();
		}
	}

	/**
	 * Cancelling the old task first keeps a single task ticking. The first tick comes after one
	 * second, then one each second. After onDestroy sets timer to null, this does nothing.
	 */
	public void StartTimer() {
		if (timer != null) {
			if (task != null) {
				task.cancel();
			}
			task = new MyTimerTask();
			timer.schedule(task, 1000, 1000);
		}
	}

	private void changeButtonState(int btnId) {
		String name = username_et.getText().toString();
		String pwd = pwd_et.getText().toString();
		String code = code_et.getText().toString();
		if (btnId == R.id.register_btn) {
			if (TextUtils.isEmpty(name)) {
				register_btn.setBackgroundResource(R.drawable.gray_yuanjiao);
				register_btn.setOnClickListener(null);
			} else {
				register_btn.setBackgroundResource(R.drawable.backgroud_yuanjiao);
				register_btn.setOnClickListener(this);
			}
		} else if (btnId == R.id.commit_btn) {
			// Commit needs both the password and the code; either one empty turns the button gray
			// and removes its listener.
			if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(code)) {
				commit_btn.setBackgroundResource(R.drawable.gray_yuanjiao);
				commit_btn.setOnClickListener(null);
			} else {
				commit_btn.setBackgroundResource(R.drawable.backgroud_yuanjiao);
				commit_btn.setOnClickListener(this);
			}
		}
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("注册");
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		username_et = (EditText) findViewById(R.id.username_et);
		username_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				changeButtonState(R.id.register_btn);
			}

		});
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		pwd_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				changeButtonState(R.id.commit_btn);
			}
		});
		agreed_tv = (TextView) findViewById(R.id.agreed_tv);
		agreed_tv.setOnClickListener(this);
		register_btn = (Button) findViewById(R.id.register_btn);
		regist_layout1 = (LinearLayout) findViewById(R.id.regist_layout1);
		regist_layout2 = (LinearLayout) findViewById(R.id.regist_layout2);
		regist_layout3 = (LinearLayout) findViewById(R.id.regist_layout3);
		regist_num_tv = (TextView) findViewById(R.id.regist_num_tv);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);

		code_et = (EditText) findViewById(R.id.code_et);
		code_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				changeButtonState(R.id.commit_btn);
			}
		});
		// Like register_btn, commit_btn takes taps only once its fields are filled.
		changeButtonState(R.id.commit_btn);
		tohome_btn = (Button) findViewById(R.id.tohome_btn);
		tohome_btn.setOnClickListener(this);
		seconds_tv = (TextView) findViewById(R.id.seconds_tv);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		// java.util.Timer throws IllegalStateException when scheduling on a cancelled timer, and
		// the null here makes StartTimer skip scheduling instead.
		timer = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn:// 发通知验证码
			username = username_et.getText().toString();
			// 11 digits: a 1, then 3 to 9, then nine more digits.
			if (username.matches("[1][3-9]\\d{9}")) {
				engine.registerSms(username);
			} else {
				showMyToast("请输入正确的手机号");
			}
			break;
		case R.id.commit_btn:// 提交验证码

			hideSoftInputFromWindow(code_et);
			String code = code_et.getText().toString();
			// isNetWork comes from BaseActivity and is checked before any password validation.
			if (!isNetWork) {
				showMyToast("请确认您的网络顺畅后再尝试");
			} else {
				pwd = pwd_et.getText().toString();
				// The pattern allows only letters and digits and requires at least one of each.
				// "abcdef" fails here, while "abc12" passes but then fails the 6 to 16 length
				// check.
				if (!pwd.matches("^[a-zA-Z0-9]*(([a-zA-Z]+[0-9]+)|([0-9]+[a-zA-Z]+))[a-zA-Z0-9]*$")) {
					showMyToast("您的密码只能使用英文和数字");
				} else if (pwd.length() >= 6 && pwd.length() <= 16) {
					// username is the number saved when register_btn was tapped on step 0.
					engine.registerWithCode(username, pwd, code);
				} else {
					showMyToast("请确保您的密码长度在6-16位之间");
				}
			}
			break;
		case R.id.left_btn:// 返回
			// Back moves one step back through the layouts and leaves the activity only from step
			// 0.
			if (statusIndex == 0) {
				finish();
			} else {
				statusIndex--;
				ChangeLayout();
			}
			break;
		case R.id.agreed_tv:// 注册协议
			Intent agreement = new Intent(this,
					RegistrationAgreementActivity.class);
			startActivity(agreement);
			break;
		case R.id.tohome_btn:// 去主页
			Intent toHome = new Intent(this, CkHomeWithTalkActivity.class);
			startActivity(toHome);
			finish();
			break;
		case R.id.seconds_tv:
			if (secondsLeft == 0) {
				engine.registerSms(username);
				// The timer task is never cancelled here, so its next tick sees 60 and the
				// countdown starts over.
				secondsLeft = 60;
			}
			break;
		}
	}

	/**
	 * run() executes on the Timer's background thread, so it only posts a message. updataTime then
	 * runs on the thread whose Looper the Handler was created with, which is onCreate's thread.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// updataTime never lets secondsLeft drop below 0, so every run posts a tick until the task
			// is cancelled.
			if (secondsLeft >= 0) {
				Message message = new Message();
				message.what = 999;
				handler.sendMessage(message);
			}
		}
	}
}
