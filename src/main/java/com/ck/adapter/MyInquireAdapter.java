/*
 * Shows ProjectModel entries as rows with logo, name, title, creation time, phase, money,
 * financing text, hours left and two action buttons. Both buttons use this adapter as their click
 * listener and carry their row's model in the tag. onClick posts that model to the Handler given
 * at construction, under a message code chosen by which button was pressed. getView rebinds the
 * tags on every call, so a recycled button always refers to the row it currently shows.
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

public class MyInquireAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Backing rows; setData replaces the reference, and the view is not notified.
     */
    List<ProjectModel> models = new ArrayList<ProjectModel>();
    Context context;
    Handler handler;

    public MyInquireAdapter(List<ProjectModel> models, Context context, Handler handler) {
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
        // ctime is parsed with Integer.valueOf twice below, for the date text and for the
        // countdown, so a non-numeric ctime throws NumberFormatException.
        ProjectModel model = models.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myinquirelist_item, null);
            holder = new Holder();
            holder.project_logo_iv = (ImageView) convertView.findViewById(R.id.project_logo_iv);
            holder.projectname_tv = (TextView) convertView.findViewById(R.id.projectname_tv);
            holder.project_title_tv = (TextView) convertView.findViewById(R.id.project_title_tv);
            holder.create_time_tv = (TextView) convertView.findViewById(R.id.create_time_tv);
            holder.project_address_tv = (TextView) convertView.findViewById(R.id.project_address_tv);
            holder.project_state_tv = (TextView) convertView.findViewById(R.id.project_state_tv);
            holder.count_tv = (TextView) convertView.findViewById(R.id.count_tv);
            holder.moneystate_tv = (TextView) convertView.findViewById(R.id.moneystate_tv);
            holder.lasttime_tv = (TextView) convertView.findViewById(R.id.lasttime_tv);
            holder.expenses_btn = (Button) convertView.findViewById(R.id.expenses_btn);
            holder.apply_btn = (Button) convertView.findViewById(R.id.apply_btn);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageEngine.setImageBitmap(model.getImage(), holder.project_logo_iv, R.drawable.default_b, 0);
        holder.projectname_tv.setText(model.getName());
        holder.project_title_tv.setText(model.getTitle());
        // Utils.toTime formats the parsed ctime for the creation line.
        String ctime = Utils.toTime(Integer.valueOf(model.getCtime()));
        holder.create_time_tv.setText(ctime);
        holder.project_state_tv.setText(model.getPhase());
        holder.count_tv.setText(model.getMoney());
        holder.moneystate_tv.setText(model.getFinancing());
        // ctime is when the check was taken; it must be done within 48 hours of it. Remaining hours
        // use integer division. Example: a ctime 9000 s before now gives (172800-9000)/60/60 = 45.
        // A check past its 48 hours gives a negative count.
        int startTime = Integer.valueOf(model.getCtime());
        long nowTime = System.currentTimeMillis() / 1000;
        int leaveHours = Math.round((startTime + 48 * 60 * 60 - nowTime) / 60 / 60);
        // Only the hour count sits inside a red font tag; Html.fromHtml turns the markup into
        // styled text for the TextView.
        String html = "距离背调结束时间还有<font color='red'>" + leaveHours + "</font>" + "小时";
        holder.lasttime_tv.setText(Html.fromHtml(html));
        // Both labels are set on every bind: the left one reads give up the check, the right one
        // submit the check report.
        holder.expenses_btn.setText("放弃背调");
        holder.apply_btn.setText("提交调查报告");
        holder.expenses_btn.setOnClickListener(this);
        holder.apply_btn.setOnClickListener(this);
        // Tags are reset on each bind because a recycled button would otherwise still carry the
        // model of an earlier row.
        holder.expenses_btn.setTag(model);
        holder.apply_btn.setTag(model);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the ProjectModel bound in getView; it travels as the message obj.
        ProjectModel model = (ProjectModel) v.getTag();
        switch (v.getId()) {
            // expenses_btn posts code 903 and apply_btn posts 904, so the code alone tells the two
            // actions apart in the message; any other view id sends nothing.
            case R.id.expenses_btn:
                handler.sendMessage(handler.obtainMessage(903, model));
                break;
            case R.id.apply_btn:
                handler.sendMessage(handler.obtainMessage(904, model));
                break;
            default:
                break;
        }

    }

    /**
     * Swaps the list reference only; the caller must notify the view for the rows to refresh.
     */
    public void setData(List<ProjectModel> models) {
        this.models = models;
    }

    class Holder {
        ImageView project_logo_iv;
        TextView projectname_tv;
        TextView project_title_tv;
        TextView create_time_tv;
        TextView project_address_tv;
        TextView project_state_tv;
        TextView count_tv;
        TextView moneystate_tv;
        TextView lasttime_tv;
        Button expenses_btn;
        Button apply_btn;

    }
}
