/*
 * Runs project creation as a sequence of fragments that FragmentTabAdapter shows one at a time in
 * tab_content. initFragment sets the sequence. With iscreate true, a user who is missing or is not
 * a creator gets the certification fragment before the project info fragment, and a creator gets
 * only the info fragment. With iscreate false, only the certification fragment is added. Fragments
 * reach the shared state through the public fields and methods. createProject sends projectModel
 * to ProjectEngine, and the replies arrive on handler.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ck.adapter.FragmentTabAdapter;
import com.ck.fragment.CreateProjectFieldFragment;
import com.ck.fragment.CreateProjectStartFragment;
import com.ck.model.ProjectModel;
import com.ck.model.UserModel;
import com.ck.utils.Configs;
import com.ck.webdata.ProjectEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StartProjectActivity extends FragmentActivity implements View.OnClickListener {

	private RelativeLayout left_btn, right_btn;
	private TextView center_tv;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	public CreateProjectStartFragment infoFragment;
	public CreateProjectFieldFragment fieldFragment;
	private FragmentTabAdapter changeAdapter;
	public ProjectEngine engine;
	public Handler handler;
	public UserModel userModel;
	public ProjectModel projectModel;
	boolean iscreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startproject_layout);

		// projectModel is the shared model that createProject later sends to the engine.
		if (projectModel == null)
			projectModel = new ProjectModel();
		userModel = Configs.getUserModel();
		// A missing extra counts as true, which takes the creation path.
		iscreate=getIntent().getBooleanExtra("iscreate", true);
		initView();
		initFragment();
		// The handler must exist before the engine is built, because the engine receives the
		// handler field's value when it is constructed. Swapping these lines would pass null.
		initHandler();
		engine = new ProjectEngine(this, handler);

	}

	/**
	 * The analytics session calls are paired across onResume and onPause.
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(StartProjectActivity.this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Code 302 shows the success toast and closes the screen. Code 1 shows the error
				// text carried in msg.obj. Other codes are ignored.
				case 302:
					Configs.showMyToast("项目创建成功,进入审核阶段", StartProjectActivity.this);
					finish();
					break;
				case 1:
					String error=(String) msg.obj;
					Configs.showMyToast(error, StartProjectActivity.this);
					break;
				}
			}

		};

	}
	private void initView() {
		left_btn = (RelativeLayout) findViewById(R.id.left_btn);
		left_btn.setOnClickListener(this);
		right_btn = (RelativeLayout) findViewById(R.id.right_btn);
		right_btn.setVisibility(View.GONE);
		center_tv = (TextView) findViewById(R.id.center_tv);
		center_tv.setText("创建项目");
	}

	private void initFragment() {
		if (iscreate) {
			if (userModel == null || !userModel.isCreator()) {
				fieldFragment = new CreateProjectFieldFragment();
				fragments.add(fieldFragment);
				center_tv.setText("创客认证");
				Configs.showMyToast("您还未进行创客认证,请认证后再发起项目",StartProjectActivity.this);
			}
			infoFragment = new CreateProjectStartFragment();
			fragments.add(infoFragment);
		} else {
			fieldFragment = new CreateProjectFieldFragment();
			fragments.add(fieldFragment);
			center_tv.setText("创客认证");
			Configs.showMyToast("您还未进行创客认证,请认证后再发起项目",StartProjectActivity.this);
		}

		changeAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content);
		changeAdapter.setOnChangeIndexListener(new FragmentTabAdapter.OnChangeIndexListener() {

			@Override
			public void onIndexChange(int index) {
				super.onIndexChange(index);
				// Titles are chosen by index alone, on the assumption that the certification
				// fragment sits at position 0.
				if (index == 0)
					center_tv.setText("创客认证");
				else {
					center_tv.setText("创建项目");
				}
			}
		});
	}

	public void createProject() {
		engine.createProject(projectModel);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void goback() {
		// At the first tab, back leaves the screen. Elsewhere it passes -1 to the adapter, while
		// forward moves in nextFragment and right_btn pass 1.
		int index = changeAdapter.getCurrentTab();
		if (index == 0) {
			finish();
		} else {
			changeAdapter.OnIndexChange(-1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed, so it steps through the fragments the same way the left
		// button does. Other keys return false without reaching the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			goback();
			break;
		case R.id.right_btn:
			changeAdapter.OnIndexChange(1);
			break;
		default:
			break;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public ProjectModel getProjectModel() {
		return projectModel;
	}

	public void setProjectModel(ProjectModel projectModel) {
		this.projectModel = projectModel;
	}

	public void nextFragment() {
		changeAdapter.OnIndexChange(1);
	}

}
