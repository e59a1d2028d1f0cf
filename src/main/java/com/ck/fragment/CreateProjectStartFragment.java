/*
 * Fills in the first page of project creation and then starts it through the host activity. Three
 * choice rows open picker screens, and the value each picker returns is shown on its label; the
 * label text "必选" means that nothing has been chosen yet. The next button copies the inputs into
 * the host's shared ProjectModel. It checks field, phase, financing stage and description in that
 * order, and stops at the first gap with a toast. A TextWatcher keeps the introduction at 25
 * characters and updates a live counter.
 */
package com.ck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsabex.ke.activity.ChooseFieldActivity;
import com.obsabex.ke.activity.R;
import com.obsabex.ke.activity.SingleTypeActivity;
import com.obsabex.ke.activity.StartProjectActivity;
import com.ck.model.LeaderModel;
import com.ck.model.ProjectModel;
import com.ck.utils.LogInfo;

public class CreateProjectStartFragment extends Fragment implements
		View.OnClickListener {
	private TextView field_tv;// 领域
	private TextView money_status_tv;
	private TextView project_status_tv;
	private EditText introduction_et;
	private TextView textnum_tv;
	private Button next_btn;
	private LinearLayout field_layout;
	private LinearLayout project_state_layout;
	private LinearLayout money_state_layout;
	private EditText companyname_et;
	private EditText projectname_et;
	private EditText moneylead_et;
	private StartProjectActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.createprojectinfo_fragment,
				container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		activity = (StartProjectActivity) getActivity();
	}

	private void initView() {
		field_layout = (LinearLayout) getActivity().findViewById(
				R.id.field_layout);
		field_layout.setOnClickListener(this);
		project_state_layout = (LinearLayout) getActivity().findViewById(
				R.id.project_state_layout);
		project_state_layout.setOnClickListener(this);
		money_state_layout = (LinearLayout) getActivity().findViewById(
				R.id.money_state_layout);
		money_state_layout.setOnClickListener(this);
		field_tv = (TextView) getActivity().findViewById(R.id.field_tv);
		next_btn = (Button) getActivity().findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
		money_status_tv = (TextView) getActivity().findViewById(
				R.id.money_status_tv);
		project_status_tv = (TextView) getActivity().findViewById(
				R.id.project_status_tv);
		introduction_et = (EditText) getActivity().findViewById(
				R.id.introduction_et);
		introduction_et.addTextChangedListener(new EditChangedListener());

		textnum_tv = (TextView) getActivity().findViewById(R.id.textnum_tv);
		companyname_et = (EditText) getActivity().findViewById(
				R.id.companyname_et);
		projectname_et = (EditText) getActivity().findViewById(
				R.id.projectname_et);
		moneylead_et = (EditText) getActivity().findViewById(R.id.moneylead_et);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Results are matched by result code, not request code: the field picker is started
			// with 99 but its reply is expected as 100, while 98 and 97 match their requests.
			switch (resultCode) {
			case 100:
				// 领域
				if (data.getStringExtra("tab").trim().length() > 0) {
					field_tv.setText(data.getStringExtra("tab"));
				} else {
					field_tv.setText("必选");
				}
				break;

			case 98:
				// 项目推进阶段
				if (data.getStringExtra("project").trim().length() > 0) {
					project_status_tv.setText(data.getStringExtra("project"));
				} else {
					project_status_tv.setText("必选");
				}
				break;
			case 97:
				// 融资阶段
				if (data.getStringExtra("money").trim().length() > 0) {
					money_status_tv.setText(data.getStringExtra("money"));
				} else {
					money_status_tv.setText("必选");
				}
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 领域
		case R.id.field_layout:
			Intent intent = new Intent(getActivity(), ChooseFieldActivity.class);
			String data=field_tv.getText().toString(); 
			// The current choice is sent as "tab" only once something has been picked; the
			// placeholder is never sent.
			if(!data.equals("必选")){
			intent.putExtra("tab",data);	
			}
			startActivityForResult(intent, 99);

			break;
		// 推进阶段
		case R.id.project_state_layout:
			Intent intent2 = new Intent(getActivity(), SingleTypeActivity.class);
			// The type extra tells the shared SingleTypeActivity which list to offer, here the
			// project phase.
			intent2.putExtra("type", "prject");
			String jieduan = project_status_tv
					.getText().toString();
			if(!jieduan.equals("必选")){				
				intent2.putExtra("tab",jieduan);
			}
			startActivityForResult(intent2, 98);
			break;
		case R.id.money_state_layout:
			// 融资阶段
			Intent intent3 = new Intent(getActivity(), SingleTypeActivity.class);
			intent3.putExtra("type", "money");
			String rongzi = money_status_tv
					.getText().toString();
			if(!rongzi.equals("必选")){			
				intent3.putExtra("tab",rongzi);
			}
			startActivityForResult(intent3, 97);
			break;
		case R.id.next_btn:
			// 创建项目
			ProjectModel pm = activity.getProjectModel();
			String comany = companyname_et.getText().toString();
			pm.setComany(comany);
			String title = projectname_et.getText().toString();
			pm.setTitle(title);

			String field = field_tv.getText().toString();
			String project_status = project_status_tv.getText().toString();
			String money = money_status_tv.getText().toString();
			if (field.equals("必选")) {
				Toast.makeText(getActivity(), "请选择项目所属领域",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Each choice is stored right after it passes, so if field passes and phase fails,
			// tag_str is set but phase and financing are not.
			pm.setTag_str(field);
			if (project_status.equals("必选")) {

				Toast.makeText(getActivity(), "请选择项目推进阶段",
						Toast.LENGTH_SHORT).show();
				break;
			}

			pm.setPhase(project_status);

			if (money.equals("必选")) {

				Toast.makeText(getActivity(), "请选择项目的融资阶段",
						Toast.LENGTH_SHORT).show();
				break;
			}
			pm.setFinancing(money);
			String moneylead = moneylead_et.getText().toString();
			// Each press wraps the lead investor name in a new LeaderModel and replaces any
			// earlier one.
			LeaderModel leaderModer=new LeaderModel();
			leaderModer.setName(moneylead);
			pm.setLeader(leaderModer);
			String description = introduction_et.getText().toString();
			
			// Rejects an empty description and also the exact placeholder sentence "一句话介绍项目".
			if (description.length()==0||description.equals("一句话介绍项目")) {
				
				Toast.makeText(getActivity(), "您还没有填写项目简介",
						Toast.LENGTH_SHORT).show();
				break;
			}
			pm.setDescription(description);
			activity.setProjectModel(pm);

			// Only reached once every check has passed; the activity receives the filled model
			// before createProject.
			activity.createProject();

			break;

		default:
			break;
		}

	}

	/**
	 * 计算输入字数
	 */
	class EditChangedListener implements TextWatcher {
		/**
		 * Set in beforeTextChanged; afterTextChanged tests the limit against this sequence's
		 * length.
		 */
		private CharSequence temp;// 监听前的文本
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置
		/**
		 * The limit on the introduction; the counter shows, for example, "12/25".
		 */
		private final int charMaxNum = 25;

		EditChangedListener() {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			LogInfo.LogOutE("EditChangedListener", "输入文本之前的状态");
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			editStart = introduction_et.getSelectionStart();
			editEnd = introduction_et.getSelectionEnd();
			if (temp.length() > charMaxNum) {
				Toast.makeText(getActivity(), "你输入的字数已经超过了限制！",
						Toast.LENGTH_LONG).show();
				// Deletes from one character before the selection start to its end; typing a 26th
				// character at position 26 with no selection removes range 25 to 26, which is the
				// character just typed.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// Writing the trimmed text back calls this watcher again, and on that pass the
				// shorter text falls into the counter branch.
				introduction_et.setText(s);
				introduction_et.setSelection(tempSelection);
			} else {
				textnum_tv.setText(temp.length() + "/" + charMaxNum);

			}
		}

	}

}
