/*
 * Invitation screen that builds a personal share link from the stored user id and offers three
 * ways to use it: a share panel from SnsEngine, a contacts screen that receives the link as the
 * "url" extra, and copying the link text to the clipboard.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.pivot.BaseActivity;
import com.ck.sns.SnsEngine;
import com.ck.utils.Configs;
import com.ck.utils.Utils;

/**
 * 描述: 邀请好友
 */
public class InvitationActivity extends BaseActivity {
	private String share_url;
	private TextView copy_tv,share_agreement_tv;
	private ImageButton share_ib;
	private Button send_invitation_btn;
	private SnsEngine engine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitationfriend_layout);
		initTitle();
		// Users with an empty id get the suffix 0 in place of an id.
		if (!TextUtils.isEmpty(Configs.getUserModel().getId()))
			share_url = "http://share.app.example/share/" + Configs.getUserModel().getId();
		else
			share_url = "http://share.app.example/share/0";
		// share_url is set before initView, which shows it in copy_tv.
		initView();
		// Built with a null handler and initialised once here, before any share click uses it.
		engine = new SnsEngine(this, null);
		engine.init();
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("邀请好友");
		copy_tv = (TextView) findViewById(R.id.copy_tv);
		copy_tv.setOnClickListener(this);
		copy_tv.setText(share_url);
		share_agreement_tv = (TextView)findViewById(R.id.share_agreement_tv);
		share_agreement_tv.setOnClickListener(this);
		share_ib = (ImageButton) findViewById(R.id.share_ib);
		share_ib.setOnClickListener(this);
		send_invitation_btn = (Button) findViewById(R.id.send_invitation_btn);
		send_invitation_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.share_ib:
			// The share content is set right before the panel opens, so the panel always carries
			// the current link.
			engine.setShareContent(share_url);
			engine.showShareLayout();
			break;
		case R.id.send_invitation_btn:
			Intent intent = new Intent(InvitationActivity.this,
					ContactsActivity.class);
			intent.putExtra("url", share_url);
			startActivity(intent);
			break;
		// Copies the displayed text, which initView set to share_url.
		case R.id.copy_tv:
			Utils.copy(copy_tv.getText().toString(),InvitationActivity.this);
			showMyToast("已复制到剪切板");
			break;
		}
	}
}
