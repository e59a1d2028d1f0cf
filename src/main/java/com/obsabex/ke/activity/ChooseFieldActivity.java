/*
 * Lets the user pick an industry field from a fixed grid of twelve labels, or type a custom one,
 * and returns it to the caller. A "tab" extra from the starting intent is passed to the adapter to
 * preselect items. Tapping a cell toggles its state in the adapter and redraws the grid. The done
 * button returns the result as the "tab" extra with result code 100.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ck.adapter.TabGridViewAdapter;
import com.ck.pivot.BaseActivity;

/**
 * 选择领域，添加领域页面
 * */
public class ChooseFieldActivity extends BaseActivity {
	private Button done_btn;
	private GridView tab_gv;
	private String[] strs = { "移动互联网", "金融行业", "电子商务", "智能硬件", "电子产品",
			"动漫游戏", "餐饮行业", "生活服务", "教育培训", "农业生鲜", "医疗保健", "影音传媒" };
	private EditText custom_et;
	private TabGridViewAdapter adapter;
	private String tab_date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choosefield_layout);

		Intent intent = getIntent();
		if (intent != null) {
			// Null when the caller sent no "tab" extra, in which case nothing is preselected.
			tab_date = intent.getStringExtra("tab");
		}

		// Runs before initView because the adapter is handed the handler; this handler only defers
		// to the base class.
		initHandler();
		initTitle();
		initView();
	}

	/**
	 * 初始化handler
	 * **/
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * 初始化控件
	 * 
	 * **/
	private void initView() {
		done_btn = (Button) findViewById(R.id.done_btn);
		done_btn.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		right_btn.setVisibility(View.GONE);
		custom_et = (EditText) findViewById(R.id.custom_et);
		tab_gv = (GridView) findViewById(R.id.tab_gv);
		adapter = new TabGridViewAdapter(this, strs, handler);
		if (tab_date != null) {
			adapter.setDate(tab_date);
		}
		tab_gv.setAdapter(adapter);
		tab_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (adapter != null) {
					adapter.changeSelectState(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activityBack();
			break;
		case R.id.done_btn:
			Intent intent = new Intent();
			String data;
			// 自定义领域优先，否则使用网格中选中的领域
			if (custom_et.getText().toString().trim().length() > 0) {
				data = custom_et.getText().toString().trim();
			} else {
				data = adapter.returnDate();
			}
			intent.putExtra("tab", data);
			setResult(100, intent);
			finish();
			break;
		default:
			break;
		}
	}

}
