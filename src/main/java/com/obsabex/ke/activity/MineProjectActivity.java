/*
 * Lists the current user's projects, reloading them from ProjectEngine each time the screen
 * resumes and drawing the reply that reaches its handler as message 304. A non-empty reply fills
 * the list and shows the title's right button. An empty reply shows a placeholder layout instead,
 * whose button, like the right button, opens StartProjectActivity. Tapping a row opens
 * ProjectDetailsActivity with that project's id.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ck.adapter.MyProjectAdapter;
import com.ck.model.ProjectModel;
import com.ck.model.UserModel;
import com.ck.pivot.BaseActivity;
import com.ck.webdata.ProjectEngine;

import java.util.ArrayList;
import java.util.List;

public class MineProjectActivity extends BaseActivity {
	
	private Button tostart_btn;
	
	private LinearLayout no_project_layout;
	
	private ListView myproject_lv;
		
	private MyProjectAdapter adapter;

	private ProjectEngine projectEngine;
	private UserModel userModel;
	
	private List<ProjectModel> projectModelList = new ArrayList<ProjectModel>();
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_project_layout);
		initTitle();
		initView();
		initHandler();
		projectEngine = new ProjectEngine(this, handler);
	}
	
	protected void onResume()
	{
		super.onResume();
		// Requesting on every resume, not only in onCreate, refreshes the list after the user
		// comes back from starting a project or from a project's details.
		projectEngine.getMyProjectList();
	}
	
	private void initHandler()
    {
    	handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 304:
					// The field is replaced with the reply's list. Row clicks read from this same
					// field, so it must stay in step with what the adapter shows.
					projectModelList = (List<ProjectModel>) msg.obj;
					if(projectModelList.size()>0){
						initAdapter();
						no_project_layout.setVisibility(View.GONE);
						right_btn.setVisibility(View.VISIBLE);
						myproject_lv.setVisibility(View.VISIBLE);
					}
					else{
						no_project_layout.setVisibility(View.VISIBLE);
						right_btn.setVisibility(View.GONE);
						myproject_lv.setVisibility(View.GONE);
					}
						
					break;
				default:
					break;
				}
				
			}
    		
    	};
    }
	
	private void initAdapter()
	{
		// The adapter is created once, on the first non-empty reply. Later replies swap its data
		// and notify it rather than building a new one.
		if(adapter == null)
		{
			adapter = new MyProjectAdapter(this,projectModelList);
			myproject_lv.setAdapter(adapter);
		}
		else
		{
			adapter.setData(projectModelList);
			adapter.notifyDataSetChanged();
		}
	}
   
	private void initView()
	{
		tostart_btn = (Button) findViewById(R.id.tostart_btn);
		
		tostart_btn.setOnClickListener(this);
		
		left_btn.setOnClickListener(this);
		right_btn.setVisibility(View.GONE);
		right_btn.setOnClickListener(this);
		center_tv.setText("我的项目");
		myproject_lv = (ListView) findViewById(R.id.myproject_lv);
		myproject_lv.setCacheColorHint(Color.TRANSPARENT);
		myproject_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					Intent intent = new Intent(MineProjectActivity.this,ProjectDetailsActivity.class);
					intent.putExtra("id", projectModelList.get(position).getId());
					MineProjectActivity.this.startActivity(intent);
			}
		});
		
		no_project_layout = (LinearLayout) findViewById(R.id.no_project_layout);
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.left_btn:
			activityBack();
			break;
		case R.id.right_btn:
		case R.id.tostart_btn:
			intent = new Intent(this, StartProjectActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
}
