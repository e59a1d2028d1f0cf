/*
 * Shows investment records as myinvest_item rows, one per ProjectModel, with logo, name, an amount
 * line and a formatted time. A new row is inflated only when no view is offered for recycling;
 * otherwise the holder cached in the view tag supplies the child views. The list given at
 * construction is the only data source, since the class offers no setter.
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
import com.ck.utils.Utils;
import com.ck.widget.ImageEngine;

import java.util.ArrayList;
import java.util.List;

public class MyInvestAdatper extends BaseAdapter {
    List<ProjectModel> modelList = new ArrayList<ProjectModel>();
    Context context;

    public MyInvestAdatper(List<ProjectModel> modelList, Context context) {
        this.modelList = modelList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return modelList.size();
    }

    @Override
    public Object getItem(int position) {
        return modelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectModel model = modelList.get(position);
        Holder holder;
        // The holder is filled once per inflated row; recycled rows reuse it through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myinvest_item, null);
            holder = new Holder();
            holder.invest_logo = (ImageView) convertView.findViewById(R.id.invest_logo);
            holder.invest_num = (TextView)convertView.findViewById(R.id.invest_num);
            holder.invest_name = (TextView) convertView.findViewById(R.id.invest_name);
            holder.invest_amount = (TextView)convertView.findViewById(R.id.invest_amount);
            holder.invest_ratio = (TextView)convertView.findViewById(R.id.invest_ratio);
            holder.invest_time = (TextView) convertView.findViewById(R.id.invest_time);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The image URL is loaded into invest_logo, with default_s passed as the drawable id.
        ImageEngine.setImageBitmap(model.getImage(), holder.invest_logo, R.drawable.default_s, 0);
        holder.invest_name.setText(model.getName());
        // Amount line is a fixed prefix, the buy amount, then the currency unit; a buy amount of
        // 5000 shows as 投资金额:5000元.
        holder.invest_amount.setText("投资金额:"+model.getBuyMoney()+"元");
        // ctime must be a decimal integer string or Integer.valueOf throws; Utils.toTimeToMin
        // formats the parsed value.
        int start=Integer.valueOf(model.getCtime());
        String time= Utils.toTimeToMin(start);
        holder.invest_time.setText(time);
        return convertView;
    }

    class Holder {
        ImageView invest_logo;
        TextView invest_num;
        TextView invest_name;
        TextView invest_ratio;
        TextView invest_amount;
        TextView invest_time;
    }
}
