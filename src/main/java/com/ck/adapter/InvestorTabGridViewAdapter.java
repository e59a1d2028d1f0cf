/*
 * Backs a grid of toggleable text tabs: the labels come from the array given at construction, and
 * a parallel boolean array records which ones are selected. Callers flip a tab with
 * changeSelectState and can preload selections from a comma-joined label string with setDate. The
 * selection is read back either as comma-joined positions in Constants.financing_strs or as
 * comma-joined labels. getView styles each cell from the same array, so a change shows only when
 * the grid next redraws.
 */
package com.ck.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.utils.Constants;

public class InvestorTabGridViewAdapter extends BaseAdapter {
    private String[] strs;
    private Activity context;
    /**
     * Same length and order as strs; entry i is true while label i is selected.
     */
    private boolean[] isSelect;

    public InvestorTabGridViewAdapter(Activity context, String[] strs) {
        this.strs = strs;
        this.context = context;
        isSelect = new boolean[strs.length];
        for (int i = 0; i < strs.length; i++) {
            isSelect[i] = false;
        }
    }

    /**
     * Flips one tab without notifying the grid; position must lie within strs.
     */
    public void changeSelectState(int position) {
        isSelect[position] = !isSelect[position];
    }

    /**
     * Only sets flags and never clears them, so earlier selections stay; labels not in strs are
     * ignored. Example: with strs {A,B,C}, "C,A" marks entries 2 and 0.
     */
    public void setDate(String dates) {
        String[] temp = dates.split(",");
        for (int i = 0; i < temp.length; i++) {
            for (int j = 0; j < strs.length; j++) {
                if (temp[i].equals(strs[j])) {
                    isSelect[j] = true;
                }
            }
        }
    }

    /**
     * Emits positions in Constants.financing_strs, not in strs, walking in strs order; if a label
     * occurs there twice the last match wins. Example: selected labels that sit at financing_strs
     * 3 and 1 give "3,1"; nothing selected gives "".
     */
    public String returnDate() {
        StringBuffer dates = new StringBuffer();
        int index = 0;
        for (int i = 0; i < isSelect.length; i++) {
            if (isSelect[i]) {
                if (dates.length() != 0) {
                    dates.append(",");
                }
                // map the selected label to its index in Constants.financing_strs
                for (int j = 0; j < Constants.financing_strs.length; j++) {
                    if (Constants.financing_strs[j].equals(strs[i])) {
                        index = j;
                    }
                }
                dates.append(index + "");
            }
        }
        return dates.toString();
    }

    /**
     * Same walk as returnDate but appends the labels themselves.
     */
    public String returnDateWithString() {
        StringBuffer dates = new StringBuffer();
        for (int i = 0; i < isSelect.length; i++) {
            if (isSelect[i]) {
                if (dates.length() != 0) {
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
        // Both branches set background and text colour, so a recycled cell never keeps the look of
        // the tab it showed before.
        if (isSelect[position]) {
            convertView.setBackgroundResource(R.drawable.field_bg);
            holder.tab_tv.setTextColor(context.getResources()
                    .getColorStateList(R.color.red_title));
        } else {
            convertView.setBackgroundResource(R.drawable.gray_stroke_bg);
            holder.tab_tv.setTextColor(context.getResources()
                    .getColorStateList(R.color.black));
        }
        return convertView;
    }

    class Holder {
        TextView tab_tv;
    }
}
