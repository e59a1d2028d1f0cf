/*
 * Collects one work-experience entry (company, title, start and end month) and submits it with
 * UserEngine.addJob. A single year-month picker serves both date rows. onClick stores the target
 * TextView as the picker's tag, and setTimeText writes the chosen month back into it. The engine
 * replies through the handler: message 1 carries an error string to show, and 112 returns the
 * submitted model as the "model" extra with result code 1100 and closes.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePopupWindow;
import com.ck.model.JobsModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.LogInfo;
import com.ck.webdata.UserEngine;

import java.util.Date;

/**
 * 添加工作经历页面
 * **/
public class AddWorkActivity extends BaseActivity {
	private EditText company_name_et;
	private EditText work_title_et;
	private LinearLayout start_layout;
	private LinearLayout end_layout;
	private Button next_btn;
	private TimePopupWindow pwTime;
	private TextView start_tv;
	private TextView end_tv;
	private UserEngine engine;
	/**
	 * Replaced with a new JobsModel on each submit, so the handler returns the model from the
	 * latest request.
	 */
	JobsModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_work_layout);
		initTitle();
		intiView();
		initHandler();
		// Created after initHandler so the engine holds the handler assigned there.
		engine = new UserEngine(this, handler);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					String error = (String) msg.obj;
					showMyToast(error);
					break;
				case 112:
					showMyToast("添加工作经历成功");
					Intent intent = new Intent();
					intent.putExtra("model", model);
					setResult(1100, intent);

					finish();
					break;

				default:
					break;
				}
			}
		};

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void intiView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("添加工作经历");
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
		company_name_et = (EditText) findViewById(R.id.company_name_et);
		work_title_et = (EditText) findViewById(R.id.work_title_et);
		start_layout = (LinearLayout) findViewById(R.id.start_layout);
		start_layout.setOnClickListener(this);
		end_layout = (LinearLayout) findViewById(R.id.end_layout);
		end_layout.setOnClickListener(this);
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				setTimeText(getTimeYM(date));
			}
		});
		start_tv = (TextView) findViewById(R.id.start_tv);
		end_tv = (TextView) findViewById(R.id.end_tv);
	}

	/**
	 * 将选中的时间写入打开时间选择器的那个TextView
	 * **/
	private void setTimeText(String date_s) {
		// The tag is set in onClick before any date can be picked, so it holds start_tv or end_tv
		// depending on which row was tapped.
		TextView tv = (TextView) pwTime.getTag();
		tv.setText(date_s);
	}

	@Override
	public void onClick(View v) {
		hidesoftKey(this);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.start_layout:
			pwTime.showAtLocation(start_tv, Gravity.BOTTOM, 0, 0, new Date());
			// The tag is set after showing, which still comes before the user's choice; tapping
			// the end row later points the shared picker at end_tv.
			pwTime.setTag(start_tv);
			break;
		case R.id.end_layout:
			pwTime.showAtLocation(end_tv, Gravity.BOTTOM, 0, 0, new Date());
			pwTime.setTag(end_tv);
			break;

		case R.id.next_btn:
			model = new JobsModel();
			String name = company_name_et.getText().toString();
			String title = work_title_et.getText().toString();
			String start = start_tv.getText().toString();
			String end = end_tv.getText().toString();
			// Writes all four values to the log before sending.
			LogInfo.LogOutE("onClick", "name:" + name + "\ntitle:" + title
					+ "\nstart:" + start + "\nend:" + end);
			model.setName(name);
			model.setTitle(title);
			model.setStart(start);
			model.setEnd(end);
			engine.addJob(model);
			break;
		default:
			break;
		}
	}
}
