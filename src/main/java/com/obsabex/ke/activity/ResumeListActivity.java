/*
 * Lists the user's entrepreneurship experiences and lets new ones be added. Each onResume asks
 * UserEngine.getCreateList for the list, and reply 108 replaces the contents of the list the
 * adapter reads. The add button opens EntrepreneurshipActivity; a result with code 1080 and a
 * "model" extra is appended. Leaving by the back key or the title button goes through goBack,
 * which stores the list size via Configs.setResume when the list is not empty.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.adapter.EntrepreneurshipAdapter;
import com.ck.model.EntrepreneurshipModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.webdata.UserEngine;

import java.util.ArrayList;
import java.util.List;

public class ResumeListActivity extends BaseActivity {
	ListView resume_lv;
	Button add_btn;
	TextView add_tv;
	UserEngine engine;
	EntrepreneurshipAdapter adapter;
	/**
	 * This list is shared with the adapter and is only changed in place, so notifyDataSetChanged
	 * is enough to refresh the view.
	 */
	List<EntrepreneurshipModel> list=new ArrayList<EntrepreneurshipModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resumelist_layout);
		initTitle();
		initView();
		initHandler();
		engine=new UserEngine(ResumeListActivity.this, handler);
	}
	
	private void initHandler(){
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 108 delivers the full list from the server; it is copied into the adapter's list.
				case 108:
					list.clear();
					list.addAll((List<EntrepreneurshipModel>) msg.obj);
					initAdapter();
					break;
				
				}
				
			}
		};
	}
	
	private void initAdapter(){
		if(adapter==null){
			adapter=new EntrepreneurshipAdapter(list, this);
			resume_lv.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// onActivityResult runs before onResume, so a locally appended entry is followed by a
		// fresh fetch whose 108 reply replaces the whole list.
		engine.getCreateList();
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("创业经历");
		resume_lv = (ListView) findViewById(R.id.resume_lv);
		resume_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i,
					long l) {

			}

		});
		add_btn = (Button) findViewById(R.id.add_btn);
		add_btn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is matched by resultCode 1080 only; the request code 666 is not checked.
		if (data!=null&&resultCode==1080) {
			EntrepreneurshipModel model=data.getParcelableExtra("model");
			list.add(model);
			initAdapter();
		}
	}
	
	private void goBack(){
		// An empty list stores nothing, so any previously saved count is left as it was.
		if(list.size()>0){
			Configs.setResume(this, list.size());
		}
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key goes through the same goBack as the title button, so the count is
		// saved either way.
		if (keyCode == KeyEvent.KEYCODE_BACK ) {// 返回事件
			goBack();
			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			goBack();
			break;
		case R.id.add_btn:
			Intent intent = new Intent(this, EntrepreneurshipActivity.class);
			startActivityForResult(intent, 666);
			break;
		}
	}
}
