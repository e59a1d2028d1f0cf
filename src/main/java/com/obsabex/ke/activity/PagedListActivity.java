/*
 * Base for paged lists. A subclass names the title, the message number of its answers, how to
 * request a page, the row adapter and the screen a row opens. onCreate builds the views, then the
 * handler, then asks for page 1. Each answer appends to the shared models list and advances page.
 * Scrolling to the last row asks for the next page unless a request is pending or the last answer
 * was short.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ck.pivot.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表(更多机构, 更多投资人, 路演活动): 滑到底部时取下一页; 点击一行打开它的页面
 */
public abstract class PagedListActivity<T> extends BaseActivity {
	/**
	 * Page size. An answer with fewer than SIZE items ends paging, so 23 items come as 10, 10 and
	 * 3 with no fourth request; exactly 20 items cost one extra request that returns empty.
	 */
	private static final int SIZE = 10;
	private ListView more_lv;
	private BaseAdapter adapter;
	private List<T> models = new ArrayList<T>();
	private int page = 1;
	private boolean isLoading, isEnd;

	/** 标题 */
	protected abstract String title();

	/** 列表结果的消息号 */
	protected abstract int what();

	/** 请求第page页, 结果以what()发给handler */
	protected abstract void load(int page, int size);

	protected abstract BaseAdapter createAdapter(List<T> models);

	/** 点击一行打开的页面 */
	protected abstract Intent open(T model);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_list_layout);
		initTitle();
		initView();
		initHandler();
		loadPage();
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message clears isLoading, including the message-1 toast. page only moves
				// on a list answer, so after a failure the next scroll to the bottom asks for the
				// same page again.
				isLoading = false;
				if (msg.what == what()) {
					List<T> list = (List<T>) msg.obj;
					// 不满一页说明已到最后一页
					isEnd = list.size() < SIZE;
					page++;
					models.addAll(list);
					adapter.notifyDataSetChanged();
				} else if (msg.what == 1) {
					showMyToast((String) msg.obj);
				}
			}
		};
	}

	private void loadPage() {
		if (isLoading || isEnd) {
			return;
		}
		isLoading = true;
		load(page, SIZE);
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText(title());
		more_lv = (ListView) findViewById(R.id.more_lv);
		more_lv.setCacheColorHint(Color.TRANSPARENT);
		adapter = createAdapter(models);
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
				startActivity(open(models.get(position)));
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
