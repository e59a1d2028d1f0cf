/*
 * Feeds a list view whose first row is a horizontally paged ad banner and whose other rows use the
 * project item layout. getItemViewType separates position 0 from the rest, and getView inflates
 * the matching layout when no recycled view is offered and tags it with a holder. The inner
 * MyPageAdapter builds each banner page from adModels on demand. Rows are counted from models, so
 * the banner takes the slot of the first model: with five models there is one banner row and four
 * item rows.
 */
package com.ck.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obsabex.ke.activity.R;
import com.ck.model.AdModel;
import com.ck.model.ProjectModel;
import com.ck.widget.ImageEngine;

import java.util.ArrayList;
import java.util.List;

public class HomeListWithViewPager extends BaseAdapter {
	/**
	 * Stays an empty list when the two-argument constructor is used, so the banner then has no
	 * pages.
	 */
	public List<AdModel> adModels = new ArrayList<AdModel>();
	public List<ProjectModel> models = new ArrayList<ProjectModel>();
	public Context context;

	public HomeListWithViewPager(Context context, List<ProjectModel> models) {
		this.models = models;
		this.context = context;
	}

	public HomeListWithViewPager(Context context, List<ProjectModel> models,
			List<AdModel> adModels) {
		this.models = models;
		this.context = context;
		this.adModels = adModels;
	}

	/**
	 * Both view-type values must stay between 0 and getViewTypeCount() minus one, because the list
	 * view uses them to index its pools of recycled views.
	 */
	public final static int ITEM_VIEWPAGER = 0;
	public final static int ITEM_INTRODUCE = 1;

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return ITEM_VIEWPAGER;
		} else {
			return ITEM_INTRODUCE;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case ITEM_VIEWPAGER://viewpager
				convertView = LayoutInflater.from(context).inflate(
						R.layout.homelist_header, null);
				HomeListWithViewPager.Holder holder = new HomeListWithViewPager.Holder();
				// The header layout's root is the pager itself.
				holder.viewPager = (ViewPager) convertView;
				// The row height is fixed at 200 pixels, and the params are the list's own type
				// because the pager sits directly in a list row.
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 200);
				holder.viewPager.setLayoutParams(lp);
				// Each newly inflated header gets its own page adapter, and all of them read the
				// same shared adModels list.
				holder.viewPager.setAdapter(new MyPageAdapter());
				convertView.setTag(holder);
				
				break;
			case ITEM_INTRODUCE://item
				convertView = LayoutInflater.from(context).inflate(
						R.layout.home_project_item, null);
				HomeListWithViewPager.ItemHolder  itemHolder = new HomeListWithViewPager.ItemHolder();
				convertView.setTag(itemHolder);
				
				break;
			}
			
		} else {
			switch (type) {
			case ITEM_VIEWPAGER://viewpager
				Holder holder = (Holder) convertView.getTag();
				break;
			case ITEM_INTRODUCE://item
				ItemHolder itemHolder = (ItemHolder) convertView.getTag();
				break;
			}
		}

		return convertView;
	}

	class MyPageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adModels.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// One page is inflated per position, given its ad image and added to the container.
			// The page view itself is returned as the key, which is why isViewFromObject compares
			// by identity and destroyItem can cast the key back to a View.
			View view = LayoutInflater.from(context).inflate(R.layout.ad_layout, null);
			ImageEngine.setImageBitmap(adModels.get(position).getImage(), (ImageView) view.findViewById(R.id.ad_ib), R.drawable.default_b, 0);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}
	class Holder{
		ViewPager viewPager;
	}
	
	class ItemHolder {
		
	}
}
