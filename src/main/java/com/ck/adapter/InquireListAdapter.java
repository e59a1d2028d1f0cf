/*
 * Lists projects open for inquiry, one inquirelist_item row per ProjectModel. getView inflates a
 * row only when none is recycled and caches its views in a Holder. On each call it rebinds image,
 * name, title, creation time, phase, amount and financing text from the model. Every row's apply
 * button shares this adapter as its click listener, and onClick passes that row's model to the
 * handler as message 902.
 */
package com.ck.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.ProjectModel;
import com.ck.utils.Utils;
import com.ck.widget.ImageEngine;

import java.util.ArrayList;
import java.util.List;

public class InquireListAdapter  extends BaseAdapter implements View.OnClickListener  {
        List<ProjectModel> models = new ArrayList<ProjectModel>();
        Context context;
        Handler handler;
		public InquireListAdapter(List<ProjectModel> models, Context context,Handler handler) {
			super();
			this.models = models;
			this.context = context;
			this.handler = handler;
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
			Holder holder;
			ProjectModel model = models.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.inquirelist_item, null);
				holder = new Holder();
				holder.project_logo_iv = (ImageView) convertView.findViewById(R.id.project_logo_iv);
				holder.projectname_tv = (TextView) convertView.findViewById(R.id.projectname_tv);
				holder.project_title_tv = (TextView) convertView.findViewById(R.id.project_title_tv);
				holder.create_time_tv = (TextView) convertView.findViewById(R.id.create_time_tv);
				holder.project_address_tv = (TextView) convertView.findViewById(R.id.project_address_tv);
				holder.project_state_tv = (TextView) convertView.findViewById(R.id.project_state_tv);
				holder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
				holder.moneystate_tv = (TextView) convertView.findViewById(R.id.moneystate_tv);
				holder.expenses_btn = (Button) convertView.findViewById(R.id.expenses_btn);
				holder.apply_btn = (Button) convertView.findViewById(R.id.apply_btn);
				convertView.setTag(holder);
			}else {
				holder = (Holder) convertView.getTag();
			}
			ImageEngine.setImageBitmap(model.getImage(), holder.project_logo_iv, R.drawable.default_b, 0);	
			holder.projectname_tv.setText(model.getName());
			holder.project_title_tv.setText(model.getTitle());
			// getCtime must hold a decimal integer string, because Integer.valueOf throws
			// NumberFormatException otherwise; the number is then formatted by Utils.toTime.
			String ctime = Utils.toTime(Integer.valueOf(model.getCtime()));
			holder.create_time_tv.setText(ctime);
			holder.project_state_tv.setText(model.getPhase());
			// The amount gets a ten-thousand-yuan unit: 30 becomes 30万元.
			holder.count_tv.setText(model.getMoney()+"万元");
			holder.moneystate_tv.setText(model.getFinancing());
			// This fee text is the same for every row; Html.fromHtml renders the font tag so the
			// 500 appears in red.
			String html = "尽调车马费<font color='red'>500</font>元";
		 holder.expenses_btn.setText(Html.fromHtml(html));
			
			// The model is set as the button's tag on every bind, so a recycled button reports the
			// row it now shows.
			holder.apply_btn.setOnClickListener(this);
			holder.apply_btn.setTag(model);
			return convertView;
		}
		@Override
		public void onClick(View v) {
			ProjectModel model = (ProjectModel) v.getTag();
			// Only the apply button is handled; a click from any other view using this listener is
			// ignored.
			switch (v.getId()) {
			case R.id.apply_btn:
				handler.sendMessage(handler.obtainMessage(902,model));
				break;
			default:
				break;
			}
		}
		
		/**
		 * Replaces the list reference only; notifyDataSetChanged must follow before the list view
		 * shows the new rows.
		 */
		public void setData(List<ProjectModel> models){
			this.models = models;
		}
		
		class Holder {
			ImageView project_logo_iv;
			TextView projectname_tv,project_title_tv,create_time_tv,project_address_tv,
			project_state_tv,count_tv,moneystate_tv;
			Button expenses_btn,apply_btn;
		}
}
