/*
 * Turns a list of UserModel entries into leader_item rows showing avatar, name, title text and up
 * to three role badges. getView reads the list by position each time a row is drawn. setData swaps
 * the list, and the view learns of the swap only when the caller notifies it.
 */
package com.ck.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.UserModel;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class LeaderAdapter extends BaseAdapter {
    /**
     * Holds the caller's list reference, so edits the caller makes to that list appear on the next
     * redraw.
     */
    private List<UserModel> list = new ArrayList<UserModel>();
    private Context context;

    public LeaderAdapter(List<UserModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Replaces the reference only; notifyDataSetChanged must follow for the rows to refresh.
     */
    public void setData(List<UserModel> list) {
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
        UserModel model = list.get(position);
        // The holder keeps the child views found when a row is first inflated; recycled rows fetch
        // it back from the view tag and skip findViewById.
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.leader_item, null);
            holder = new Holder();
            holder.leader_head = (RoundImageView) convertView.findViewById(R.id.leader_head);
            holder.leader_name = (TextView) convertView.findViewById(R.id.leader_name);
            holder.company_name = (TextView) convertView.findViewById(R.id.company_name);
            holder.leader_title = (TextView) convertView.findViewById(R.id.leader_title);
            holder.num_tv = (TextView) convertView.findViewById(R.id.num_tv);
            holder.chuang_iv = (Button) convertView.findViewById(R.id.chuang_iv);
            holder.tou_iv = (Button) convertView.findViewById(R.id.tou_iv);
            holder.diao_iv = (Button) convertView.findViewById(R.id.diao_iv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The avatar goes into the round image view, with project_icon passed as the drawable id.
        ImageEngine.setImageBitmap(model.getAvatar(), holder.leader_head, R.drawable.project_icon, 0);
        holder.leader_name.setText(model.getName());
        // company_name receives the model's title.
        holder.company_name.setText(model.getTitle());
        // Each badge is made visible or gone in both branches, so a recycled row never keeps
        // badges from the user it showed before; a user with several roles shows several badges.
        if (model.isCreator()) {
            holder.chuang_iv.setVisibility(View.VISIBLE);
        } else {
            holder.chuang_iv.setVisibility(View.GONE);
        }
        if (model.isInvestor()) {
            holder.tou_iv.setVisibility(View.VISIBLE);
        } else {
            holder.tou_iv.setVisibility(View.GONE);
        }
        if (model.isInquirer()) {
            holder.diao_iv.setVisibility(View.VISIBLE);
        } else {
            holder.diao_iv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class Holder {
        RoundImageView leader_head;
        TextView leader_name;
        TextView company_name;
        TextView leader_title;
        TextView num_tv;
        Button chuang_iv;
        Button tou_iv;
        Button diao_iv;

    }
}
