/*
 * Lets the user pick one stage from a radio group and returns it to the calling screen as an
 * activity result. The "type" extra sets the labels and the title: "prject" uses
 * Constants.project_strs, and any other value uses Constants.money_strs and also shows a free-text
 * field. The "tab" extra preselects the matching button, and a check listener keeps selectStr in
 * step with the checked button. On confirm, "prject" returns under "project" with code 98, and
 * other types return under "money" with code 97.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ck.pivot.BaseActivity;
import com.ck.utils.Constants;

public class SingleTypeActivity extends BaseActivity {

	private String type;
	private RadioGroup radiogroup;
	private Button single_btn;
	private String data;
	private String selectStr;
	private boolean isData = false;
	private EditText other_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.singletype_layout);
		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getStringExtra("type");
			selectStr = intent.getStringExtra("tab");
		}
		// initTitle must run before initView, because initView and initRadio use left_btn,
		// right_btn and center_tv, which this class does not set itself.
		initTitle();
		initView();
	}

	private void initView() {
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		initRadio();
		single_btn = (Button) findViewById(R.id.single_btn);
		single_btn.setOnClickListener(this);
		left_btn.setOnClickListener(this);
		right_btn.setVisibility(View.GONE);
		other_et=(EditText) findViewById(R.id.other_et);
		if(type.equals("prject")){
			other_et.setVisibility(View.GONE);
		}else{
			other_et.setVisibility(View.VISIBLE);
		}
	}

	private void initRadio() {
		String[] contents;
		if (type.equals("prject")) {
			contents = Constants.project_strs;
			center_tv.setText("项目阶段");
		} else {
			contents = Constants.money_strs;
			center_tv.setText("融资阶段");
		}
		// Labels are assigned by position, so child i gets contents[i]. The array order must
		// therefore follow the order of the buttons in the layout.
		for (int i = 0; i < radiogroup.getChildCount(); i++) {
			final RadioButton rb = (RadioButton) radiogroup.getChildAt(i);
			rb.setText(contents[i]);
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selectStr = buttonView.getText().toString();
						 buttonView.setTextColor(getResources().getColorStateList(R.color.white));
					} else {
						 buttonView.setTextColor(getResources().getColorStateList(R.color.gray_text));
					}

				}
			});
			
			// The listener is attached before setChecked, so preselecting a button fires it and
			// gives that button the white text color.
			if(!TextUtils.isEmpty(selectStr)){
				if(contents[i].equals(selectStr)){
					rb.setChecked(true);
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.single_btn:
			Intent intent=new Intent();
			if (type.equals("prject")) {
				intent.putExtra("project", selectStr);
				setResult(98,intent);
			}else{
				// A value typed in the visible other field is taken before the radio choice.
				if (!TextUtils.isEmpty(other_et.getText().toString().trim())) {
					selectStr = other_et.getText().toString().trim();
				}
				intent.putExtra("money", selectStr);
				setResult(97,intent);
			}
			finish();
			break;
		default:
			break;

		}

	}
}
