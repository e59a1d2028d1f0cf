/*
 * Collects a startup project's name, position, year-month start and end dates and an introduction,
 * then submits them through UserEngine. onCreate builds the handler before creating UserEngine, so
 * the engine's replies arrive in handleMessage. A single TimePopupWindow serves both date rows.
 * onClick stores the row's TextView as the popup's tag, and setTimeText writes the picked date
 * into whichever view that tag holds. On submit the same values are copied into model, which the
 * success reply returns to the caller as an Intent extra.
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

import com.bigkoo.pickerview.TimePopupWindow;
import com.ck.model.EntrepreneurshipModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.LogInfo;
import com.ck.webdata.UserEngine;
import com.obsabex.ke.R;

import java.util.Date;

/**
 * 创业经历
 */
public class EntrepreneurshipActivity extends BaseActivity {
	private EditText project_name_et;
	private EditText position_et;
	private EditText introduction_et;
	
	private LinearLayout start_layout;
	private LinearLayout end_layout;
	
	private TextView start_tv;
	private TextView end_tv;
	
	TimePopupWindow pwTime;
	UserEngine userEngine;
	/**
	 * Created once and overwritten on every submit, so a retry after an error reply reuses the
	 * same object.
	 */
	EntrepreneurshipModel model=new EntrepreneurshipModel();
	Button next_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.add_entrepreneurship_layout);
		 initTitle();
		 initView();
		 initHandler();
		 // Built after initHandler so the engine receives the handler just created.
		 userEngine=new UserEngine(this, handler);
	}
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Code 1 carries an error text in msg.obj; the screen stays open so the user can
				// edit and submit again.
				case 1:
					String error = (String) msg.obj;
					showMyToast(error);
					break;
				// Reply to addEntrepreneurship: returns result code 1080 with the
				// submitted model, then closes.
				case 107:
				showMyToast("添加创业经历成功");
				Intent intent=new Intent();
				intent.putExtra("model", model);
				setResult(1080, intent);
				finish();
					break;
				default:
					break;
				}
			}
		};

	}
	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("添加创业经历");
		project_name_et=(EditText)findViewById(R.id.project_name_et);
		position_et=(EditText)findViewById(R.id.position_et);
		introduction_et=(EditText)findViewById(R.id.introduction_et);
		start_layout=(LinearLayout)findViewById(R.id.start_layout);
		end_layout=(LinearLayout)findViewById(R.id.end_layout);
		start_layout.setOnClickListener(this);
		end_layout.setOnClickListener(this);
		start_tv=(TextView)findViewById(R.id.start_tv);
		end_tv=(TextView)findViewById(R.id.end_tv);
		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH);
		// 时间选择后回调
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				 // getTimeYM turns the picked date into the text shown in the row that opened the
				 // popup.
				 setTimeText(getTimeYM(date));
			}
		});
		next_btn=(Button)findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
	}
	private void setTimeText(String time){
		
		// The tag is set in onClick when the popup opens, so it names the row the user tapped.
		TextView tagView=(TextView)pwTime.getTag();
		tagView.setText(time);
	}
	@Override
	public void onClick(View v) {
 	  // Hides the keyboard on every click, including before the date popup appears.
 	  hidesoftKey(this);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();	
			break;
		case R.id.start_layout:
			 pwTime.showAtLocation(start_tv, Gravity.BOTTOM, 0, 0, new Date());
			 // The tag can be set after showAtLocation because the selection callback only runs
			 // later, when the user picks a date.
			 pwTime.setTag(start_tv);
			break;
		case R.id.end_layout:
			pwTime.showAtLocation(end_tv, Gravity.BOTTOM, 0, 0, new Date());
		    pwTime.setTag(end_tv);
			break;
		case R.id.next_btn:
			String project_name=project_name_et.getText().toString();
			String title=position_et.getText().toString();
			String start=start_tv.getText().toString();
			String end=end_tv.getText().toString();
			String introduction=introduction_et.getText().toString();
			LogInfo.LogOutE(
				    "onClick", "project_name:"+project_name+"\ntitle:"+
			        title +"\nstart:"+start+"\nend:"+end+"\nintroduction:"+introduction);
			// Nothing is validated: empty fields and whatever text the date views hold are stored
			// and sent as they are.
			model.setName(project_name);
			model.setEndTime(end);
			model.setIntroduction(introduction);
			model.setStartTime(start);
			model.setTitle(title);
			userEngine.addEntrepreneurship(project_name, title, start, end, introduction);
			break;
		default:
			break;
		}
	}

}
