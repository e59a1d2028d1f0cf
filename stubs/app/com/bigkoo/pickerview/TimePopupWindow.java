/*
 * A small replacement, written for this project, of Android-PickerView 1.x's TimePopupWindow as
 * this app calls it (the library is not served by Maven Central). Only the members the app uses.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A popup at the bottom with year and month columns (and a day column for YEAR_MONTH_DAY, whose
 * range follows the picked month and year). 确定 hands the picked date (the first day of the
 * month for YEAR_MONTH, at 00:00) to the listener and closes the popup.
 */
public class TimePopupWindow extends PopupWindow {

	public enum Type {
		YEAR_MONTH, YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private final Type type;
	private final NumberPicker year;
	private final NumberPicker month;
	private final NumberPicker day;
	private OnTimeSelectListener listener;
	private Object tag;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		this.type = type;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date picked = pickedDate();
				dismiss();
				if (listener != null) {
					listener.onTimeSelect(picked);
				}
			}
		});
		LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmParams.gravity = Gravity.END;
		root.addView(confirm, confirmParams);

		LinearLayout columns = new LinearLayout(context);
		columns.setOrientation(LinearLayout.HORIZONTAL);
		columns.setGravity(Gravity.CENTER);
		// The day range follows year and month whether they are scrolled to or set by code.
		year = new NumberPicker(context) {
			@Override
			public void setValue(int value) {
				super.setValue(value);
				updateDayRange();
			}
		};
		month = new NumberPicker(context) {
			@Override
			public void setValue(int value) {
				super.setValue(value);
				updateDayRange();
			}
		};
		day = new NumberPicker(context);
		setUp(year, START_YEAR, END_YEAR);
		setUp(month, 1, 12);
		setUp(day, 1, 31);
		addColumn(columns, year, "年");
		addColumn(columns, month, "月");
		if (type == Type.YEAR_MONTH_DAY) {
			addColumn(columns, day, "日");
		}
		root.addView(columns);

		NumberPicker.OnValueChangeListener follow = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		year.setOnValueChangedListener(follow);
		month.setOnValueChangedListener(follow);

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	/** Shows the popup with the columns set to date (today when null). */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		year.setValue(c.get(Calendar.YEAR));
		month.setValue(c.get(Calendar.MONTH) + 1);
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
		showAtLocation(parent, gravity, x, y);
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	private Date pickedDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, type == Type.YEAR_MONTH_DAY ? day.getValue() : 1);
		return c.getTime();
	}

	/** The day column offers the days of the picked month of the picked year. */
	private void updateDayRange() {
		if (day == null) {
			return;
		}
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	private static void setUp(NumberPicker picker, int min, int max) {
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		picker.setMinValue(min);
		picker.setMaxValue(max);
	}

	private static void addColumn(LinearLayout columns, NumberPicker picker, String label) {
		TextView labelView = new TextView(picker.getContext());
		labelView.setText(label);
		columns.addView(picker);
		columns.addView(labelView);
	}
}
