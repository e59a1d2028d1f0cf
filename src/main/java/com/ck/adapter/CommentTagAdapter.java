/*
 * Feeds a grid with one cell per TagModel, inflating commenttag_item only when no recycled cell is
 * offered and reusing it otherwise. Each cell's text joins the tag and its count in parentheses,
 * so a tag "Team" with count 5 shows "Team(5)". The list is held by reference, so the owner must
 * call notifyDataSetChanged after changing it.
 */
package com.ck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.TagModel;

import java.util.List;

/**
 * 项目详情里的评论标签格子: 标签和选择它的人数
 */
public class CommentTagAdapter extends BaseAdapter {
	private Context context;
	private List<TagModel> tagList;

	public CommentTagAdapter(Context context, List<TagModel> tagList) {
		this.context = context;
		this.tagList = tagList;
	}

	@Override
	public int getCount() {
		return tagList.size();
	}

	@Override
	public Object getItem(int position) {
		return tagList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the item layout's own layout params
			// without adding the view to the grid a second time.
			convertView = LayoutInflater.from(context).inflate(R.layout.commenttag_item, parent, false);
		}
		TagModel tag = tagList.get(position);
		((TextView) convertView.findViewById(R.id.commenttag_tv)).setText(tag.getTag() + "(" + tag.getCount() + ")");
		return convertView;
	}
}
