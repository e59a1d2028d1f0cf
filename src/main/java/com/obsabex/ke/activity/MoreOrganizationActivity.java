package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ck.adapter.OrganizationAdapter;
import com.ck.model.LeaderModel;
import com.ck.pivot.BaseActivity;
import com.ck.webdata.ProjectEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多机构: 分页加载, 滑到底部时取下一页; 点击打开机构页面
 */
public class MoreOrganizationActivity extends BaseActivity {
	private static final int SIZE = 10;
	private ListView more_lv;
	private OrganizationAdapter adapter;
	private ProjectEngine engine;
	private List<LeaderModel> models = new ArrayList<LeaderModel>();
	private int page = 1;
	private boolean isLoading, isEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_list_layout);
		initTitle();
		initView();
		initHandler();
		engine = new ProjectEngine(this, handler);
		loadPage();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				isLoading = false;
				switch (msg.what) {
				case 314:
					List<LeaderModel> list = (List<LeaderModel>) msg.obj;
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
		engine.getGroups(page, SIZE);
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("更多机构");
		more_lv = (ListView) findViewById(R.id.more_lv);
		more_lv.setCacheColorHint(0);
		adapter = new OrganizationAdapter(models, this);
		more_lv.setAdapter(adapter);
		more_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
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
		more_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MoreOrganizationActivity.this, WebViewActivity.class);
				intent.putExtra("id", models.get(position).getId());
				intent.putExtra("type", "group");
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
