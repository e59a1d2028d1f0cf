/*
 * Draws the ImageView's drawable as a circle. The image is scaled to cover a square as wide as the
 * smaller padded side, centred, and painted through a bitmap shader into a circle centred in the
 * padded area. super.onDraw is never called, so scaleType and the image matrix play no part.
 */
package com.ck.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)
 */
public class RoundImageView extends ImageView {
	/**
	 * Anti-aliasing smooths the circle's edge; the shader is replaced on every draw.
	 */
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (drawable == null || w <= 0 || h <= 0) {
			return;
		}
		int size = Math.min(w, h);
		// 图片按centerCrop画到正方形里, 再用圆形裁出
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		// A drawable with no intrinsic size (reported as -1 or 0) is treated as already square at
		// the target size.
		int dw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size;
		int dh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size;
		// The larger ratio makes the image cover the whole square, as centerCrop does. For size
		// 100 and a 200x100 image, scale is max(0.5, 1) = 1, giving 200x100 at left -50, so only
		// the middle 100 columns show.
		float scale = Math.max((float) size / dw, (float) size / dh);
		int sw = Math.round(dw * scale), sh = Math.round(dh * scale);
		int left = (size - sw) / 2, top = (size - sh) / 2;
		drawable.setBounds(left, top, left + sw, top + sh);
		drawable.draw(c);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float cx = getPaddingLeft() + w / 2f, cy = getPaddingTop() + h / 2f;
		canvas.save();
		// Moves the origin to the square's corner so that the circle sits at the centre of the
		// padded area.
		canvas.translate(cx - size / 2f, cy - size / 2f);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		canvas.restore();
	}
}
