/*
 * Shows a grid of twelve fixed industry labels that the user toggles. On commit it passes the
 * adapter's selection string to the investor activity as tags and asks it to create the investor.
 * Views are looked up through the host activity, so this runs from onActivityCreated once the
 * layout is attached.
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

/*
 * 注册投资者             输入项目领域
 */
public class InvestorFieldFragment extends Fragment implements
		View.OnClickListener {
	private GridView gridView;
	private InvestorTabGridViewAdapter adapter;
	InvestorsCheckActivity activity;
	Button invest_commit_btn;
	private String[] strs = new String[] { "移动互联网", "金融行业", "电子商务", "智能硬件",
			"电子产品", "动漫游戏", "餐饮行业", "生活服务", "教育培训", "农业生鲜", "医疗保健", "影音传媒" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.investors_field_layout, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (InvestorsCheckActivity) getActivity();
		initView();
	}

	private void initView() {
		gridView = (GridView) activity.findViewById(R.id.tab_gv);
		adapter = new InvestorTabGridViewAdapter(activity,strs);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter != null
						&& adapter instanceof InvestorTabGridViewAdapter) {
					// The adapter keeps the selection state; notifyDataSetChanged redraws the grid
					// so the toggled cell shows its new state.
					adapter.changeSelectState(position);
					adapter.notifyDataSetChanged();

				}

			}
		});
		invest_commit_btn = (Button) activity
				.findViewById(R.id.invest_commit_btn);
		invest_commit_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invest_commit_btn:
			String tags = adapter.returnDateWithString();
			// Tags are set first so they are already in place when createInvestor runs.
			activity.setTags(tags);
			activity.createInvestor();
			break;
		default:
			break;
		}
	}

}
