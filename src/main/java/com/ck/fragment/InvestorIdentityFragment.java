/*
 * Offers three identity choices as tappable rows, highlights the tapped one in red while greying
 * the others, and reports its index to the activity through setType. The commit button then calls
 * nextFragment on the activity.
 */
package com.ck.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsabex.ke.activity.InvestorsCheckActivity;
import com.obsabex.ke.activity.R;
import com.ck.utils.LogInfo;

/*
 * 注册投资者      身份选择
 */
public class InvestorIdentityFragment extends Fragment implements
		View.OnClickListener {
	InvestorsCheckActivity activity;
	LinearLayout yiban_layout;
	LinearLayout jingyan_layout;
	LinearLayout jigou_layout;
	Button id_commit;
	boolean isEdit =false;
	/**
	 * Parallel arrays: index i names the row, its text and its title for the same choice, and that
	 * index is the type sent to the activity.
	 */
	int[] layouts = { R.id.yiban_layout, R.id.jingyan_layout,
			R.id.jigou_layout };
	int[] tvs = { R.id.yiban_tv, R.id.jingyan_tv, R.id.jigou_tv };
	int[] titles = { R.id.yiban_title, R.id.jingyan_title, R.id.jigou_title };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.investors_id_layout, container,	false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (InvestorsCheckActivity) getActivity();
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Visibility is reset on every resume, so anything that hid the button is undone when the
		// page returns.
		id_commit.setVisibility(View.VISIBLE);
	}

	private void initView() {
		yiban_layout = (LinearLayout) getActivity().findViewById(
				R.id.yiban_layout);
		jingyan_layout = (LinearLayout) getActivity().findViewById(
				R.id.jingyan_layout);
		jigou_layout = (LinearLayout) getActivity().findViewById(
				R.id.jigou_layout);
		yiban_layout.setOnClickListener(this);
		jingyan_layout.setOnClickListener(this);
		jigou_layout.setOnClickListener(this);
		id_commit = (Button) getActivity().findViewById(R.id.id_commit);
		id_commit.setOnClickListener(this);
	}

	/**
	 * Walks all three rows, styling the matching one as selected and the rest as unselected. E.g.
	 * R.id.jingyan_layout matches at i = 1, so setType(1) is called. If the id matches no row,
	 * every row is greyed and type stays 0, but isEdit is still set and setType(0) is sent.
	 */
	public void selectIndex(int id) {
		int type=0;
		for (int i = 0; i < layouts.length; i++) {
			// Views are looked up again through the activity on every call rather than cached.
			TextView tv = (TextView) getActivity().findViewById(tvs[i]);
			TextView title = (TextView) getActivity().findViewById(titles[i]);
			LinearLayout layout = (LinearLayout) getActivity().findViewById(
					layouts[i]);
			if (layouts[i] == id) {
				type=i;
				layout.setBackgroundResource(R.drawable.field_bg);
				tv.setTextColor(activity.getResources().getColor(
						R.color.red_title));
				title.setTextColor(activity.getResources().getColor(
						R.color.red_title));
			} else {
				layout.setBackgroundResource(R.drawable.gray_stroke_bg);
				tv.setTextColor(activity.getResources().getColor(R.color.black));
				title.setTextColor(activity.getResources().getColor(
						R.color.black));
			}

		}
		isEdit=true;
		activity.setType(type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yiban_layout:
			selectIndex(R.id.yiban_layout);
			break;
		case R.id.jingyan_layout:
			selectIndex(R.id.jingyan_layout);

			break;
		case R.id.jigou_layout:
			selectIndex(R.id.jigou_layout);

			break;
		case R.id.id_commit:
			LogInfo.LogOutE("id", "commit_btn");
			activity.nextFragment();
			break;

		default:
			break;
		}
	}
}
