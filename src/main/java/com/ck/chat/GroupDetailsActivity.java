/*
 * Shows a chat group's details: its name, a grid of member avatars and a button that toggles the
 * saved message setting. onCreate looks the group up by the intent's id and closes at once if the
 * chat SDK does not know it. Otherwise it builds the views, creates the handler and only then the
 * ProjectEngine that posts results to that handler. Each onResume asks the engine for the group's
 * members, and a reply with what 323 refills the member list and refreshes the grid.
 */
package com.ck.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obsabex.ke.activity.R;
import com.ck.adapter.GroupDetailAdapter;
import com.ck.model.UserChat;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.webdata.ProjectEngine;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private EMGroup group;
	private GroupDetailAdapter adapter;
	private List<UserChat> memberList = new ArrayList<UserChat>();
	private Handler handler;
	private ProjectEngine projectEngine;

	private TextView project_name;
	private Button message_status;

	private GridView group_member_gv;

	String groupId;

	boolean isOpen = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// get group id
		groupId = getIntent().getStringExtra("groupId");

		// A null group means the id is unknown locally, so the activity finishes without setting a
		// layout or creating the engine.
		group = EMGroupManager.getInstance().getGroup(groupId);
		if (group != null) {
			setContentView(R.layout.groupdetail_layout);
			isOpen = Configs.getMessageStatus(this);
			this.initTitle();
			initView();
			// The handler must exist before the engine is built, because the engine is given this
			// handler to deliver its results.
			initHandler();
			projectEngine = new ProjectEngine(this, handler);
		} else
			finish();
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("群组信息");
		message_status = (Button) findViewById(R.id.message_status);
		message_status.setOnClickListener(this);
		changeMessageStatus();
		project_name = (TextView) findViewById(R.id.project_name);
		project_name.setText(group.getGroupName());
		group_member_gv = (GridView) findViewById(R.id.group_member_gv);
		group_member_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Members are requested on every resume, so coming back to the screen reloads the grid.
		projectEngine.groupAvatars(groupId);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// The list is refilled in place rather than reassigned, so it stays the same
				// instance that initGroupAdapter handed to the adapter.
				case 323:
					memberList.clear();
					memberList.addAll((List<UserChat>) msg.obj);
					initGroupAdapter();
					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * The adapter is created on the first result only, and later results just notify it that the
	 * list changed.
	 */
	private void initGroupAdapter() {
		if (adapter == null) {
			adapter = new GroupDetailAdapter(memberList, this);
			group_member_gv.setAdapter(adapter);
		} else
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_status:
			// Flips the flag, updates the button image, then saves the new value so the next
			// onCreate reads it back.
			isOpen = !isOpen;
			changeMessageStatus();
			Configs.setMessageStatus(this, isOpen);
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Picks the open or close drawable from isOpen; it runs once in initView and again after each
	 * toggle.
	 */
	private void changeMessageStatus() {
		if (isOpen)
			message_status.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.open));
		else
			message_status.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.close));
	}
}
