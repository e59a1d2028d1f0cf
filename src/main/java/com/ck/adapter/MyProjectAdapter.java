/*
 * Shows the user's own projects as myproject_item rows with logo, name, financing text, leader
 * name and status. getView inflates a row and caches its child views in a holder on first use,
 * then reuses them through the view tag. setData swaps the backing list, and the caller must then
 * notify the view.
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
import com.ck.model.ProjectModel;
import com.ck.widget.ImageEngine;

import java.util.ArrayList;
import java.util.List;

public class MyProjectAdapter extends BaseAdapter {
    private List<ProjectModel> models = new ArrayList<ProjectModel>();
    private Context context;

    public MyProjectAdapter(Context context, List<ProjectModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return models.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, final ViewGroup viewGroup) {
        // Looked up by position on every bind, so the list must still contain index i when the
        // view asks for it.
        final ProjectModel pm = models.get(i);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myproject_item, null);
            holder = new Holder();
            holder.myproject_logo = (ImageView) convertView.findViewById(R.id.myproject_logo);
            holder.myproject_input = (TextView) convertView.findViewById(R.id.myproject_input);
            holder.myproject_status_input = (TextView) convertView.findViewById(R.id.myproject_status_input);
            holder.myproject_money_input = (TextView) convertView.findViewById(R.id.myproject_money_input);
            holder.myproject_financing_input = (TextView) convertView.findViewById(R.id.myproject_financing_input);
            holder.myproject_checking_input = (TextView) convertView.findViewById(R.id.myproject_checking_input);
            holder.myproject_name_tv = (TextView) convertView.findViewById(R.id.myproject_name_tv);
            holder.myproject_title_tv = (TextView) convertView.findViewById(R.id.myproject_title_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The image is requested only for a non-empty URL; getImage must not return null, since
        // equals is called on its result.
        if (!pm.getImage().equals("")) {
            ImageEngine.setImageBitmap(pm.getImage(), holder.myproject_logo, R.drawable.default_b, 0);
        }
        pm.getTags();
        if (holder != null) {
            // The money field shows getFinancing, and the checking field further down shows
            // getStatus.
            holder.myproject_money_input.setText(pm.getFinancing());
            // The leader name is shown only when a leader object exists; otherwise the field reads
            // 无 (none).
            if (pm.getLeader() != null) {
                holder.myproject_financing_input.setText(pm.getLeaderName());
            } else {
                holder.myproject_financing_input.setText("无");
            }
            holder.myproject_checking_input.setText(pm.getStatus());
            holder.myproject_name_tv.setText(pm.getName());
        }
        return convertView;
    }

    /**
     * Swaps the reference only; nothing is redrawn until the view is notified.
     */
    public void setData(List<ProjectModel> projectModelList) {
        this.models = projectModelList;
    }

    class Holder {
        ImageView myproject_logo;
        TextView myproject_input;
        TextView myproject_status_input;
        TextView myproject_money_input;
        TextView myproject_financing_input;
        TextView myproject_checking_input;
        TextView myproject_name_tv;
        TextView myproject_title_tv;

    }
}
