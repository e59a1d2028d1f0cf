/*
 * Collects a new investment case from a form, submits it through UserEngine, then hands it back to
 * the caller. A year-month picker and a funding-round picker fill two TextViews. The next button
 * copies every field into the one shared caseModel and calls addInvest. The engine answers through
 * the handler, and message 111 returns that same caseModel as the "model" extra with result code
 * 1090 before closing. initHandler must run before the engine is built, since the engine is given
 * the handler when it is created.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.ck.model.CaseModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Constants;
import com.ck.webdata.UserEngine;

import java.util.ArrayList;
import java.util.Date;

/**
 * 添加投资案例页面
 * 
 * */
public class AddCaseActivity extends BaseActivity {
	private EditText project_name_et;
	private LinearLayout time_layout;
	private LinearLayout lunci_layout;
	private EditText money_et;
	private EditText introduction_et;
	private Button next_btn;
	private UserEngine engine;
	TimePopupWindow pwTime;
	OptionsPopupWindow pwOptions;
	TextView time_tv;
	TextView lunci_tv;
	ArrayList<String> lunciList = new ArrayList<String>();
	/**
	 * One model lasts for the whole life of the screen; each submit overwrites its fields, and the
	 * handler returns this instance.
	 */
	CaseModel caseModel = new CaseModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_case_layout);
		initTitle();
		initView();
		initHandler();

		// Built last so it receives the handler that initHandler just assigned; building it
		// earlier would pass whatever the inherited handler field held at that point.
		engine = new UserEngine(this, handler);
	}

	/**
	 * 初始化handler
	 * **/
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Success reply to addInvest; 1090 is the result code that CaseListActivity's
				// onActivityResult looks for.
				case 111:
					showMyToast("投资案例成功");
					Intent intent = new Intent();
					intent.putExtra("model", caseModel);
					setResult(1090, intent);
					finish();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * 初始化view
	 * 
	 * **/
	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("添加投资案例");
		project_name_et = (EditText) findViewById(R.id.project_name_et);
		money_et = (EditText) findViewById(R.id.money_et);
		introduction_et = (EditText) findViewById(R.id.introduction_et);
		lunci_layout = (LinearLayout) findViewById(R.id.lunci_layout);
		lunci_layout.setOnClickListener(this);
		time_layout = (LinearLayout) findViewById(R.id.time_layout);
		time_layout.setOnClickListener(this);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);

		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// time_tv is looked up below this listener, which works because the callback only
				// runs after the user picks a date.
				time_tv.setText(getTimeYM(date));
			}
		});
		time_tv = (TextView) findViewById(R.id.time_tv);
		lunci_tv = (TextView) findViewById(R.id.lunci_tv);

		pwOptions = new OptionsPopupWindow(this);
		initPickerView();
	}

	/**
	 * 初始化轮次PickerView
	 * 
	 * **/
	private void initPickerView() {
		// Copies the round names into lunciList, so the picker's index and the text written to
		// lunci_tv come from the same list.
		for (int i = 0; i < Constants.financing_strs.length; i++) {
			lunciList.add(Constants.financing_strs[i]);
		}

		// 选项选择器
		pwOptions.setPicker(lunciList);
		// 监听确定选择按钮
		pwOptions
				.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// 返回的分别是三个级别的选中位置
						lunci_tv.setText(lunciList.get(options1));
					}
				});
	}

	@Override
	public void onClick(View v) {
		hidesoftKey(this);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.time_layout:
			pwTime.showAtLocation(time_layout, Gravity.BOTTOM, 0, 0,
					new Date());

			break;
		case R.id.lunci_layout:
			pwOptions.showAtLocation(lunci_layout, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.next_btn:
			// No field is checked here; whatever the views hold is sent as is, including empty
			// text or a picker TextView's initial text.
			String name = project_name_et.getText().toString();
			caseModel.setName(name);
			String time = time_tv.getText().toString();
			caseModel.setTime(time);
			String lunci = lunci_tv.getText().toString();
			caseModel.setLunci(lunci);
			String money = money_et.getText().toString();
			caseModel.setMoney(money);
			String info = introduction_et.getText().toString();
			caseModel.setInfo(info);
			engine.addInvest(caseModel);
			break;
		default:
			break;
		}
	}
}
