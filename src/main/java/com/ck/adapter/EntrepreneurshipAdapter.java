/*
 * Lists past ventures, one entrepreneurship_item row per EntrepreneurshipModel, showing name,
 * title, period and introduction. Rows are recycled through a Holder kept in the view tag, so the
 * four findViewById lookups run only when a row is first inflated. The list passed to the
 * constructor replaces the empty default and is read by reference on each call.
 */
package com.ck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.EntrepreneurshipModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 创业经历列表：每个EntrepreneurshipModel显示一行entrepreneurship_item
 */
public class EntrepreneurshipAdapter extends BaseAdapter {

	private List<EntrepreneurshipModel> list = new ArrayList<EntrepreneurshipModel>();
	private Context context;

	public EntrepreneurshipAdapter(List<EntrepreneurshipModel> list, Context context) {
		this.list = list;
		this.context = context;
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
		EntrepreneurshipModel em = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.entrepreneurship_item, null);
			holder = new Holder();
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.entrepreneurship_name_tv);
			holder.title_tv = (TextView) convertView
					.findViewById(R.id.entrepreneurship_title_tv);
			holder.time_tv = (TextView) convertView
					.findViewById(R.id.entrepreneurship_time_tv);
			holder.info_tv = (TextView) convertView
					.findViewById(R.id.entrepreneurship_info_tv);
			// The Holder stored in the tag is what the else branch reads back when the list hands
			// this row in again for another position.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.name_tv.setText(em.getName());
		holder.title_tv.setText("职位:" + em.getTitle());
		// Start and end are joined with " - ", so start "2015" and end "2017" show "时间:2015 -
		// 2017".
		holder.time_tv.setText("时间:" + em.getStartTime() + " - " + em.getEndTime());
		holder.info_tv.setText(em.getIntroduction());
		return convertView;
	}

	class Holder {
		TextView name_tv, title_tv, time_tv, info_tv;
	}

}
