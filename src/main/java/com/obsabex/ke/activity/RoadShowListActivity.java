package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ck.adapter.RoadShowListAdapter;
import com.ck.model.ActivityModel;
import com.ck.pivot.BaseActivity;
import com.ck.webdata.RoadShowEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 路演活动列表: 分页加载, 滑到底部时取下一页; 点击进入活动详情
 */
public class RoadShowListActivity extends BaseActivity {
	private static final int SIZE = 10;
	private ListView roadshow_lv;
	private RoadShowListAdapter adapter;
	private RoadShowEngine engine;
	private List<ActivityModel> models = new ArrayList<ActivityModel>();
	private int page = 1;
	private boolean isLoading, isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadshow_list_layout);
		initTitle();
		initView();
		initHandler();
		engine = new RoadShowEngine(this, handler);
		loadPage();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isLoading = false;
				switch (msg.what) {
				case 401:
					List<ActivityModel> list = (List<ActivityModel>) msg.obj;
					// 不满一页说明已到最后一页
					isEnd = list.size() < SIZE;
					page++;
					models.addAll(list);
					adapter.notifyDataSetChanged();
					break;
				case 1:
					showMyToast((String) msg.obj);
					break;
				}
			}
		};
	}

	private void loadPage() {
		if (isLoading || isEnd) {
			return;
		}
		isLoading = true;
		engine.getRoadShowList(page, SIZE);
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("路演活动");
		roadshow_lv = (ListView) findViewById(R.id.roadshow_lv);
		roadshow_lv.setCacheColorHint(0);
		adapter = new RoadShowListAdapter(this, models);
		roadshow_lv.setAdapter(adapter);
		roadshow_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 最后一行出现时加载下一页
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					loadPage();
				}
			}
		});
		roadshow_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RoadShowListActivity.this, RoadshowActivity.class);
				intent.putExtra("id", models.get(position).getId());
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
		}
	}
}
