/*
 * Shows three full-screen guide images in a ViewPager, with a row of dots marking the current
 * page, then moves on to CkHomeWithTalkActivity. Each image is inflated once into viewList, and
 * the adapter adds and removes those same views. onPageSelected updates adIndex and redraws every
 * dot. Leaving goes through breakout, either from over_btn or when the pager comes to rest on the
 * last page. breakout records the visit through Configs.setFirstUser before finishing.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.utils.Utils;
import com.obsabex.ke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导
 */
public class GuideActivity extends BaseActivity {

	private ViewPager vPager;
	private Button over_btn;
	private LinearLayout point_layout;
	/**
	 * The number of pages and of dots both follow this array's length.
	 */
	private int[] imgs = { R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3 };
	/**
	 * Views in page order; the adapter hands them out by position.
	 */
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Current page index, used to pick the highlighted dot; 0 matches the pager's first page.
	 */
	private int adIndex=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		initView();
	}

	private void initView() {

		vPager = (ViewPager) findViewById(R.id.vPager);
		point_layout = (LinearLayout) findViewById(R.id.point_layout);
		over_btn = (Button) findViewById(R.id.over_btn);
		over_btn.setOnClickListener(this);
	
		initAdView();
	}

	private void initAdView() {

		for (int i = 0; i < imgs.length; i++) {
			View view = createViewInAd(imgs[i]);
			viewList.add(view);
		}
		MyAdapter ma = new MyAdapter();
		vPager.setAdapter(ma);
		ma.notifyDataSetChanged();
		vPager.setOnPageChangeListener(new MyPageChangeListener());
		initViewPagerPoint();
	}

	private View createViewInAd(int imgRes) {
		View view = LayoutInflater.from(this).inflate(R.layout.ad_layout, null);
		ImageButton ib = (ImageButton) view.findViewById(R.id.ad_ib);
		// The image does not take taps itself.
		ib.setClickable(false);
		ib.setBackgroundDrawable(Utils.getImg(this, imgRes));
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.over_btn:
			breakout();
			break;

		default:
			break;
		}
		
	}
	
	private void breakout(){
		Intent i=new Intent(this, CkHomeWithTalkActivity.class);
		startActivity(i);
		// Runs after the next screen is started and before this one finishes, so the guide is
		// recorded as seen whenever it is left.
		Configs.setFirstUser(this);
		finish();
	}

	/**
	 * 初始化小圆点
	 */
	private void initViewPagerPoint() {
		// Cleared and rebuilt on every page change, so exactly imgs.length dots exist. Each dot is
		// 10×10 pixels with 10-pixel right and bottom margins.
		point_layout.removeAllViews();
		for (int i = 0; i < imgs.length; i++) {
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.rightMargin = 10;
			lp.bottomMargin = 10;
			if (adIndex == i) {
				point.setImageDrawable(getResources().getDrawable(
						R.drawable.home_point_s));
			} else {
				point.setImageDrawable(getResources().getDrawable(R.drawable.home_point));
			}
			point.setLayoutParams(lp);
			point_layout.addView(point);
		}
	}

	/**
	 * ViewPager适配器
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Three pages, one per image in imgs.
			return viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewList.get(position));
			// The prebuilt view itself serves as the page key, which isViewFromObject compares by
			// identity.
			return viewList.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so the adapter restores nothing.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

}
	
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Settling fully on index 2, the third and last page, leaves the guide without the
			// button, once however often the pager reports it; this index is tied to the three images.
			if (position == 2 && positionOffset == 0
					&& positionOffsetPixels == 0 && !isFinishing()) {
				breakout();
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Updated before the redraw so the dot for the new page is the highlighted one.
			adIndex = position;
			oldPosition = position;
			initViewPagerPoint();
		}
		
	}
	
}
