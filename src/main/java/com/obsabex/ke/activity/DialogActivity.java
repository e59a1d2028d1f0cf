/*
 * Shows the inquirer notice layout and finishes when its close button is tapped; clicks on any
 * other view do nothing.
 */
package com.obsabex.ke.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * 描述: 背调人认证须知 (对话框样式, 进入背调人认证时弹出)
 */
public class DialogActivity extends Activity implements View.OnClickListener {
	Button close_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquirer_notice_dialog);
		close_btn = (Button) findViewById(R.id.close_btn);
		close_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_btn:
			finish();
			break;
		}
	}
}
