/*
 * Shows investors or sign-ups as a grid of avatars with names, one invertors_grid_item per
 * UserModel, the avatar loaded by ImageEngine with project_icon as fallback. Cells are inflated
 * only when no recycled view is given, and both views are looked up on every bind.
 */
package com.ck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.UserModel;
import com.ck.widget.ImageEngine;

import java.util.List;

/**
 * 参投人/报名人的头像格子: 头像和名字
 */
public class InvertorsGridViewAdapter extends BaseAdapter {
	private List<UserModel> userList;
	private Context context;

	public InvertorsGridViewAdapter(List<UserModel> userList, Context context) {
		this.userList = userList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return userList.size();
	}

	@Override
	public Object getItem(int position) {
		return userList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.invertors_grid_item, parent, false);
		}
		// Entries come from the list held by reference, so a list changed by the owner shows after
		// notifyDataSetChanged.
		UserModel user = userList.get(position);
		((TextView) convertView.findViewById(R.id.invertor_name_tv)).setText(user.getName());
		ImageEngine.setImageBitmap(user.getAvatar(), (ImageView) convertView.findViewById(R.id.invertor_head_iv), R.drawable.project_icon, 0);
		return convertView;
	}
}
