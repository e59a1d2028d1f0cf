/*
 * Signs the user up for the activity passed in the "model" extra. The name and phone typed into
 * the form are sent to RoadShowEngine.joinRoadShow. Reply 402 shows a success toast and closes the
 * screen, and reply 1 shows the error text.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ck.model.ActivityModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.LogInfo;
import com.ck.webdata.RoadShowEngine;

public class RegistrationActivity extends BaseActivity {
	private EditText username_et;
	private EditText phonenum_et;
	private Button commit_btn;
	private ActivityModel model;
	private RoadShowEngine engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_layout);
		model = getIntent().getParcelableExtra("model");
		// The extra is required: getId is called on it at once, and the id is used again when
		// submitting.
		LogInfo.LogOutE("model", "" + model.getId());
		initTitle();
		initView();
		initHandler();
		engine = new RoadShowEngine(this, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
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
				case 402:
					showMyToast("报名成功");
					finish();
					break;
				}
			}
		};
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("活动报名");
		username_et = (EditText) findViewById(R.id.username_et);
		phonenum_et = (EditText) findViewById(R.id.phonenum_et);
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
			String name = username_et.getText().toString();
			String phone = phonenum_et.getText().toString();
			// The fields go to the engine exactly as typed, with no local checks, so empty values
			// are left to the server to reject.
			engine.joinRoadShow(name, phone,model.getId());
			// The keyboard is hidden right after the request goes out, while the reply is still
			// pending.
			hidesoftKey(this);
			break;
		}

	}
}
