/*
 * Shows the user's work-experience entries and lets the user add more. Each onResume asks
 * UserEngine for the jobs; message 110 replaces the contents of the list the adapter holds and
 * refreshes the view. An entry returned from AddWorkActivity with result code 1100 is appended to
 * the list. Leaving through the back key or the left button records the entry count in Configs,
 * when there is at least one entry, and then finishes.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.adapter.WorkAdatper;
import com.ck.model.JobsModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.ck.webdata.UserEngine;

import java.util.ArrayList;
import java.util.List;

public class WorkExperienceActivity extends BaseActivity {
	ListView work_lv;
	Button add_btn;
	WorkAdatper adatper;

	UserEngine engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.worklist_layout);
		initTitle();
		initView();
		initHandler();
		engine = new UserEngine(this, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs after returning from AddWorkActivity too, so a locally appended entry is
		// replaced by the server list once message 110 arrives.
		engine.getjobs();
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

				case 110:
					// The loaded jobs go into the list the adapter holds
					list.clear();
					list.addAll((List<JobsModel>) msg.obj);
					LogInfo.LogOutE("WorkExperienceActivity", "size:"
							+ list.size());
					initAdapter();
					break;
				}

			}

		};
	}

	/**
	 * The adapter holds this same instance, so the list is always changed in place and never
	 * reassigned.
	 */
	List<JobsModel> list = new ArrayList<JobsModel>();

	/**
	 * The adapter is created on first use; later calls only tell it that the data changed.
	 */
	private void initAdapter() {
		if (adatper == null) {
			adatper = new WorkAdatper(this, list);
			work_lv.setAdapter(adatper);
		} else {
			adatper.notifyDataSetChanged();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled add returns no intent, so nothing is appended.
		if (data == null) {
			return;
		}
		switch (resultCode) {
		// The switch uses the result code, not the request code. AddWorkActivity must return 1100
		// for its model to be added.
		case 1100:
			JobsModel jm = data.getParcelableExtra("model");
			list.add(jm);
			initAdapter();
			break;
		default:
			break;
		}

	}

	private TextView add_tv;

	private void initView() {
		left_btn.setOnClickListener(this);

		center_tv.setText("工作经历");
		work_lv = (ListView) findViewById(R.id.work_lv);
		work_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

			}
		});

		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(this);
	}

	private void goBack() {
		// An empty list leaves the previously stored count unchanged.
		if (list.size() > 0) {
			Configs.setWork(this, list.size());
		}

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		// The back key always goes through goBack() and is reported as handled.
		case KeyEvent.KEYCODE_BACK:
			goBack();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_btn:
			goBack();
			break;
		case R.id.add_btn:
			Intent intent = new Intent(this, AddWorkActivity.class);
			startActivityForResult(intent, 1100);
			break;
		}

	}
}
