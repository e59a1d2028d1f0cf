/*
 * Shows one roadshow event identified by the "id" extra and lets the user share it or register for
 * it. Each time the screen resumes, RoadShowEngine fetches the event details and posts the result
 * to the handler as message 403. initDate then fills the header, time, address, introduction, days
 * left and the grid of registered people from that ActivityModel. Sharing and registration first
 * require a login, and they do nothing until a model has arrived.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.adapter.InvertorsGridViewAdapter;
import com.ck.model.ActivityModel;
import com.ck.model.UserModel;
import com.ck.pivot.BaseActivity;
import com.ck.sns.SnsEngine;
import com.ck.utils.Configs;
import com.ck.utils.Utils;
import com.ck.webdata.RoadShowEngine;
import com.ck.widget.ImageEngine;
import com.ck.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class RoadshowActivity extends BaseActivity {

	private Button registration_btn;
	private LinearLayout roadshow_layout1;
	private ImageView roadshow_logo_iv;
	private TextView roadshow_name_tv;
	private TextView roadshow_time_tv;
	private TextView roadshow_adress_tv;
	private TextView roadshow_content_tv;
	private TextView cantoushuliang_tv;
	private Button over_btn;
	private MyGridView join_gv;
	private Button roadshow_day;

	private RoadShowEngine engine;
	private String fromId;
	/**
	 * Stays null until the first 403 message arrives, so the share and registration branches check
	 * it before use.
	 */
	private ActivityModel activityModel;
	private InvertorsGridViewAdapter adapter;
	/**
	 * The same list instance is handed to the grid adapter, so initDate clears and refills it in
	 * place instead of replacing it, and the adapter keeps showing current data.
	 */
	private List<UserModel> joinsModel = new ArrayList<UserModel>();

	private SnsEngine snsEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.roadshow_layout);
		fromId = getIntent().getStringExtra("id");
		initTitle();
		initView();
		// The handler must be built before the engines are constructed, because each engine
		// receives the handler field's value at construction time.
		initHandler();
		engine = new RoadShowEngine(this, handler);
		snsEngine = new SnsEngine(this, handler);
		snsEngine.init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including a return from login or registration, so the details and
		// join list are reloaded each time.
		engine.getRoadShowDetail(fromId);
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 403:
					// The engine must supply an ActivityModel in obj for this message code, or the
					// cast fails.
					activityModel = (ActivityModel) msg.obj;
					initDate();
					break;
				}
			}

		};

	}

	private void initDate() {

		ImageEngine.setImageBitmap(activityModel.getImage(),
				roadshow_logo_iv, R.drawable.default_b, 0);
		roadshow_name_tv.setText(activityModel.getTitle());

		// 获取开始时间和结束时间
		int startTime = Integer.valueOf(activityModel.getStartTime());
		// Start and end times must be numeric strings in seconds, matching nowTime below; a
		// non-numeric value makes Integer.valueOf throw NumberFormatException.
		int endTime = Integer.valueOf(activityModel.getEndTime());
		String start = Utils.toTimeToMin(startTime);
		String end = Utils.toTimeOnlyMin(endTime);
		long nowTime = System.currentTimeMillis() / 1000;
		// Integer division truncates toward zero: a start 190800 s away gives 190800 / 86400 = 2
		// days, and one 129600 s in the past gives -1, which counts as over.
		int leaveDays = Math.round((startTime - nowTime) / (24 * 3600));

		// For a past event the detail block is hidden and the over button is shown, so time,
		// address and introduction are left unset.
		if (leaveDays < 0) {
			roadshow_layout1.setVisibility(View.GONE);
			over_btn.setVisibility(View.VISIBLE);

		} else {
			roadshow_time_tv.setText("时间:" + start + "--" + end);
			roadshow_adress_tv.setText("地址:" + activityModel.getAddress());
			roadshow_content_tv.setText(activityModel.getIntroduction());
			String html = "剩余时间" + "<font color='red'>" + leaveDays + "</font>"
					+ "天";
			roadshow_day.setText(Html.fromHtml(html));
		}
		center_tv.setText(activityModel.getTitle());
		joinsModel.clear();
		// addAll throws if getJoins returns null, so the model must always carry a list, even an
		// empty one.
		joinsModel.addAll(activityModel.getJoins());
		// With no registrants, both the count label and the grid are hidden rather than shown
		// empty.
		if (joinsModel.size() > 0) {
			cantoushuliang_tv.setVisibility(View.VISIBLE);
			join_gv.setVisibility(View.VISIBLE);
			cantoushuliang_tv.setText("已报名(" + joinsModel.size() + ")");
			initJoinsAdapter();
		} else {
			cantoushuliang_tv.setVisibility(View.GONE);
			join_gv.setVisibility(View.GONE);
		}

	}

	/*
	 * 初始化报名人组件
	 */
	private void initJoinsAdapter() {
		// The adapter is created once and bound to joinsModel; later reloads only notify it,
		// because the list object it holds never changes.
		if (adapter == null) {
			adapter = new InvertorsGridViewAdapter(joinsModel, this);
			join_gv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("活动");

		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(this);

		roadshow_day = (Button) findViewById(R.id.roadshow_day);
		roadshow_day.setOnClickListener(this);

		registration_btn = (Button) findViewById(R.id.registration_btn);
		registration_btn.setOnClickListener(this);

		roadshow_layout1 = (LinearLayout) findViewById(R.id.roadshow_layout1);

		roadshow_logo_iv = (ImageView) findViewById(R.id.roadshow_logo_iv);
		roadshow_name_tv = (TextView) findViewById(R.id.roadshow_name_tv);
		roadshow_time_tv = (TextView) findViewById(R.id.roadshow_time_tv);
		roadshow_adress_tv = (TextView) findViewById(R.id.roadshow_adress_tv);
		roadshow_content_tv = (TextView) findViewById(R.id.roadshow_content_tv);
		cantoushuliang_tv = (TextView) findViewById(R.id.cantoushuliang_tv);

		over_btn = (Button) findViewById(R.id.over_btn);
		over_btn.setClickable(false);
		join_gv = (MyGridView) findViewById(R.id.join_gv);
		join_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Intent mIntent = new Intent(RoadshowActivity.this,
						WebViewActivity.class);
				// The position indexes joinsModel, which is the list the adapter displays, so the
				// clicked cell and the opened investor match.
				mIntent.putExtra("id", joinsModel.get(position).getId());
				mIntent.putExtra("type", "investor");
				startActivity(mIntent);

			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent mIntent;
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			// Without a login, this opens the login screen with request code 111 and leaves
			// sharing to a later tap.
			if (!Configs.isLogin(getApplicationContext())) {
				mIntent = new Intent(getApplicationContext(),
						LoginActivity.class);
				startActivityForResult(mIntent, 111);
				showMyToast("请先登录");
			} else if (activityModel != null) {
				snsEngine.setShareContent(activityModel.getName(), "",
						activityModel.getImage());
				snsEngine.showShareLayout();
			}
			break;
		case R.id.registration_btn:
			// Same login gate as sharing; once logged in, the whole model is passed to
			// RegistrationActivity under the "model" extra.
			if (!Configs.isLogin(this)) {
				showMyToast("请先登录");
				Intent mi = new Intent(this, LoginActivity.class);
				startActivityForResult(mi, 111);

			} else if (activityModel != null) {
				mIntent = new Intent(this, RegistrationActivity.class);
				mIntent.putExtra("model", activityModel);
				startActivity(mIntent);
			}

			break;
		}
	}

}
