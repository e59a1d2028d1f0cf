/*
 * Shows a login form whose login button only becomes active once both the username and password
 * fields hold text, checks the input on tap, and hands it to a UserEngine built around this
 * activity's Handler. Replies come back through that handler: code 1 carries an error text that is
 * shown as a toast, and code 201 sets result code 111 for the caller and closes the screen. Links
 * under the form open the registration and forgotten-password screens.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.webdata.UserEngine;

public class LoginActivity extends BaseActivity {
	
	private EditText username_et,pwd_et;
	
	private Button login_btn;
	private TextView forgetpwd_tv,regist_tv;
	
	private RelativeLayout title_bg;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		initTitle();
		initView();
		// The handler must exist before the engine is constructed, because the engine is given the
		// handler reference at construction time.
		initHandler();
		engine = new UserEngine(this, handler);
	}
	
	private void initHandler()
    {
    	handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					
					String error = (String) msg.obj;
					showMyToast(error);
					
					break;
				// On this path, result 111 with an empty Intent is set before finish so that it
				// reaches the activity that started this one.
				case 201:
					Intent intent = new Intent();
					setResult(111, intent);
					LoginActivity.this.finish();
					break;
				default:
					break;
				}
				
			}
    		
    	};
    }
   
	private void initView()
	{
		left_btn.setOnClickListener(this);
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		
		center_tv.setText("登录");
		right_btn.setVisibility(View.GONE);
		
		// No click listener is set here, so the button does nothing until changeButtonState
		// attaches one after the user types.
		login_btn = (Button) findViewById(R.id.login_btn);
		
		
		forgetpwd_tv = (TextView) findViewById(R.id.forgetpwd_tv);
		forgetpwd_tv.setOnClickListener(this);
		
		username_et = (EditText) findViewById(R.id.username_et);
		username_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				changeButtonState();
				
			}
		});
		pwd_et = (EditText) findViewById(R.id.pwd_et);
		pwd_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				changeButtonState();
				
			}
		});
		
		regist_tv = (TextView) findViewById(R.id.regist_tv);
		regist_tv.setOnClickListener(this);
	}
	
	/**
	 * Runs after every edit of either field. If either field is empty, the button turns gray and
	 * its listener is removed, so taps are ignored. Once both fields hold text, the button gets
	 * the active background and this activity as its listener.
	 */
	private void changeButtonState()
	{
		String name = username_et.getText().toString();
		String pwd = pwd_et.getText().toString();
		if(TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd))
		{
			login_btn.setBackgroundResource(R.drawable.gray_yuanjiao);
			login_btn.setOnClickListener(null);
		}
		else
		{
			login_btn.setBackgroundResource(R.drawable.backgroud_yuanjiao);
			login_btn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_btn:
			LoginActivity.this.finish();
			break;
		case R.id.login_btn:
			String username = username_et.getText().toString();
			String pwd = pwd_et.getText().toString();
			if(0 == username.length())
			{
				Toast.makeText(getApplication(), "您还没有填写用户名", Toast.LENGTH_SHORT).show();
				break;
			}
			// The check is inclusive at both ends: a 5-character password shows the range toast,
			// while 6 or 16 characters go on to the login call.
			if(pwd.length()<6 || pwd.length()>16)
			{
				Toast.makeText(getApplication(), "请输入6-16位密码", Toast.LENGTH_SHORT).show();
				break;
			}
			engine.login(username, pwd);
			// The keyboard is hidden for both fields after the request is sent, whichever field
			// had focus.
			Configs.hideSoftInputFromWindow(this, username_et);
			Configs.hideSoftInputFromWindow(this, pwd_et);
			break;
		case R.id.regist_tv:
			intent = new Intent(this,RegisteredActivity.class);
			startActivity(intent);
			break;
		case R.id.forgetpwd_tv:
			intent = new Intent(this,ForgetPwdActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
	private UserEngine engine;
	
	private int index = 0;


}
