/*
 * Shows ActivityModel entries as roadshow_item rows with an image, title and formatted start time.
 * Each new row gets a holder of child views cached in its tag, and recycled rows reuse it. The
 * constructor also sets up an xUtils BitmapUtils, while the row images in getView are loaded
 * through ImageEngine.
 */
package com.ck.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.model.ActivityModel;
import com.ck.utils.Utils;
import com.ck.widget.ImageEngine;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class RoadShowListAdapter extends BaseAdapter{
    private List<ActivityModel> models=new ArrayList<ActivityModel>();
    private Context context;
    /**
     * Bound to the adapter's context; the RGB_565 configuration decodes bitmaps at two bytes per
     * pixel with no alpha channel.
     */
    public BitmapUtils bitmapUtils;
    public RoadShowListAdapter(Context c,List<ActivityModel> list){
        this.context=c;
        this.models=list;
        bitmapUtils=new BitmapUtils(context);
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);//设置图片清晰度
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActivityModel model=models.get(i);
        Holder holder;
        if (view==null){
            view=LayoutInflater.from(context).inflate(R.layout.roadshow_item,null);
            holder=new Holder();
            holder.roadshow_logo_iv=(ImageView)view.findViewById(R.id.roadshow_logo_iv);
            holder.roadshow_status_tv=(TextView)view.findViewById(R.id.roadshow_status_tv);
            holder.roadshow_name_tv=(TextView)view.findViewById(R.id.roadshow_name_tv);
            holder.roadshow_time_tv=(TextView)view.findViewById(R.id.roadshow_time_tv);
            view.setTag(holder);
        }else{
            holder=(Holder)view.getTag();
        }
        // The row index is passed as the last argument to ImageEngine, with default_s as the
        // drawable id.
        ImageEngine.setImageBitmap(model.getImage(),holder.roadshow_logo_iv,R.drawable.default_s,i);
        holder.roadshow_name_tv.setText(model.getTitle());
        // startTime must be a decimal integer string or Integer.valueOf throws; Utils.toTimeToMin
        // formats the parsed value.
        int startTime=Integer.valueOf(model.getStartTime());
      String start = Utils.toTimeToMin(startTime);
     holder.roadshow_time_tv.setText(start);
        return view;
    }
    class Holder{
        ImageView roadshow_logo_iv;
        TextView roadshow_status_tv;
        TextView roadshow_name_tv;
        TextView roadshow_time_tv;
    }
}
