/*
 * One step of investor registration where the user picks financing rounds from a grid and moves
 * on. A tap passes the position to the adapter's changeSelectState and redraws the grid. The
 * commit button hands the adapter's selection string to InvestorsCheckActivity through
 * setFinancing before calling nextFragment, so the activity holds the value before the next page
 * shows.
 */
package com.ck.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.obsabex.ke.activity.InvestorsCheckActivity;
import com.obsabex.ke.activity.R;
import com.ck.adapter.InvestorTabGridViewAdapter;
import com.ck.utils.Constants;

/*
 * 注册投资者             选择投资轮次
 */
public class InvestorRoundFragment extends Fragment implements
		View.OnClickListener {
	private GridView gridView;
	private InvestorTabGridViewAdapter adapter;
	InvestorsCheckActivity activity;
	Button round_commit_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.investors_round_layout, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast ties this fragment to InvestorsCheckActivity; any other host throws
		// ClassCastException here.
		activity = (InvestorsCheckActivity) getActivity();
		initView();
	}

	private void initView() {
		// Views are found through the activity, which works because by onActivityCreated this
		// fragment's view is attached to the activity's hierarchy.
		gridView = (GridView) activity.findViewById(R.id.round_gv);
		adapter = new InvestorTabGridViewAdapter(activity, Constants.financing_strs);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.changeSelectState(position);
				adapter.notifyDataSetChanged();
			}
		});
		round_commit_btn = (Button) activity.findViewById(R.id.round_commit_btn);
		round_commit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.round_commit_btn:
			// 选中轮次在Constants.financing_strs中的下标, 如"1,3"
			activity.setFinancing(adapter.returnDate());
			activity.nextFragment();
			break;
		default:
			break;
		}
	}
}
