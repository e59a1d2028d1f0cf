/*
 * Draws a horizontal progress bar by hand: a red line for the done part, the percentage text right
 * after it, and a grey line for the rest. Line thickness, gaps and text size come from display
 * density in the constructor, and max is set to 100. onMeasure makes the view just tall enough for
 * the thicker of the line and the text plus padding, unless the height is exact.
 */
package com.ck.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.obsabex.ke.activity.R;

/**
 * 水平进度条, 进度处显示百分比: 已完成(红) 百分比 未完成(灰)
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float barHeight;
	private float textOffset;

	public HorizontalProgressBarWithNumber(Context context) {
		this(context, null);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		float density = getResources().getDisplayMetrics().density;
		barHeight = 2 * density;
		textOffset = 6 * density;
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		setIndeterminate(false);
		setMax(100);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = (int) (Math.max(barHeight, paint.descent() - paint.ascent()) + getPaddingTop() + getPaddingBottom());
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		int max = getMax() > 0 ? getMax() : 100;
		// Progress is clamped to the range 0 to max, and max falls back to 100 when not positive,
		// so the divisions below never divide by zero.
		int progress = Math.min(Math.max(getProgress(), 0), max);
		String text = progress * 100 / max + "%";
		float textWidth = paint.measureText(text);
		// The red part is a share of the width left after the text and its two gaps; e.g. width
		// 300, text 30, gaps 12, progress 50 of 100 gives (300 - 30 - 24) * 50 / 100 = 123.
		float reached = (width - textWidth - 2 * textOffset) * progress / max;
		float x = getPaddingLeft();
		paint.setStrokeWidth(barHeight);
		paint.setColor(getResources().getColor(R.color.red_title));
		if (reached > 0) {
			canvas.drawLine(x, cy, x + reached, cy, paint);
		}
		x += reached + textOffset;
		// Subtracting half of descent plus ascent centres the text vertically on cy.
		canvas.drawText(text, x, cy - (paint.descent() + paint.ascent()) / 2, paint);
		x += textWidth + textOffset;
		// At 100% the text ends exactly at the right edge, so no grey line is drawn.
		if (x < getPaddingLeft() + width) {
			paint.setColor(getResources().getColor(R.color.gray_backgroud));
			canvas.drawLine(x, cy, getPaddingLeft() + width, cy, paint);
		}
	}
}
