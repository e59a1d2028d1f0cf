/*
 * Shows a mixed home feed of projects, activities and investor entries in one list view.
 * getItemViewType reads each item's toTag to pick one of three layouts. getView inflates that
 * layout, caches its views in a matching holder and binds the model, cast to ProjectModel or
 * ActivityModel by type. Project rows register this adapter as the click listener on their avatar
 * image, and onClick forwards the tapped ProjectModel to the handler as message 0, so a handler
 * must have come from the three-argument constructor.
 */
package com.ck.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.ActivityModel;
import com.ck.model.BaseModel;
import com.ck.model.ProjectModel;
import com.ck.utils.Utils;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目列表
 *
 */
public class HomeProjectAdapter extends BaseAdapter implements View.OnClickListener {
	public List<BaseModel> models = new ArrayList<BaseModel>();
	public Context context;
	public Handler handler;
	/**
	 * Stores neither context nor handler; models keeps its initial empty list until setData
	 * supplies one.
	 */
	public HomeProjectAdapter(Context context) {
		
	}

	public HomeProjectAdapter(Context context, List<BaseModel> models) {
		this.models = models;
		this.context = context;
	}
	public HomeProjectAdapter(Context context, List<BaseModel> models,Handler handler) {
		this.models = models;
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Only the list reference is swapped; the list view shows the new rows after
	 * notifyDataSetChanged is called.
	 */
	public void setData(List<BaseModel> models) {
		this.models = models;
	}


	@Override
	public int getItemViewType(int position) {
		
		// getToTag must not return null, since equals is called on it. A tag of "-1" gives type 1,
		// "-2" gives type 2, and any other tag, such as "0", falls to type 0.
		BaseModel bm = models.get(position);
		String toTag = bm.getToTag();
		int type = 0;
		if (toTag.equals("-1")) {//-1活动 -2投资人
			type = 1;
		}
		else if(toTag.equals("-2")){
			type = 2;
		}
		return type;
	}
	
	/**
	 * Must equal the number of distinct values getItemViewType returns (0, 1 and 2), so the list
	 * view keeps a separate recycle pool for each layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	
	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		Holder holder;
		ActivityHolder activityHolder;
		GroupHolder groupHolder;
		// The list view only hands back a convertView built for the same view type, which is what
		// lets each branch cast the tag to its own holder class.
		switch (type) {
		case 0://图文 项目
			// Items of type 0 and 2 must be ProjectModel and items of type 1 ActivityModel, or the
			// cast throws ClassCastException.
			ProjectModel pm = (ProjectModel) models.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_project_item, null);
				holder = new Holder();
				holder.ivImage = (RoundImageView) convertView.findViewById(R.id.ivImage);
				holder.project_info_tv = (TextView) convertView
						.findViewById(R.id.project_info_tv);
				holder.project_percent_tv = (TextView) convertView
						.findViewById(R.id.project_percent_tv);
				holder.project_name_tv = (TextView) convertView
						.findViewById(R.id.project_name_tv);
				holder.project_state_tv = (TextView) convertView
						.findViewById(R.id.project_state_tv);
				holder.project_logo = (ImageView) convertView
						.findViewById(R.id.project_logo);
				holder.diao_iv = (Button) convertView
				.findViewById(R.id.project_diao_iv);
				convertView.setTag(holder);
				
			} else {
				holder = (Holder) convertView.getTag();
			}
			ImageEngine.setImageBitmap(pm.getImage(), holder.project_logo,
					R.drawable.default_s, position);
			ImageEngine.setImageBitmap(pm.getAvatar(), holder.ivImage,
					R.drawable.ic_launcher, position);

			holder.project_info_tv.setText(pm.getTitle());
			holder.project_name_tv.setText(pm.getName());
			holder.project_percent_tv.setText(pm.getProgress() + "%");
			holder.project_state_tv.setText(pm.getProject_status());
			
			// getInquireStatus must not be null. "0" hides the button and any other value shows
			// it, and both cases are set so a recycled row is always reset.
			if (pm.getInquireStatus().equals("0")) {//调戏状态  0未调戏 1 调戏
				holder.diao_iv.setVisibility(View.GONE);	
			}else {
				holder.diao_iv.setVisibility(View.VISIBLE);
			}
			
			// The model is reattached as the tag on every bind, so a recycled avatar reports the
			// project now shown, not the one it was created for.
			holder.ivImage.setOnClickListener(this);
			holder.ivImage.setTag(pm);
			break;
		case 1:
			ActivityModel am = (ActivityModel) models.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_activity_item, null);
				activityHolder = new ActivityHolder();
				activityHolder.activity_logo_iv = (ImageView) convertView
						.findViewById(R.id.activity_logo_iv);
				activityHolder.activity_name_tv = (TextView) convertView
						.findViewById(R.id.activity_name_tv);
				activityHolder.activity_title_tv = (TextView) convertView
						.findViewById(R.id.activity_title_tv);
				activityHolder.activity_time_tv = (TextView) convertView
						.findViewById(R.id.activity_time_tv);
				activityHolder.activity_address_tv = (TextView) convertView
						.findViewById(R.id.activity_address_tv);
				convertView.setTag(activityHolder);
			} else {
				activityHolder = (ActivityHolder) convertView.getTag();
			}
			
			ImageEngine.setImageBitmap(am.getImage(),
					activityHolder.activity_logo_iv, R.drawable.ic_launcher,
					position);

			activityHolder.activity_name_tv.setText(am.getName());
			activityHolder.activity_title_tv.setText(am.getTitle());
			activityHolder.activity_address_tv.setText(am.getAddress());
			String start = Utils.toTime(am.getStartTime());
			String end = Utils.toTime(am.getEndTime());
			// Start and end times are each formatted by Utils.toTime and joined with a hyphen.
			activityHolder.activity_time_tv.setText(start + "-" +end);
			break;
		case 2:
			ProjectModel groupPm = (ProjectModel) models.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_touzi_item, null);
				groupHolder = new GroupHolder();
				groupHolder.touzi_logo_iv = (ImageView) convertView
						.findViewById(R.id.touzi_logo_iv);
				groupHolder.touzi_name_tv = (TextView) convertView
						.findViewById(R.id.touzi_name_tv);
				groupHolder.touzi_title_tv = (TextView) convertView
						.findViewById(R.id.touzi_title_tv);
				convertView.setTag(groupHolder);
			} else {
				groupHolder = (GroupHolder) convertView.getTag();
			}
			// Unlike the other two branches, this one passes 0 rather than the row position as the
			// last argument.
			ImageEngine.setImageBitmap(groupPm.getImage(),
					groupHolder.touzi_logo_iv, R.drawable.default_s,
					0);
			groupHolder.touzi_name_tv.setText(groupPm.getName());
			groupHolder.touzi_title_tv.setText(groupPm.getTitle());
			break;

		}
		return convertView;
	}

	class Holder {
		RoundImageView ivImage;
		TextView project_info_tv, project_percent_tv, project_name_tv,project_state_tv;
		ImageView project_logo;
		Button diao_iv;
	}

	class ActivityHolder {
		ImageView activity_logo_iv;
		TextView activity_name_tv, activity_title_tv, activity_time_tv,
				activity_address_tv;
	}

	class GroupHolder {
		ImageView touzi_logo_iv;
		TextView touzi_name_tv, touzi_title_tv;
	}

	@Override
	public void onClick(View v) {
		// The tag is the ProjectModel set in getView; it travels as the message's obj, with what
		// set to 0.
		ProjectModel pm = (ProjectModel) v.getTag();
 		handler.sendMessage(handler.obtainMessage(0, pm));
		
	}
 
}
