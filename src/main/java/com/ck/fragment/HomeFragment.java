/*
 * A home screen: a banner of ads with page dots, shortcut tiles, and a list of projects mixed with
 * other rows. On resume it asks CkHomeEngine for the home data, and the engine answers through one
 * Handler by message code. Code 201 stores the list rows, 221 stores the ads and builds both the
 * list and the banner, and code 0 opens an investor web page. Taps on rows, ads and tiles become
 * Intents chosen by a tag, an ad type or a view id; two tiles send users who are not logged in to
 * LoginActivity first.
 */
package com.ck.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.obsabex.ke.activity.CkHomeWithTalkActivity;
import com.obsabex.ke.activity.HelpActivity;
import com.obsabex.ke.activity.InquireListActivity;
import com.obsabex.ke.activity.LoginActivity;
import com.obsabex.ke.activity.MyIdentityActivity;
import com.obsabex.ke.activity.OrganizationListActivity;
import com.obsabex.ke.activity.ProjectDetailsActivity;
import com.obsabex.ke.activity.R;
import com.obsabex.ke.activity.RoadShowListActivity;
import com.obsabex.ke.activity.RoadshowActivity;
import com.obsabex.ke.activity.WebViewActivity;
import com.ck.adapter.HomeProjectAdapter;
import com.ck.model.ActivityModel;
import com.ck.model.AdModel;
import com.ck.model.BaseModel;
import com.ck.model.ProjectModel;
import com.ck.utils.Configs;
import com.ck.webdata.CkHomeEngine;
import com.ck.widget.HomeListView;
import com.ck.widget.ImageEngine;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment  extends Fragment implements View.OnClickListener{
	// 活动
	List<ActivityModel> activityModels = new ArrayList<ActivityModel>();
	/**
	 * The host activity, cast on creation; onClick uses it to switch to the project list.
	 */
	CkHomeWithTalkActivity activity;
	Handler handler;
	CkHomeEngine engine;
	// 广告栏
	List<AdModel> adModels = new ArrayList<AdModel>();
	/**
	 * One inflated page per ad, kept in the same order as adModels so that pager positions and dot
	 * indexes match.
	 */
	List<View> ad_list = new ArrayList<View>();
	private List<ProjectModel> pmList = new ArrayList<ProjectModel>();
	private HomeProjectAdapter adapter;
	/**
	 * Position of the ad page now shown; initViewPagerPoint draws this dot as the selected one.
	 */
	private int adIndex = 0;
	private LinearLayout point_layout;
	private ScrollView home_scroll;
	
	/**
	 * Rows shown by the list and read by the row click listener; the handler replaces it when a
	 * 201 message arrives.
	 */
	List<BaseModel> dataList = new ArrayList<BaseModel>();
	
	private HomeListView home_lv;
	private ProjectModel groupProjectModel;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.home_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are looked up through the activity, so initView must wait until the activity
		// exists. The handler must exist before the engine, which is given it.
		super.onActivityCreated(savedInstanceState);
		initView();
		activity = (CkHomeWithTalkActivity) getActivity();
		
		
		initHandler();
		engine = new CkHomeEngine(getActivity(), handler);
		
		
	}

	/**
	 * 初始化handler
	 */
	private void initHandler() {
		// The same handler goes to CkHomeEngine and to HomeProjectAdapter, so replies from both
		// arrive here on the main thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 201:
					dataList  = (List<BaseModel>) msg.obj;
					
					
					break;
				case 221:
					// 广告
					adModels = (List<AdModel>) msg.obj;
					// Builds both the project list from the current dataList and the ad banner, so
					// 201 must come before 221 for the list to show projects. An answer that comes after
					// the screen closed has no activity to build the ad pages with.
					if (getActivity() != null)
						initAdapter();
				
					
					break;
				case 211:
					// 活动
					activityModels = (List<ActivityModel>) msg.obj;
				
					
					break;
				case 231:
					groupProjectModel = (ProjectModel) msg.obj;
					
					break;
		
				
				// Opens the investor page for the ProjectModel carried by the message, using its
				// uid rather than its id.
				case 0:
					ProjectModel toModel = (ProjectModel) msg.obj;
					Intent intent = new Intent(getActivity(),WebViewActivity.class);
					intent.putExtra("id", toModel.getUid());
					intent.putExtra("type", "investor");
					startActivity(intent);
					
					break;
				}
			};
		};
	}
	
	/**
	 * Shows the list and banner, which initView hid, and makes the list adapter once, later only
	 * giving it new data. The banner gets a fresh pager adapter each time and goes back to page 0
	 * with its dots redrawn.
	 */
	private void initAdapter() {
		home_lv.setVisibility(View.VISIBLE);
		viewpager_layout.setVisibility(View.VISIBLE);
		if(adapter==null){
			adapter = new HomeProjectAdapter(getActivity(), dataList, handler);
			home_lv.setAdapter(adapter);
		}else{
			adapter.setData(dataList);
		}
		
		
		
		initAdView(adModels);
		MyAdapter ma = new MyAdapter();
		ad_vp.setAdapter(ma);
		adIndex = 0;
		ma.notifyDataSetChanged();
		ad_vp.setOnPageChangeListener(new MyPageChangeListener());
		initViewPagerPoint();
		
		adapter.notifyDataSetChanged();
		
		

	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Loads the home data whenever pmList is empty. Nothing in this class adds to pmList, so
		// every resume makes the request.
		if (pmList.size()==0) {
			engine.getHomeAll();
		}
		
	}
	
	
	private void initView() {

		point_layout = (LinearLayout) getActivity().findViewById(R.id.point_layout);
		home_lv = (HomeListView) getActivity().findViewById(R.id.home_lv);
		initViewPager();
		
		home_lv.setCacheColorHint(Color.TRANSPARENT);
		// Stays hidden until the first 221 reply fills it.
		home_lv.setVisibility(View.GONE);
		
		home_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// 获取对应的id
				// 判断是什么类型
				BaseModel model = dataList.get(arg2);
				// A tag of "-1" opens the road show list and "-2" the organization list. Any other
				// tag means the row is a ProjectModel, so its id goes to the details screen.
				String toTag = model.getToTag();
				if (toTag.equals("-1")) {
					Intent intent = new Intent(getActivity(), RoadShowListActivity.class);
					startActivity(intent);
				} else if (toTag.equals("-2")) {
					Intent intent = new Intent(getActivity(),OrganizationListActivity.class);
					startActivity(intent);
				}else{
					Intent intent =new Intent(getActivity(),ProjectDetailsActivity.class);
					intent.putExtra("id", ((ProjectModel)dataList.get(arg2)).getId());
					startActivity(intent);
				}
			}
		});

		viewpager_layout = (RelativeLayout) getActivity().findViewById(R.id.viewpager_layout);
		viewpager_layout.setVisibility(View.GONE);
		
		home_scroll = (ScrollView) getActivity().findViewById(R.id.home_scroll);
		
	}
	
	RelativeLayout wantinvest_layout,findinvest_layout;
	RelativeLayout viewpager_layout;
	LinearLayout huodong_layout;
	LinearLayout backgroundcheck_btn,id_layout,home_help_btn;
	ViewPager ad_vp;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wantinvest_layout:
			activity.toProjectList();
			break;
		case R.id.findinvest_layout:
			Intent intent = new Intent(getActivity(),OrganizationListActivity.class);
			startActivity(intent);
			break;
		case R.id.huodong_layout:
			Intent intent2 = new Intent(getActivity(),RoadShowListActivity.class);
			startActivity(intent2);
			break;
		case R.id.backgroundcheck_btn:
			// A user who is not logged in sees a toast and goes to the login screen with request
			// code 111; only a logged-in user reaches the inquiry list.
			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				Intent intent3 = new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent3, 111);
			}else{
				Intent intent3 = new Intent(getActivity(),InquireListActivity.class);
				startActivity(intent3);
			}
			
			break;
		case R.id.id_layout:
			// Same login check as above, leading to the identity screen.
			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				Intent intent3 = new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent3, 111);
			}else{
				Intent intent3 = new Intent(getActivity(),MyIdentityActivity.class);
				startActivity(intent3);
			}
			
			break;
		case R.id.home_help_btn:
			Intent intent5 = new Intent(getActivity(),HelpActivity.class);
			startActivity(intent5);
			break;
		default:
			break;
		}
		
	}


	/**
	 * Finds the ad pager and the tiles, and makes this fragment the click handler for every tile,
	 * whose ids onClick matches.
	 */
	private void initViewPager() {
		
		ad_vp = (ViewPager) getActivity().findViewById(R.id.ad_vp);
		ad_vp.setClickable(false);
		ad_vp.setVisibility(View.VISIBLE);
		
		wantinvest_layout = (RelativeLayout) getActivity().findViewById(R.id.wantinvest_layout);
		wantinvest_layout.setOnClickListener(this);
		findinvest_layout = (RelativeLayout) getActivity().findViewById(R.id.findinvest_layout);
		findinvest_layout.setOnClickListener(this);
		huodong_layout = (LinearLayout) getActivity().findViewById(R.id.huodong_layout);
		huodong_layout.setOnClickListener(this);
		backgroundcheck_btn = (LinearLayout) getActivity().findViewById(R.id.backgroundcheck_btn);
		backgroundcheck_btn.setOnClickListener(this);
		id_layout = (LinearLayout) getActivity().findViewById(R.id.id_layout);
		id_layout.setOnClickListener(this);
		home_help_btn = (LinearLayout) getActivity().findViewById(R.id.home_help_btn);
		home_help_btn.setOnClickListener(this);
		
		
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		/**
		 * Records the new page and redraws the dots so the selected one follows the swipe.
		 */
		public void onPageSelected(int position) {
			adIndex = position;
			oldPosition = position;
			initViewPagerPoint();
		}

		public void onPageScrollStateChanged(int arg0) {
			
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
	}

	/**
	 * Serves the prebuilt views in ad_list. instantiateItem returns the view itself, so
	 * isViewFromObject can compare by identity. saveState returns null, so the pager keeps no
	 * state of its own.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return ad_list.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(ad_list.get(arg1));
			return ad_list.get(arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}

	}

	/**
	 * 刷新广告指示点
	 */
	private void initViewPagerPoint() {

		// Draws one 10×10 pixel dot for each ad. With 3 ads and adIndex 1, the second dot gets
		// home_point_s and the other two get home_point.
		point_layout.removeAllViews();
		for (int i = 0; i < adModels.size(); i++) {

			ImageView point = new ImageView(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
			lp.rightMargin = 10;
			lp.bottomMargin = 10;
			if (adIndex == i) {
				point.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.home_point_s));
			} else {
				point.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.home_point));
			}

			point.setLayoutParams(lp);
			point_layout.addView(point);

		}
	}

	private void initAdView(List<AdModel> adList) {
		// Cleared first so repeated 221 replies replace the pages instead of adding to them.
		ad_list.clear();
		for (int i = 0; i < adList.size(); i++) {
			AdModel ad = adList.get(i);
			ad_list.add(createViewInAd(ad, i));
		}
	}

	private View createViewInAd(AdModel ad, int i) {
		View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.ad_layout, null);
		ImageButton ib = (ImageButton) view.findViewById(R.id.ad_ib);
		// The button is not clickable, so taps go to the parent view, whose listener reads the
		// AdModel stored in its tag.
		ib.setClickable(false);
		ImageEngine.setImageBitmap(ad.getImage(), ib, R.drawable.default_b, 0);
		view.setTag(ad);
		view.setOnClickListener(adOnclickListener);
		return view;
	}

	View.OnClickListener adOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AdModel ad = (AdModel) v.getTag();
			Intent  intent = null;
			// Type 1 opens project details, type 2 opens a roadshow, and type 3 opens a web view
			// with the ad's URL. Each intent also carries the ad's target id.
			switch (ad.getType()) {
			case 1:
				// 项目
				intent = new Intent(getActivity(),ProjectDetailsActivity.class);
				
				break;
			case 2:
				// 路演
				intent = new Intent(getActivity(),RoadshowActivity.class);
				
				break;
			case 3:
				// 网页
				intent = new Intent(getActivity(),WebViewActivity.class);
				intent.putExtra("type", "web");
				intent.putExtra("url", ad.getToUrl());
				break;
			}
			intent.putExtra("id", ad.getToId());
			startActivity(intent);
		}
	};

}
