/*
 * Runs a two-step password reset: first a phone number is sent to request an SMS code, then the
 * code and a new password are submitted. state picks the step. Reply 115 moves it from 0 to 1,
 * masks the number and swaps the layouts, which also starts a one-second countdown. MyTimerTask
 * posts message 999 from the timer thread, and updataTime on the main thread counts secondsLeft
 * down and re-arms the resend link at zero. The shared submit button is greyed by
 * changeButtonState and routed by onClick to getCode or changePwd according to state.
 */
package com.obsabex.ke.activity;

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
import android.widget.TextView;

import com.ck.pivot.BaseActivity;
import com.ck.webdata.UserEngine;
import com.obsabex.ke.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 找回密码
 * 
 * 默认为输入手机号界面
 */
public class ForgetPwdActivity extends BaseActivity {

	private EditText forget_phonenum_et;
	private EditText code_et;
	private EditText forget_newpwd_et;
	private TextView seconds_tv;
	private TextView regist_num_tv;
	private Button forget_commit_btn;

	private LinearLayout phonenum_layout;
	private LinearLayout pwd_check_layout;

	private UserEngine userEngine;
	private MyTimerTask task;
	private Timer timer;

	/**
	 * 0 is the phone-number step and 1 the code-and-password step; only message 115 changes it.
	 */
	private int state = 0;
	/**
	 * Set by getCode and reused by resend and findPwd, so later requests use the number accepted
	 * at step one, not the field's current text.
	 */
	private String username;

