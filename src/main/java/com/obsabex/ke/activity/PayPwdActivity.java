/*
 * Shows the pay-password screen, sets its title and registers this activity as the back button's
 * click listener, though onClick handles no view.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.view.View;

import com.ck.pivot.BaseActivity;

public class PayPwdActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paypwd_layout);
		initTitle();
		initView();
	}
	private void initView(){
		left_btn.setOnClickListener(this);
		center_tv.setText("支付密码");
	}
	@Override
	public void onClick(View view) {
	}
}
