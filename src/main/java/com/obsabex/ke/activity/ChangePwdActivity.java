/*
 * Changes the login password: the new password is checked locally, then the old and new passwords
 * are sent with UserEngine.changePwd. The reply comes to the handler, where message 1 shows an
 * error string and message 114 shows success and closes the screen.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ck.pivot.BaseActivity;
import com.ck.webdata.UserEngine;

/**
 * 修改登陆密码
 * 
 * */
public class ChangePwdActivity extends BaseActivity {

	EditText oldpwd_et;
	EditText newpwd_et;
	EditText confirmpwd_et;
	Button commit_btn;
	UserEngine engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd_layout);
		initTitle();
		initView();
		initHandler();

		engine = new UserEngine(this, handler);
	}

	/**
	 * 初始化handler
	 * 
	 * **/
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					String error = (String) msg.obj;
					showMyToast(error);
					break;
				case 114:
					showMyToast("修改成功");
					finish();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * 初始化view
	 * 
	 * */
	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("修改登录密码");
		oldpwd_et = (EditText) findViewById(R.id.oldpwd_et);
		newpwd_et = (EditText) findViewById(R.id.newpwd_et);
		confirmpwd_et = (EditText) findViewById(R.id.confirmpwd_et);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.commit_btn:
			String old = oldpwd_et.getText().toString();

			String newPwd = newpwd_et.getText().toString();

			String confirmpwd = confirmpwd_et.getText().toString();

			// Accepts only ASCII letters and digits and needs at least one of each: "abc123"
			// passes, while "abcdef" and "abc_12" fail.
			if (!newPwd.matches("^[a-zA-Z0-9]*(([a-zA-Z]+[0-9]+)|([0-9]+[a-zA-Z]+))[a-zA-Z0-9]*$")) {
				showMyToast("您的密码只能使用英文和数字");
				break;
			}

			// Checked after the pattern, so "a1" gets the length message; lengths of exactly 6 and
			// 16 are both allowed.
			if (newPwd.length() < 6 || newPwd.length() > 16) {
				showMyToast("请确保您的密码长度在6-16位之间");
				break;
			}
			if (!newPwd.equals(confirmpwd)) {
				showMyToast("两次密码输入不一样");
				break;
			}
			// The old password is sent without any local check, even when empty.
			engine.changePwd(old, newPwd);

			break;
		default:
			break;
		}
	}

}
