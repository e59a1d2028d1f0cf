/*
 * Shows the about screen under the title bar; the left title button closes it. The version text is
 * built from Configs' app version name.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_layout);
		initTitle();
		left_btn.setOnClickListener(this);
		center_tv.setText("关于我们");
		TextView version_tv = (TextView) findViewById(R.id.version_tv);
		version_tv.setText("版本号:" + Configs.getAppVersionName(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left_btn) {
			finish();
		}
	}
}
