/*
 * Binds a list of CaseModel items to the rows of a list view. getView inflates case_item only when
 * no recycled row is offered, caches its five text views in a Holder set as the view's tag, and on
 * every call refills them from the model at that position, adding round, time and amount labels.
 */
package com.ck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.CaseModel;

import java.util.ArrayList;
import java.util.List;

public class CaseAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this with the caller's list reference, so later changes to that
	 * list appear once the list view refreshes.
	 */
	private List<CaseModel> list = new ArrayList<CaseModel>();
	private Context context;

	public CaseAdapter(Context context, List<CaseModel> list) {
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
		Holder holder ;
		// The model is fetched before the recycling check, so both branches bind the same row; a
		// position outside the list throws.
		CaseModel cm = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.case_item, null);
			holder = new Holder();
			holder.case_name = (TextView) convertView
					.findViewById(R.id.case_name);
			holder.caseinfo_tv = (TextView) convertView
					.findViewById(R.id.caseinfo_tv);
			holder.caselunci_tv = (TextView) convertView
			.findViewById(R.id.caselunci_tv);
			holder.casetime_tv = (TextView) convertView
			.findViewById(R.id.casetime_tv);
			holder.casemoney_tv = (TextView) convertView
			.findViewById(R.id.casemoney_tv);
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		if (holder != null) {
			holder.case_name.setText(cm.getName());
			holder.caseinfo_tv.setText(cm.getInfo());
			holder.caselunci_tv.setText("轮次:"+cm.lunci);
			holder.casetime_tv.setText("时间:"+cm.getTime());
			// The amount is shown as given, with a ten-thousand-yuan unit appended: 500 becomes
			// 融资金额:500万元.
			holder.casemoney_tv.setText("融资金额:"+cm.getMoney()+"万元");
		}
		
		return convertView;
	}
	class Holder {
		TextView case_name,caseinfo_tv,caselunci_tv,casetime_tv,casemoney_tv;
	}

}
