/*
 * Backs a grid of toggleable text tabs: the labels come from the given array, and a parallel
 * boolean array holds which ones are selected. Callers flip tabs with changeSelectState, preload
 * them from a comma-joined label string with setDate, and read them back as comma-joined labels
 * with returnDate. getView styles each cell from the selection array, so a toggle shows only when
 * the grid next redraws.
 */
package com.ck.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsabex.ke.activity.R;

public class TabGridViewAdapter extends BaseAdapter {
    private String[] strs;
    private Activity context;
    private Handler handler;
    /**
     * Parallel to strs; entry i is true while label i is selected.
     */
    private boolean[] isSelect;

    public TabGridViewAdapter(Activity context, String[] strs, Handler handler) {
        this.strs = strs;
        this.context = context;
        this.handler = handler;
        isSelect =new boolean[strs.length];
        for(int i=0;i<strs.length;i++){
            isSelect[i]=false;
        }
    }

    /**
     * Flips one flag without notifying the grid; position must lie within strs.
     */
    public void changeSelectState(int position) {
        isSelect[position] = !isSelect[position];
    }

    /**
     * Only sets flags and never clears them; unknown labels are ignored and repeats do nothing
     * more. Example: with strs {A,B,C}, "B,B" marks only entry 1.
     */
    public void setDate(String dates){
        String[] temp=dates.split(",");
        for(int i=0;i<temp.length;i++){
            for(int j=0;j<strs.length;j++){
                if(temp[i].equals(strs[j])){
                    isSelect[j]=true;
                }
            }
        }
    }

    /**
     * Joins the selected labels in strs order; with A and C selected out of {A,B,C} it returns
     * "A,C", and with nothing selected it returns "".
     */
    public String returnDate(){
        StringBuffer dates=new StringBuffer();
        for(int i=0;i<isSelect.length;i++){
            if(isSelect[i]){
                if(dates.length()!=0){
                    dates.append(",");
                }
                dates.append(strs[i]);
            }
        }
        return dates.toString();
    }

    @Override
    public int getCount() {
        return strs.length;
    }

    @Override
    public Object getItem(int position) {
        return strs[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.tabgridview_item, null);
            holder = new Holder();
            holder.tab_tv = (TextView) convertView
                    .findViewById(R.id.tab_tv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tab_tv.setText(strs[position]);
        // Selected cells get field_bg_c with white text, others field_bg with gray text; both
        // branches set every style, so a recycled cell never keeps its old look.
        if (isSelect[position]) {
            convertView.setBackgroundResource(R.drawable.field_bg_c);
            holder.tab_tv.setTextColor(context.getResources()
                    .getColorStateList(R.color.white));
        } else {
            convertView.setBackgroundResource(R.drawable.field_bg);
            holder.tab_tv.setTextColor(context.getResources()
                    .getColorStateList(R.color.gray_text));
        }
        return convertView;
    }

    class Holder {
        TextView tab_tv;
    }
}
