/*
 * Displays the account security screen. It shows the bound mobile number from the cached user
 * model and links to identity verification and to password change. Only the password change path
 * checks for a login first and sends the user to LoginActivity otherwise.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.model.UserModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;

public class SafeCenterActivity extends BaseActivity {
	RelativeLayout changepwd_layout;
	private TextView phonenum_tv,bangding_tv;
	 LinearLayout namecheck_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safe_layout);
		initTitle();
		initView();
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("安全中心");

		namecheck_layout = (LinearLayout) findViewById(R.id.namecheck_layout);
		namecheck_layout.setOnClickListener(this);

		changepwd_layout = (RelativeLayout) findViewById(R.id.changepwd_layout);
		changepwd_layout.setOnClickListener(this);

		phonenum_tv = (TextView) findViewById(R.id.phonenum_tv);
		bangding_tv = (TextView)findViewById(R.id.bangding_tv);
		
		UserModel m = Configs.getUserModel();
		// With no cached user, the phone and binding labels keep whatever text the layout gives
		// them.
		if (m != null) {
			phonenum_tv.setText(m.getBindMobile());
			bangding_tv.setText("已绑定");
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left_btn:// 返回
			finish();
			break;
		case R.id.namecheck_layout:// 实名验证

			// No login check here, unlike the password change below.
			Intent mIntent = new Intent(this, MyIdentityActivity.class);
			startActivity(mIntent);

			break;
		case R.id.changepwd_layout:// 修改密码
			if (!Configs.isLogin(this)) {
				showMyToast("请先登录");
				Intent mi = new Intent(this, LoginActivity.class);
				startActivityForResult(mi, 111);

			} else {
				// Reuses mIntent from the namecheck case, since a local declared in a switch block
				// is in scope in every later case.
				mIntent = new Intent(this, ChangePwdActivity.class);
				startActivity(mIntent);
			}

			break;
		}
	}

}
