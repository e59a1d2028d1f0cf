/*
 * A row of five star ImageViews built in code; clicking a star lights that many stars and reports
 * the count to the listener. setStar lights the first n stars, starting at 0 after construction,
 * and setmClickable turns clicks off both in the listener check and on each child view.
 */
package com.ck.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsabex.ke.activity.R;

/**
 * 星级评分: 一排星星, 可点击时点第i颗即评i星
 */
public class RatingBar extends LinearLayout {
	private static final int STAR_COUNT = 5;
	private boolean mClickable = true;
	private OnRatingChangeListener onRatingChangeListener;

	public RatingBar(Context context) {
		super(context);
		init();
	}

	public RatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		// Each star is 20dp square with a right margin of a fifth of that, 4dp.
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		int margin = size / 5;
		for (int i = 0; i < STAR_COUNT; i++) {
			ImageView iv = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = margin;
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Final so each click listener keeps the 1-based number of its own star.
			final int count = i + 1;
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!mClickable) {
						return;
					}
					setStar(count);
					if (onRatingChangeListener != null) {
						onRatingChangeListener.onRatingChange(count);
					}
				}
			});
			addView(iv);
		}
		setStar(0);
	}

	/**
	 * 显示star颗星
	 */
	public void setStar(int star) {
		// Any value works: 0 or less lights no star, 5 or more lights all of them.
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i < star ? R.drawable.start_p : R.drawable.start_icon);
		}
	}

	public void setmClickable(boolean clickable) {
		this.mClickable = clickable;
		// 不可点时不拦截点击(列表里的评分)
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setClickable(clickable);
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
		this.onRatingChangeListener = onRatingChangeListener;
	}

	public interface OnRatingChangeListener {
		void onRatingChange(int RatingCount);
	}
}
