/*
 * Renders comments in a list view, each row showing author name, text, formatted time, a star
 * rating and up to three role badges. getView inflates commentlist_item only when no recycled view
 * is offered and keeps its seven views in a Holder set as the tag. It then rebinds every one of
 * those views from the CommentModel at that position.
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
import com.ck.model.CommentModel;
import com.ck.utils.LogInfo;
import com.ck.utils.Utils;
import com.ck.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private List<CommentModel> commentModels = new ArrayList<CommentModel>();
	private Context context;

	public CommentListAdapter(List<CommentModel> commentModels, Context context) {
		this.commentModels = commentModels;
		this.context = context;
	}

	@Override
	public int getCount() {
		return commentModels.size();
	}

	@Override
	public Object getItem(int position) {
		return commentModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		CommentModel cm = commentModels.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.commentlist_item, null);
			holder = new Holder();
			holder.comment_chuang = (ImageView) convertView
					.findViewById(R.id.comment_chuang);
			holder.comment_diao = (ImageView) convertView
					.findViewById(R.id.comment_diao);
			holder.comment_tou = (ImageView) convertView
					.findViewById(R.id.comment_tou);
			holder.comment_name = (TextView) convertView
					.findViewById(R.id.comment_name);
			holder.comment_text = (TextView) convertView
					.findViewById(R.id.comment_text);
			holder.comment_time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.comment_rating = (RatingBar) convertView
					.findViewById(R.id.comment_rating);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Logs the list size on each bind, so this message repeats once per row drawn while
		// scrolling.
		LogInfo.LogOutE("CommentListAdapter", "size:"+commentModels.size());
		holder.comment_name.setText(cm.getName());
		holder.comment_text.setText(cm.getContent());
		// The raw ctime value is turned into display text by Utils.toTime before it reaches the
		// view.
		String time = Utils.toTime(cm.getCtime());
		holder.comment_time.setText(time);
		holder.comment_rating.setmClickable(true);
		holder.comment_rating.setStar(cm.getScore());
		// Each badge is set both visible and gone across the branches on every bind, because a
		// recycled row could otherwise keep the badges of the comment it showed before.
		if (cm.isCreator()) {
			holder.comment_chuang.setVisibility(View.VISIBLE);
		} else {
			holder.comment_chuang.setVisibility(View.GONE);
		}
		holder.comment_diao
				.setVisibility(cm.isInquirer() ? View.VISIBLE : View.GONE);
		holder.comment_tou
				.setVisibility(cm.isInvestor() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class Holder {
		ImageView comment_chuang, comment_diao, comment_tou;
		TextView comment_name, comment_text, comment_time;
		RatingBar comment_rating;
	}
}
