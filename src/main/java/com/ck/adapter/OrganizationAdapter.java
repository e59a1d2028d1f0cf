/*
 * Lists investment organizations as a logo and a name per LeaderModel, inflating organization_item
 * only when no recycled view is given. A Holder kept in the view tag spares the lookups on reuse,
 * and the logo is loaded by ImageEngine with default_s shown as the fallback drawable.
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
import com.ck.model.LeaderModel;
import com.ck.widget.ImageEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资机构: 每项一个logo和名称
 */
public class OrganizationAdapter extends BaseAdapter {
    private List<LeaderModel> list = new ArrayList<LeaderModel>();
    private Context context;

    public OrganizationAdapter(List<LeaderModel> list, Context context) {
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
        // The model is read before the recycle check because both branches bind it below.
        LeaderModel model = list.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.organization_item, null);
            holder = new Holder();
            holder.organization_logo_iv = (ImageView) convertView.findViewById(R.id.organization_logo_iv);
            holder.organization_name_tv = (TextView) convertView.findViewById(R.id.organization_name_tv);
            // Storing the Holder here is what lets a recycled row take the else branch and cast
            // its tag back.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The fallback default_s is set for each bind, so a recycled row shows the fallback rather
        // than keeping the previous row's logo when its own is missing.
        ImageEngine.setImageBitmap(model.getLogo(), holder.organization_logo_iv, R.drawable.default_s, position);
        holder.organization_name_tv.setText(model.getName());
        return convertView;
    }

    class Holder {
        ImageView organization_logo_iv;
        TextView organization_name_tv;
    }
}
