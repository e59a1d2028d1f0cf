/*
 * Shows the registration service agreement from a static layout; the only interaction handled is
 * the title bar's back button, which finishes the screen.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ck.pivot.BaseActivity;

public class RegistrationAgreementActivity extends BaseActivity {
	private TextView regist_agreement_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_agreement_layout);
		initTitle();
		initView();
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("用户注册服务协议");

		regist_agreement_tv = (TextView) findViewById(R.id.regist_agreement_tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		}
	}
}
