/*
 * Shows the project list and grows it in steps of ten when the user scrolls to the end.
 * onActivityCreated binds the list and the Handler, then gives the Handler to a ProjectEngine.
 * Each onResume reloads the first ten rows, and replies arrive as message 301 with the full list
 * or 1 on failure. Tapping a row opens its details, and message -1 with a ProjectModel opens
 * WebViewActivity with that project's uid and the type "investor".
 */
package com.ck.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obsabex.ke.activity.ProjectDetailsActivity;
import com.obsabex.ke.activity.R;
import com.obsabex.ke.activity.WebViewActivity;
import com.ck.adapter.ProjectListAdapter;
import com.ck.model.ProjectModel;
import com.ck.webdata.ProjectEngine;

import java.util.ArrayList;
import java.util.List;

public class ProjectListFragment extends Fragment implements View.OnClickListener {

	private ListView project_lv;
	private ProjectListAdapter adapter;
	private ProjectEngine engine;
	private List<ProjectModel> pmList = new ArrayList<ProjectModel>();
	private Handler handler;
	private int pageNum = 1;
	/**
	 * Set while a load-more request is in flight; 301 and 1 both clear it, so the next scroll to
	 * the bottom can try again.
	 */
	boolean isrefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initHandler();

		engine = new ProjectEngine(getActivity(), handler);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Starting over at one page means that returning to this screen shows only the first ten
		// rows again.
		pageNum = 1;
		engine.getProjectList(0, 10, -1);

	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case -1:
					ProjectModel toModel = (ProjectModel) msg.obj;
					Intent intent = new Intent(getActivity(),
							WebViewActivity.class);
					intent.putExtra("id", toModel.getUid());
					intent.putExtra("type", "investor");
					startActivity(intent);
					break;

				case 301:
					// 301 carries the whole list for the requested size, so it replaces pmList
					// rather than appending to it.
					pmList = (List<ProjectModel>) msg.obj;
					initAdapter();
					isrefresh = false;
					break;
				case 1:
					isrefresh = false;
					break;

				default:
					break;

				}
			}

		};
	}

	private void initAdapter() {
		if (adapter == null) {
			adapter = new ProjectListAdapter(getActivity(), pmList, handler);
			project_lv.setAdapter(adapter);
		} else {
			adapter.setData(pmList);
			adapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		project_lv = (ListView) getActivity().findViewById(R.id.listview);
		project_lv.setCacheColorHint(Color.TRANSPARENT);
		project_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 当不滚动时
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// 判断是否滚动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// 加载更多功能的代码
						if (!isrefresh) {
							isrefresh = true;
							pageNum++;
							// Asks for the first pageNum*10 rows: after one scroll to the bottom,
							// pageNum goes from 1 to 2 and 20 rows are requested.
							engine.getProjectList(0, pageNum * 10, -1);
						}
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		project_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// 跳转界面
				Intent intent = new Intent(getActivity(),
						ProjectDetailsActivity.class);
				// i indexes pmList, the same list handed to the adapter.
				intent.putExtra("id", pmList.get(i).getId());
				startActivity(intent);

			}
		});

	}

	@Override
	public void onClick(View v) {

	}
}
