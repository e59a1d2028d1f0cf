/*
 * Lists past jobs, one work_item row per JobsModel, showing company name, title and period. A
 * Holder kept in the view tag holds the three TextViews, so lookups run only when a row is first
 * inflated and recycled rows just get new text.
 */
package com.ck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.JobsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作经历列表：每个JobsModel显示一行work_item
 */
public class WorkAdatper extends BaseAdapter {

	private List<JobsModel> list = new ArrayList<JobsModel>();
	private Context context;

	public WorkAdatper(Context context, List<JobsModel> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		JobsModel jm = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.work_item, null);
			holder = new Holder();
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.work_name_tv);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.work_title_tv);
			holder.time_tv = (TextView) convertView
					.findViewById(R.id.work_time_tv);
			// The else branch casts this tag back, so every row this adapter inflates carries a
			// Holder.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name_tv.setText(jm.getName());
		holder.title_tv.setText("职位:" + jm.getTitle());
		// Start and end are joined with " - ", so start "2016" and end "2018" show "时间:2016 -
		// 2018".
		holder.time_tv.setText("时间:" + jm.getStart() + " - " + jm.getEnd());
		return convertView;
	}

	class Holder {
		TextView name_tv, title_tv, time_tv;
	}

}
