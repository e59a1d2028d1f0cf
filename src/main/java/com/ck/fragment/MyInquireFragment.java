/*
 * Lists the user's inquiry projects and pages through them by scrolling to the end.
 * onActivityCreated binds the views, builds the Handler and gives it to a ProjectEngine; onResume
 * calls refresh. Engine replies return as messages: 317 with the list, 1 with an error text, and
 * 319 confirming that an inquiry was dropped. The adapter receives the same Handler, and messages
 * 903 and 904 carrying a row's ProjectModel drop that inquiry or open its report. The empty-state
 * button asks the host InquireListActivity to switch to its first page.
 */
package com.ck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obsabex.ke.activity.InquireListActivity;
import com.obsabex.ke.activity.InquireReportActivity;
import com.obsabex.ke.activity.ProjectDetailsActivity;
import com.obsabex.ke.activity.R;
import com.ck.adapter.MyInquireAdapter;
import com.ck.model.ProjectModel;
import com.ck.utils.Configs;
import com.ck.webdata.ProjectEngine;

import java.util.ArrayList;
import java.util.List;

public class MyInquireFragment extends Fragment implements View.OnClickListener {

	MyInquireAdapter myadapter;
	ListView myinquire_lv;
	LinearLayout no_project_layout;
	Button tostart_btn;
	List<ProjectModel> models = new ArrayList<ProjectModel>();
	private ProjectEngine engine;
	private Handler handler;
	/**
	 * True while a load-more request is pending, so further scrolls to the bottom send nothing;
	 * cleared by a non-empty 317 reply or by 1.
	 */
	private boolean isrefresh = false;
	/**
	 * Number of 10-row pages shown; load-more asks for the first pageNum*10 rows in one request
	 * rather than the next page alone.
	 */
	private int pageNum = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.myinquire_layout, container, false);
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
		refresh();
	}

	public void refresh() {
		// Resets paging, so the next scroll to the bottom asks for 20 rows.
		pageNum = 1;
		engine.getMyinquire(1, 10);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 317:

					// The reply replaces the whole list, matching the growing request size.
					models = (List<ProjectModel>) msg.obj;
					if (models.size() == 0) {
						no_project_layout.setVisibility(View.VISIBLE);
						myinquire_lv.setVisibility(View.GONE);
					} else {
						isrefresh = false;
						no_project_layout.setVisibility(View.GONE);
						myinquire_lv.setVisibility(View.VISIBLE);
						initAdapter();
					}

					break;
				case 1:
					isrefresh = false;
					String error = (String) msg.obj;
					// A reply that comes after the screen closed has no activity to show it on.
					if (getActivity() != null)
						Configs.showMyToast(error, getActivity());
					break;
				case 319:
					if (getActivity() != null)
						Configs.showMyToast("已放弃此次背调", getActivity());
					refresh();
					break;
				// Asks the engine to drop the tapped row's inquiry by its id.
				case 903:
					ProjectModel uninquiryModel = (ProjectModel) msg.obj;
					engine.uninquiry(uninquiryModel.getId());
					break;
				case 904:
					ProjectModel reportModel = (ProjectModel) msg.obj;
					Intent intent = new Intent(getActivity(),
							InquireReportActivity.class);
					intent.putExtra("id", reportModel.getId());
					startActivity(intent);
					break;
				}

			}
		};
	}

	private void initAdapter() {
		if (myadapter == null) {
			myadapter = new MyInquireAdapter(models, getActivity(), handler);
			myinquire_lv.setAdapter(myadapter);
		} else {
			myadapter.setData(models);
			myadapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		myinquire_lv = (ListView) getActivity().findViewById(
				R.id.myinquire_lv);
		
		myinquire_lv.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires once scrolling stops with the last row visible; for example, with pageNum
				// 2 (20 rows) it raises pageNum to 3 and requests 30.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!isrefresh) {
						isrefresh = true;
						pageNum++;
						engine.getMyinquire(1, pageNum * 10);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		
		myinquire_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Indexes models, the list last delivered by 317, which the adapter also shows.
				ProjectModel model = models.get(position);
				Intent intent = new Intent(getActivity(),
						ProjectDetailsActivity.class);
				intent.putExtra("id", model.getId());
				startActivity(intent);
			}
		});

		no_project_layout = (LinearLayout) getActivity().findViewById(
				R.id.no_project_layout);
		tostart_btn = (Button) getActivity().findViewById(R.id.tostart_btn);
		tostart_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cast requires the host to be InquireListActivity; any other host throws
		// ClassCastException.
		case R.id.tostart_btn:
			((InquireListActivity)getActivity()).toPageForIndex(0);
			break;

		default:
			break;
		}

	}

}
