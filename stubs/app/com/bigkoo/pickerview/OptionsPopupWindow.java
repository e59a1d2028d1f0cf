/*
 * A small replacement, written for this project, of Android-PickerView 1.x's OptionsPopupWindow as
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

import java.util.ArrayList;

/**
 * A popup at the bottom with one column of options, or two where the second column lists the
 * options that belong to the item picked in the first. 确定 hands the picked positions to the
 * listener and closes the popup.
 */
public class OptionsPopupWindow extends PopupWindow {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final NumberPicker picker1;
	private final NumberPicker picker2;
	private final TextView label1;
	private final TextView label2;
	private ArrayList<ArrayList<String>> options2Items;
	private boolean linkage;
	/** The first-column position whose options the second column shows (-1: none yet). */
	private int linkedTo = -1;
	private OnOptionsSelectListener listener;

	public OptionsPopupWindow(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		Button confirm = new Button(context);
		confirm.setText("确定");
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int second = picker2.getVisibility() == View.VISIBLE ? picker2.getValue() : 0;
				dismiss();
				if (listener != null) {
					listener.onOptionsSelect(picker1.getValue(), second, 0);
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
		// Column 2 follows column 1 whether the value is scrolled to or set by code.
		picker1 = new NumberPicker(context) {
			@Override
			public void setValue(int value) {
				super.setValue(value);
				follow();
			}
		};
		setUp(picker1);
		label1 = new TextView(context);
		picker2 = new NumberPicker(context);
		setUp(picker2);
		label2 = new TextView(context);
		columns.addView(picker1);
		columns.addView(label1);
		columns.addView(picker2);
		columns.addView(label2);
		picker2.setVisibility(View.GONE);
		root.addView(columns);

		picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				follow();
			}
		});

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setPicker(ArrayList<String> optionsItems) {
		options2Items = null;
		setValues(picker1, optionsItems, 0);
		picker2.setVisibility(View.GONE);
		label2.setVisibility(View.GONE);
	}

	public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
			boolean linkage) {
		this.options2Items = null;
		setValues(picker1, options1Items, 0);
		this.options2Items = options2Items;
		this.linkage = linkage;
		linkedTo = -1;
		setValues(picker2, new ArrayList<String>(), 0);
		follow();
		picker2.setVisibility(View.VISIBLE);
		label2.setVisibility(View.VISIBLE);
	}

	public void setLabels(String label1, String label2) {
		this.label1.setText(label1);
		this.label2.setText(label2);
	}

	public void setSelectOptions(int option1, int option2) {
		picker1.setValue(option1);
		picker2.setValue(option2);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	/** Refills column 2 with the options of the item picked in column 1 (of the first item without linkage). */
	private void follow() {
		if (picker2 == null || options2Items == null) {
			return;
		}
		int index = linkage ? picker1.getValue() : 0;
		if (index != linkedTo && index < options2Items.size()) {
			linkedTo = index;
			setValues(picker2, options2Items.get(index), 0);
		}
	}

	private static void setUp(NumberPicker picker) {
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
	}

	/** Shows items in the column (an empty list shows one blank row) and selects position value. */
	private static void setValues(NumberPicker picker, ArrayList<String> items, int value) {
		String[] shown = items.isEmpty() ? new String[] { "" } : items.toArray(new String[0]);
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(shown.length - 1);
		picker.setDisplayedValues(shown);
		picker.setValue(Math.min(value, shown.length - 1));
		picker.setWrapSelectorWheel(false);
	}
}
