/*
 * Displays projects in a RecyclerView using the home_project_item layout. onCreateViewHolder
 * inflates a row and looks up its views once into a ViewHolder, and onBindViewHolder fills them
 * from the ProjectModel at the bound position. When a listener has been set, binding also makes
 * the whole row clickable and reports taps through OnItemClickListner.
 */
package com.ck.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.ProjectModel;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<HomeRecyclerAdapter.ViewHolder>{
	public List<ProjectModel> models = new ArrayList<ProjectModel>();
	private OnItemClickListner onItemClickListner;
	@Override
	public int getItemCount() {
		return models.size();
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		ProjectModel pm = models.get(position);

		ImageEngine.setImageBitmap(pm.getImage(), holder.project_logo,
				R.drawable.ic_launcher, position);
		ImageEngine.setImageBitmap(pm.getAvatar(), holder.ivImage,
				R.drawable.ic_launcher, position);

		holder.project_info_tv.setText(pm.getTitle());
		holder.project_name_tv.setText(pm.getName());
		// Progress gets a prefix and a percent sign: 40 becomes 已完成40%.
		holder.project_percent_tv.setText("已完成" + pm.getProgress() + "%");
		// The listener is checked at bind time, so one set after rows are already bound takes
		// effect only as those rows are rebound.
		if (onItemClickListner != null) {
			holder.convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is read when the tap happens rather than captured from the bind
					// call, so it still matches the item if rows have shifted since binding.
					int pos = holder.getPosition();
					onItemClickListner.onItemClick(holder.convertView, pos);
				}
			});
		}
	}

	public HomeRecyclerAdapter(List<ProjectModel> models)
	{
		this.models = models;
	}

	public void setOnItemClickListner(OnItemClickListner listener) {
		this.onItemClickListner = listener;
	}

	@Override
	public HomeRecyclerAdapter.ViewHolder onCreateViewHolder(
			ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the row the parent's layout params
		// without adding it; the RecyclerView attaches the row itself.
		View convertView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.home_project_item, parent, false);
		ViewHolder holder = new ViewHolder(convertView);
		holder.ivImage = (RoundImageView) convertView
				.findViewById(R.id.ivImage);
		holder.project_info_tv = (TextView) convertView
				.findViewById(R.id.project_info_tv);
		holder.project_percent_tv = (TextView) convertView
				.findViewById(R.id.project_percent_tv);
		holder.project_name_tv = (TextView) convertView
				.findViewById(R.id.project_name_tv);
		holder.project_logo = (ImageView) convertView
				.findViewById(R.id.project_logo);
		return holder;
	}

	/**
	 * ViewHolder
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		RoundImageView ivImage;
		TextView project_info_tv, project_percent_tv, project_name_tv;
		ImageView project_logo;
		View convertView;

		public ViewHolder(View convertView) {
			super(convertView);
			this.convertView = convertView;
		}

	}

	public interface OnItemClickListner {
		public void onItemClick(View view, int position);
	}
}
