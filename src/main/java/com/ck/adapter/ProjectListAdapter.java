/*
 * Binds ProjectModel rows to projectlist_item views with a project logo, a round avatar, title and
 * name. A tap on the avatar posts that row's model to the Handler given at construction. The model
 * travels in the avatar's tag, rebound on each getView, so a recycled row always reports the
 * project it currently shows. models, context and handler are public and are set by whichever
 * constructor is used, or by setData.
 */
package com.ck.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.ProjectModel;
import com.ck.widget.HorizontalProgressBarWithNumber;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectListAdapter extends BaseAdapter implements View.OnClickListener {
    public List<ProjectModel> models = new ArrayList<ProjectModel>();
    public Context context;
    public Handler handler;

    /**
     * Assigns nothing: models keeps its empty initializer, and context and handler stay null.
     */
    public ProjectListAdapter(Context context) {

    }

    public ProjectListAdapter(Context context, List<ProjectModel> models) {
        this.models = models;
        this.context = context;
    }

    /**
     * This is the only constructor that sets handler, and onClick posts through it.
     */
    public ProjectListAdapter(Context context, List<ProjectModel> models, Handler handler) {
        this.context = context;
        this.models = models;
        this.handler = handler;
    }

    public void setData(List<ProjectModel> models) {
        this.models = models;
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
        ProjectModel pm = models.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.projectlist_item, null);
            holder = new Holder();
            holder.ivImage = (RoundImageView) convertView.findViewById(R.id.ivImage);
            holder.project_title_tv = (TextView) convertView.findViewById(R.id.project_title_tv);
            holder.project_name_tv = (TextView) convertView.findViewById(R.id.project_name_tv);
            holder.lingtou_tv = (TextView) convertView.findViewById(R.id.lingtou_tv);
            holder.project_logo = (ImageView) convertView.findViewById(R.id.project_logo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both image calls pass the row position as the last argument, after the drawable id that
        // is handed to ImageEngine.
        ImageEngine.setImageBitmap(pm.getImage(), holder.project_logo, R.drawable.default_s, position);
        ImageEngine.setImageBitmap(pm.getAvatar(), holder.ivImage, R.drawable.ic_launcher, position);
        holder.project_title_tv.setText(pm.getTitle());
        holder.project_name_tv.setText(pm.getName());
        // The listener and the tag are set on every bind, so the click reports the model of the
        // row now shown.
        holder.ivImage.setOnClickListener(this);
        holder.ivImage.setTag(pm);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        ProjectModel pm = (ProjectModel) v.getTag();
        // Posts message code -1 with the tapped ProjectModel as obj.
        handler.sendMessage(handler.obtainMessage(-1, pm));
    }

    class Holder {
        RoundImageView ivImage;
        TextView project_title_tv;
        TextView project_name_tv;
        TextView project_percent_tv;
        HorizontalProgressBarWithNumber progressbar;
        TextView moneynum_tv;
        TextView days_tv;
        TextView lingtou_tv;
        ImageView project_logo;

    }
}
