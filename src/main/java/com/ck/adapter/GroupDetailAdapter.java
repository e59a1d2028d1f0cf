/*
 * Shows group members in a grid, one group_member_item per UserChat with the nick as text and the
 * avatar loaded through ImageEngine, with project_icon as the fallback drawable. Cells are
 * inflated once and reused, and with no holder the two views are looked up again on every bind.
 */
package com.ck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.model.UserChat;
import com.ck.widget.ImageEngine;
import com.obsabex.ke.activity.R;

import java.util.List;

/**
 * 群组信息里的成员格子: 头像和名字
 */
public class GroupDetailAdapter extends BaseAdapter {

	private List<UserChat> list;
	private Context context;

	public GroupDetailAdapter(List<UserChat> list, Context context) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_member_item, parent, false);
		}
		// The list is read by reference, so members added later appear after notifyDataSetChanged.
		UserChat user = list.get(position);
		((TextView) convertView.findViewById(R.id.member_name_tv)).setText(user.getNick());
		ImageEngine.setImageBitmap(user.getAvatar(), (ImageView) convertView.findViewById(R.id.member_avatar_iv), R.drawable.project_icon, 0);
		return convertView;
	}
}
