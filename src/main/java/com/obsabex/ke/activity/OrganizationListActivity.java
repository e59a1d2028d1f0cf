/*
 * Shows a grid of organizations and a list of investors on one screen. Tapping an item opens
 * WebViewActivity with that item's id and a type tag. Each onResume asks ProjectEngine for all
 * data, and the replies come back as handler messages 311 and 312. Each reply refills its backing
 * list in place and then attaches or refreshes the matching adapter. The names cross over:
 * leaderModelList feeds the grid through OrganizationAdapter, and userModelList feeds the list
 * through LeaderAdapter.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ck.adapter.LeaderAdapter;
import com.ck.adapter.OrganizationAdapter;
import com.ck.model.LeaderModel;
import com.ck.model.UserModel;
import com.ck.pivot.BaseActivity;
import com.ck.webdata.ProjectEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists investors and featured organizations. Both lists are fetched again on every resume, and
 * tapping an item opens it in WebViewActivity.
 */
public class OrganizationListActivity extends BaseActivity{
	private LinearLayout jigou_more,touzi_more;
	private ListView leaders_lv;//投资人
	private GridView organization_gv;//卓越机构
	private LeaderAdapter leaderAdapter;
	private OrganizationAdapter organizationAdapter;
	private ProjectEngine engine;
	/**
	 * Each list is handed to its adapter once and is afterwards only cleared and refilled, never
	 * reassigned, so the adapter keeps reading the current data.
	 */
	private List<LeaderModel> leaderModelList = new ArrayList<LeaderModel>();
	private List<UserModel> userModelList = new ArrayList<UserModel>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.organization_list_layout);
		initTitle();
		initView();
		initHandler();
		// The engine gets the handler built by initHandler just above, so that call has to come
		// first for replies to reach handleMessage.
		engine = new ProjectEngine(this,handler);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, the first one included, so returning from a detail page reloads
		// both collections.
		engine.getOrganizationAll();
	}
	
	private void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 311:
					// Refilling in place keeps the list object the adapter already holds. The cast
					// is unchecked, so a wrong element type in msg.obj only fails later, when the
					// adapter reads an item.
					leaderModelList.clear();
					leaderModelList.addAll((List<LeaderModel>) msg.obj);
					initLeaderAdapter();
					break;
				case 312:
					userModelList.clear();
					userModelList.addAll((List<UserModel>) msg.obj);
					initUserModelAdapter();
					break;
				default:
					break;
				}
			}
		};
	}
	
	private void initView(){
		left_btn.setOnClickListener(this);
		center_tv.setText("投资机构");
		right_btn.setVisibility(View.GONE);
		jigou_more = (LinearLayout)findViewById(R.id.jigou_more);
		jigou_more.setOnClickListener(this);
		touzi_more = (LinearLayout)findViewById(R.id.touzi_more);
		touzi_more.setOnClickListener(this);
		
		leaders_lv = (ListView)findViewById(R.id.leaders_lv);
		leaders_lv.setCacheColorHint(Color.TRANSPARENT);
		leaders_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrganizationListActivity.this,WebViewActivity.class);
				// The position indexes userModelList because this list view is backed by the
				// LeaderAdapter built on that list; "investor" tells WebViewActivity what the id
				// refers to.
				intent.putExtra("id", userModelList.get(position).getId());
				intent.putExtra("type", "investor");
				startActivity(intent);
			}
		});
		organization_gv = (GridView)findViewById(R.id.organization_gv);
		organization_gv.setCacheColorHint(Color.TRANSPARENT);
		organization_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(OrganizationListActivity.this,WebViewActivity.class);
				// The position indexes leaderModelList, the list behind OrganizationAdapter in
				// this grid, and the id is sent with type "group".
				intent.putExtra("id", leaderModelList.get(position).getId());
				intent.putExtra("type", "group");
				startActivity(intent);
			}
		});
	}
	private void initUserModelAdapter(){
		// The first reply creates and attaches the adapter, and later replies only notify it,
		// which relies on the shared list having been refilled.
		if (leaderAdapter == null) {
			leaderAdapter = new LeaderAdapter(userModelList, this);
			leaders_lv.setAdapter(leaderAdapter);
		} else {
			leaderAdapter.notifyDataSetChanged();
		}
	}
	private void initLeaderAdapter(){
		if (organizationAdapter == null) {
			organizationAdapter = new OrganizationAdapter(leaderModelList, this);
			organization_gv.setAdapter(organizationAdapter);
		} else {
			organizationAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jigou_more://更多机构
			Intent intent = new Intent(this,MoreOrganizationActivity.class);
			startActivity(intent);
			break;
		case R.id.touzi_more://更多投资者
			intent = new Intent(this,MoreInvestorsActivity.class);
			startActivity(intent);
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}
}
