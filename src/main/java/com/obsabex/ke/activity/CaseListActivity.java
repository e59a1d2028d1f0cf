/*
 * Shows the user's investment cases and lets them add more. Each onResume asks
 * UserEngine.getInvests for the list. Message 109 replaces the contents of the shared list, then
 * initAdapter creates the CaseAdapter once and later only notifies it. Adding goes through
 * AddCaseActivity with request code 1090, and a returned case is appended locally right away.
 * Leaving by the title button or the back key goes through goBack, which stores the case count in
 * Configs.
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

import com.ck.adapter.CaseAdapter;
import com.ck.model.CaseModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.ck.webdata.UserEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人投资案例列表页面
 * 
 * **/
public class CaseListActivity extends BaseActivity {

	ListView case_lv;
	CaseAdapter adapter;
	UserEngine engine;
	/**
	 * The adapter keeps this same list instance, so the list is only cleared and refilled, never
	 * reassigned.
	 */
	List<CaseModel> list = new ArrayList<CaseModel>();
	Button add_btn;
	private TextView add_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caselist_layout);
		initTitle();
		initView();
		initHandler();
		engine = new UserEngine(this, handler);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, including after AddCaseActivity, so the server's
		// list replaces the locally appended case when 109 arrives.
		engine.getInvests();
	}

	/**
	 * 初始化handler
	 * **/
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 109:
					// The received cases go into the list the adapter holds; initAdapter then builds
					// or notifies it.
					list.clear();
					list.addAll((List<CaseModel>) msg.obj);
					LogInfo.LogOutE("initHandler", "109:" + list.size());
					initAdapter();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * 初始化adapter
	 * 
	 * **/
	private void initAdapter() {
		if (adapter == null) {
			adapter = new CaseAdapter(this, list);
			case_lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化view
	 * **/
	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("投资案例");

		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(this);

		case_lv = (ListView) findViewById(R.id.case_lv);
		case_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Switches on the result code, not the request code; 1090 is what AddCaseActivity sets
			// on success.
			switch (resultCode) {
			case 1090:
				CaseModel cm = data.getParcelableExtra("model");
				list.add(cm);
				initAdapter();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			goBack();
			break;
		case R.id.add_btn:
			Intent intent = new Intent(this, AddCaseActivity.class);
			startActivityForResult(intent, 1090);
			break;
		default:
			break;
		}
	}

	private void goBack() {
		// An empty list leaves the stored count unchanged; with three cases, 3 is stored.
		if (list.size() > 0) {
			Configs.setCase(this, list.size());
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			// Consumes the back key so the count is saved the same way as through the title
			// button.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