	/**
	 * 60 means the countdown has not started or was just reset by a resend; at 0 the resend link
	 * is active.
	 */
	private int secondsLeft=60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgetpwd_layout);
		initTitle();
		initView();
		initHandler();
		userEngine=new UserEngine(this, handler);
		timer=new Timer();
	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 115:
					state = 1;
					// For an 11-digit number such as 13812345678 this keeps the first three and
					// last four digits, giving "138xxxx5678"; it relies on the length check in
					// getCode.
					String replaceNum = username.substring(0, 3) + "xxxx"
							+ username.substring(7, username.length());
					regist_num_tv.setText(replaceNum);
					hidesoftKey(ForgetPwdActivity.this);
					ChangeLayout();
					break;
				case 116:
					showMyToast("密码重置成功");
					finish();
					break;
				case 999:
					updataTime();
					break;
				default:
					break;
				}
			}

		};
	}

	// 开启相隔1s的任务
	public void StartTimer() {
		if (timer != null) {
			if (task != null) {
				// Cancelling the previous task first leaves only one task ticking, so a restart
				// does not make the seconds fall twice per second.
				task.cancel();
			}
			task = new MyTimerTask();
			// First tick after one second, then one every second, run on the Timer's own thread.
			timer.schedule(task, 1000, 1000);
		}
	}

	private void ChangeLayout() {
		if (state == 0) {
			phonenum_layout.setVisibility(View.VISIBLE);
			pwd_check_layout.setVisibility(View.GONE);
		} else {
			phonenum_layout.setVisibility(View.GONE);
			pwd_check_layout.setVisibility(View.VISIBLE);
			// On step two the button is greyed and without its listener until both code and
			// password are typed.
			changeButtonState();
		}
		// The secondsLeft==60 check keeps onResume() from starting a second countdown while one is
		// already running.
		if(state==1&&secondsLeft==60){
			StartTimer();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the layout that matches state each time the screen returns to the foreground.
		ChangeLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown's ticks once the screen is gone.
		timer.cancel();
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("手机号验证");
		forget_commit_btn = (Button) findViewById(R.id.forget_commit_btn);
		forget_commit_btn.setOnClickListener(this);
		forget_phonenum_et = (EditText) findViewById(R.id.forget_phonenum_et);
		forget_phonenum_et.addTextChangedListener(new TextWatcher() {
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
				changeButtonState();
			}
		});
		regist_num_tv = (TextView) findViewById(R.id.regist_num_tv);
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
				changeButtonState();
			}
		});
		forget_newpwd_et = (EditText) findViewById(R.id.forget_newpwd_et);
		forget_newpwd_et.addTextChangedListener(new TextWatcher() {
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
				changeButtonState();
			}
		});
		seconds_tv = (TextView) findViewById(R.id.seconds_tv);
		seconds_tv.setOnClickListener(this);
		phonenum_layout = (LinearLayout) findViewById(R.id.phonenum_layout);
		pwd_check_layout = (LinearLayout) findViewById(R.id.pwd_check_layout);
	}

	/**
	 * Called from all three text watchers and from ChangeLayout. Watchers on hidden fields also
	 * fire, so state decides which step's fields are checked. Removing the listener, rather than
	 * disabling the button, makes taps on the grey button do nothing.
	 */
	private void changeButtonState() {
		if (state == 0) {
			String num = forget_phonenum_et.getText().toString();
			if (!TextUtils.isEmpty(num)) {
				forget_commit_btn
						.setBackgroundResource(R.drawable.backgroud_yuanjiao);
				forget_commit_btn.setOnClickListener(this);
			} else {
				forget_commit_btn
						.setBackgroundResource(R.drawable.gray_yuanjiao);
				forget_commit_btn.setOnClickListener(null);
			}
		} else {
			String code = code_et.getText().toString();
			String newPwd = forget_newpwd_et.getText().toString();
			if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(newPwd)) {
				forget_commit_btn
						.setBackgroundResource(R.drawable.backgroud_yuanjiao);
				forget_commit_btn.setOnClickListener(this);
			} else {
				forget_commit_btn
						.setBackgroundResource(R.drawable.gray_yuanjiao);
				forget_commit_btn.setOnClickListener(null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.seconds_tv:
			// The link only responds at 0 because updataTime drops its listener while counting.
			// Resetting to 60 lets the task that is still running resume the countdown: the next
			// tick shows "59秒".
			if(secondsLeft==0){
				userEngine.findPwdSms(username);
				secondsLeft=60;
			}
	
			break;
		case R.id.forget_commit_btn:
			if (state == 0) {
				getCode();
			} else {
				changePwd();
			}
			break;
		default:
			break;
		}
	}
	
	private void updataTime(){
		// Each tick subtracts one, so 60 becomes 59 and "59秒" is shown. At 0 the resend text and
		// listener are set again on every tick.
		if(secondsLeft>0){
			secondsLeft-=1;
			seconds_tv.setText(secondsLeft +"秒");
			seconds_tv.setOnClickListener(null);
		}else {
			seconds_tv.setText("重新获取");
			seconds_tv.setTextColor(getResources().getColor(R.color.red_title));
			seconds_tv.setOnClickListener(this);
		}
		
		
	}

	private void changePwd() {
		String code = code_et.getText().toString();
		if (TextUtils.isEmpty(code)) {
			showMyToast("请输入您手机收到的验证码");
			return;
		}

		String pwd = forget_newpwd_et.getText().toString();
		// Only ASCII letters and digits are accepted, and at least one of each is needed: "abc123"
		// passes, while "abcdef" and "123456" fail.
		if (!pwd.matches("^[a-zA-Z0-9]*(([a-zA-Z]+[0-9]+)|([0-9]+[a-zA-Z]+))[a-zA-Z0-9]*$")) {
			showMyToast("您的密码只能使用英文和数字");
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			showMyToast("请确保您的密码长度在6-16位之间");
		} else {
			userEngine.findPwd(username, pwd, code);
		}

	}

	private void getCode() {
		// Kept in the field for the resend link and for findPwd at step two.
		username = forget_phonenum_et.getText().toString();
		// 11 digits starting with 1 followed by 3 to 9, e.g. 13812345678; the masking on 115
		// depends on this length.
		if (!username.matches("[1][3-9]\\d{9}")) {
			showMyToast( "请输入正确的手机号");
		} else {
			userEngine.findPwdSms(username);
		}

	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// secondsLeft is never decremented below 0, so the task keeps posting ticks for as long as
			// it runs.
			if(secondsLeft>=0){
				// Only posts a message, because this runs on the Timer thread and the view changes
				// must happen in the handler on the main thread.
				Message message=new Message();
				message.what=999;
				handler.sendMessage(message);
			}
		}

	}
}
