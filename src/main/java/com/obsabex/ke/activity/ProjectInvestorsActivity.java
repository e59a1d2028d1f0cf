/*
 * Shows, in a grid, the investors of the project passed in the "project" extra, and lets a
 * logged-in user join that project's group chat. onCreate sets up the views and the Handler, then
 * builds the ProjectEngine around that handler, so the engine's replies come back through
 * handleMessage. Each onResume asks for the investor list. Reply 310 refills the list the adapter
 * reads, 308 opens ChatActivity for the returned group id, and 1 shows an error toast. Tapping a
 * grid cell opens WebViewActivity with that investor's id.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ck.adapter.InvertorsGridViewAdapter;
import com.ck.chat.ChatActivity;
import com.ck.model.ProjectModel;
import com.ck.model.UserModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.webdata.ProjectEngine;

import java.util.ArrayList;
import java.util.List;

public class ProjectInvestorsActivity extends BaseActivity {
	private GridView investors_gv;
	private TextView cantoushuliang_tv;
	/**
	 * The same list object is given to the adapter, so replies change it in place; assigning a new
	 * list would leave the adapter showing the old one.
	 */
	private List<UserModel> investors;
	private ProjectModel model;
	private Button join_btn;
	private ProjectEngine engine;
	private InvertorsGridViewAdapter adapter;


	/**
	 * Starts with an empty list so investors is never null before the first 310 reply arrives.
	 */
	public ProjectInvestorsActivity() {
		super();
		investors = new ArrayList<UserModel>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.investors_list_layout);
		Intent intent = getIntent();
		if (intent != null) {
			model = intent.getParcelableExtra("project");
		}
		initTitle();
		initView();
		// The engine receives the handler reference when it is built, so the handler has to be
		// created first.
		initHandler();
		engine = new ProjectEngine(this, handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the screen, for example after login or chat, so the grid is
		// reloaded from the server each time.
		engine.getprojectInvestors(model.getId());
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
				// 310 delivers the investor list; it refills the adapter's list.
				case 310:
					investors.clear();
					// The 310 reply must carry a List<UserModel>; the unchecked cast fails at
					// runtime for any other payload.
					investors.addAll((List<UserModel>) msg.obj);
					initAdapter();
					break;
				case 308:
					// joined the project group: open the group chat
					String groupId = (String) msg.obj;
					Intent chatIntent = new Intent(
							ProjectInvestorsActivity.this,
							ChatActivity.class);
					chatIntent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					chatIntent.putExtra("projectName",
							model.getName());
					chatIntent.putExtra("groupId", groupId);
					startActivityForResult(chatIntent, 0);
					break;
				}
			}

		};
	}

	/**
	 * The adapter is created on the first reply and only notified on later ones, which works
	 * because it holds the same investors list.
	 */
	private void initAdapter() {
		if (adapter == null) {
			adapter = new InvertorsGridViewAdapter(investors,this);
			investors_gv.setAdapter(adapter);
		} else{
			adapter.notifyDataSetChanged();
		}
		// The count is the refreshed list size: three investors produce "共3人参与投资".
		cantoushuliang_tv.setText("共" + investors.size() + "人参与投资");
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("投资人列表");
		cantoushuliang_tv = (TextView) findViewById(R.id.cantoushuliang_tv);
		investors_gv = (GridView) findViewById(R.id.investors_gv);
		investors_gv.setCacheColorHint(Color.TRANSPARENT);
		investors_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent investorIntent = new Intent(ProjectInvestorsActivity.this,WebViewActivity.class);
				// The position indexes straight into investors, which is also the adapter's list,
				// so a tapped cell maps to the matching investor.
				investorIntent.putExtra("id", investors.get(position).getId());
				investorIntent.putExtra("type", "investor");
				startActivity(investorIntent);
			}
		});
		join_btn = (Button) findViewById(R.id.join_btn);
		join_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.join_btn:
			// A user who is not logged in goes to LoginActivity with request code 111. Otherwise
			// addToGroup runs, and its 308 reply opens the group chat.
			if (!Configs.isLogin(getApplicationContext())) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(intent, 111);
			} else{
				engine.addToGroup(model.getId());
			}
			
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}
}
