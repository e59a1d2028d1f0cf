/*
 * Shows the list fetched by ProjectEngine.getMyInvest. The request is made again on every
 * onResume, and its answer reaches the handler under 318, replacing the list's contents. A tap on
 * a row opens ProjectDetailsActivity with that project's id. Message 1 carries a text shown as a
 * toast.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ck.adapter.MyInvestAdatper;
import com.ck.model.ProjectModel;
import com.ck.pivot.BaseActivity;
import com.ck.webdata.ProjectEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的投资
 */
public class MyInvestmentActivity extends BaseActivity {

	private ListView invest_lv;
	private MyInvestAdatper adapter;
	// MyInvestAdatper keeps this list by reference, so each answer refills it
	private List<ProjectModel> investList = new ArrayList<ProjectModel>();
	private ProjectEngine engine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_title_layout);
		initTitle();
		initView();
		// initHandler must run before the engine is built, because the engine is handed the
		// handler field as it stands at that moment.
		initHandler();
		engine = new ProjectEngine(this, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on each resume also covers the first load, right after onCreate, and refreshes
		// the list on return from a detail screen.
		engine.getMyInvest();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					showMyToast((String) msg.obj);
					break;
				case 318:// 我的投资列表
					// The click listener indexes investList, so a row and its position only match
					// while the adapter and the listener share this one list object.
					investList.clear();
					investList.addAll((List<ProjectModel>) msg.obj);
					// The adapter is made on the first answer only; later answers just notify it.
					if (adapter == null) {
						adapter = new MyInvestAdatper(investList, MyInvestmentActivity.this);
						invest_lv.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("我的投资");
		invest_lv = (ListView) findViewById(R.id.lv);
		invest_lv.setCacheColorHint(Color.TRANSPARENT);
		invest_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyInvestmentActivity.this, ProjectDetailsActivity.class);
				intent.putExtra("id", investList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
