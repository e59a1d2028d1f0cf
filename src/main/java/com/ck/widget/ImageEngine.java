package com.ck.widget;

import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 网络图片加载(Picasso), 加载中和没有地址时显示占位图
 */
public class ImageEngine {

	/**
	 * @param url 图片地址, 为空时只显示占位图
	 * @param iv 显示的ImageView
	 * @param placeholder 占位图
	 * @param pos 列表中的位置
	 */
	public static void setImageBitmap(String url, ImageView iv, int placeholder, int pos) {
		if (iv == null) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			Picasso.with(iv.getContext()).cancelRequest(iv);
			iv.setImageResource(placeholder);
			return;
		}
		Picasso.with(iv.getContext()).load(url).placeholder(placeholder).error(placeholder).into(iv);
	}
}
