/*
 * A ListView that measures to the height of all its rows so it can sit inside a ScrollView without
 * scrolling by itself.
 */
package com.ck.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 显示全部内容高度的ListView, 用在ScrollView里(首页)
 */
public class HomeListView extends ListView {

	public HomeListView(Context context) {
		super(context);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold; with AT_MOST,
		// ListView adds up every row's height.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
