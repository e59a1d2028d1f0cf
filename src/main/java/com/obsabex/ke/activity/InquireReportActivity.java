/*
 * Collects an inquiry report for one project and submits it. The user picks the survey date from a
 * year-month-day popup and types the company address and a summary. The commit button checks the
 * three fields in order before handing them to ProjectEngine. The engine's reply comes back
 * through the handler, which shows a success toast for message 320 or the error string for message
 * 1.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.obsabex.ke.R;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Utils;
import com.ck.webdata.ProjectEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * 描述: 提交背调报告
 */
public class InquireReportActivity extends BaseActivity {
	String projectId;
	TextView report_tips_tv;
	EditText report_time_tv, report_address_et,
			introduction_et;
	Button commit_btn;
	TimePopupWindow pwTime;
	Date reportData;
	ProjectEngine engine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquire_report_layout);
		// Project id from the launching intent, passed unchanged to submitInquiry.
		projectId = getIntent().getStringExtra("id");
		initTitle();
		initView();
		initHandler();
		engine = new ProjectEngine(this, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Success only shows a toast; the screen stays open.
				case 320:
					showMyToast("已提交背调报告");
					break;
				case 1:
					String error = (String)msg.obj;
					showMyToast(error);
					break;
				}
			}

		};
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("背调报告");
		right_btn.setVisibility(View.GONE);

		report_tips_tv = (TextView) findViewById(R.id.report_tips_tv);
		// The tip is HTML so part of it renders in red.
		String htmlStr = "请上传详细背调文件至<font color='red'>report@mail.example</font>邮件名称为 XX项目北调报告";
		report_tips_tv.setText(Html.fromHtml(htmlStr));
		report_time_tv = (EditText) findViewById(R.id.report_time_tv);
		report_time_tv.setOnClickListener(this);
		report_address_et = (EditText) findViewById(R.id.report_address_et);
		commit_btn = (Button) findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		introduction_et = (EditText) findViewById(R.id.introduction_et);
		// The popup writes the formatted date into the field and keeps the chosen Date in
		// reportData, which is what gets submitted, not the field's text.
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		// 时间选择后回调
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				report_time_tv.setText(getTime(date));
				reportData = date;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.report_time_tv:
			// Opens the picker at the bottom of the screen, starting at today's date.
			pwTime.showAtLocation(report_time_tv, Gravity.BOTTOM, 0, 0, new Date());
			break;
		case R.id.commit_btn:
			// Checks run in the order date, address, summary; the first empty field gets a toast
			// and stops the submit.
			if (report_time_tv.getText().toString().length() == 0) {
				showMyToast("请填写调查时间");
				return;
			} else if (report_address_et.getText().toString().length() == 0) {
				showMyToast("请填写调查公司地址");
				return;
			}  else if (introduction_et.getText().toString().length() == 0) {
				showMyToast("请填写背调概要");
				return;
			}
			// The picked Date is turned into a number by Utils.fromTime and narrowed to int for
			// the request.
			long time= Utils.fromTime(reportData);
			String address = report_address_et.getText().toString();
			String conclude = introduction_et.getText().toString();
			engine.submitInquiry(projectId,(int)time,address,conclude);
			break;
		}
	}

}
