/*
 * Shows the help layout under a title bar whose left button closes the screen; the help text
 * itself comes from the layout.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.view.View;

import com.ck.pivot.BaseActivity;

/**
 * 帮助: 标题栏和使用说明(字符串资源 help_text)
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		initTitle();
		left_btn.setOnClickListener(this);
		center_tv.setText("帮助");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}
}
