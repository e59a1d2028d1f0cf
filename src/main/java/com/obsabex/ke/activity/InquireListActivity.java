/*
 * Hosts a two-tab inquiry screen, with a list tab and a personal tab, each a fragment that
 * FragmentTabAdapter swaps into one container. The tab chosen by a tab click or by toPageForIndex
 * is kept in index, and changButtonState reads it to color the two underline views. The user model
 * comes from the launching intent. When it is absent, onResume asks UserEngine for it, and the
 * handler stores the reply both locally and in Configs, so later resumes stop asking.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.adapter.FragmentTabAdapter;
import com.ck.fragment.InquireListFragment;
import com.ck.fragment.MyInquireFragment;
import com.ck.model.UserModel;
import com.ck.utils.Configs;
import com.ck.webdata.UserEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InquireListActivity extends FragmentActivity
        implements View.OnClickListener {
    private UserEngine engine;
    private Handler handler;
    private RelativeLayout left_btn, right_btn;
    private TextView center_tv;
	UserModel userModel;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	int index = 0;
	LinearLayout list_layout,my_layout;
	View list_line,my_line;
	FragmentTabAdapter changeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquireactivity_home);
		// Null when the intent carries no "user" extra; onResume then fetches it.
		userModel = getIntent().getParcelableExtra("user");
        initTitle();
        initView();
		initFragment();
        initHandler();
        // The handler must exist before the engine is built, since it is passed in to receive the
        // engine's replies.
        engine = new UserEngine(this, handler);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
				switch (msg.what) {
				// Message 110 carries the fetched UserModel; storing it here makes userModel
				// non-null, so onResume stops refetching.
				case 110:
					userModel =(UserModel)msg.obj;
					Configs.setUserModel(userModel);
					break;
				default:
					break;
				}
            }

        };
    }

	@Override
	protected void onResume() {
		super.onResume();
		if(userModel==null)
			engine.getUserInfo();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initFragment(){
		fragments.add(new InquireListFragment());
		fragments.add(new MyInquireFragment());
		// Index 0 is the list fragment and index 1 the personal one, in the order added above; tab
		// clicks and toPageForIndex both rely on this order.
		changeAdapter = new FragmentTabAdapter(this, fragments, R.id.my_inquire_content);
		changeAdapter.setOnChangeIndexListener(new FragmentTabAdapter.OnChangeIndexListener(){
			@Override
			public void onIndexChange(int index) {
				super.onIndexChange(index);
			}
		});
	}
    private void initView() {
		list_layout = (LinearLayout)findViewById(R.id.list_layout);
		list_layout.setOnClickListener(this);
		my_layout =(LinearLayout)findViewById(R.id.my_layout);
		my_layout.setOnClickListener(this);
		list_line = findViewById(R.id.list_line);
		my_line = findViewById(R.id.my_line);
    }
	/**
	 * Paints the selected tab's underline red and the other grey; any index other than 0 counts as
	 * the second tab.
	 */
	public void changButtonState(){
		if(index==0){
			list_line.setBackgroundColor(getResources().getColor(R.color.red_title));
			my_line.setBackgroundColor(getResources().getColor(R.color.gray_backgroud));
		}else{
			list_line.setBackgroundColor(getResources().getColor(R.color.gray_backgroud));
			my_line.setBackgroundColor(getResources().getColor(R.color.red_title));
		}
	}

    private void initTitle() {
        left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(this);
        right_btn = (RelativeLayout) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.GONE);
        center_tv = (TextView) findViewById(R.id.center_tv);
        center_tv.setText("背调");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
			case R.id.list_layout:
				// index is set before changButtonState, which reads it.
				index=0;
				changButtonState();
				changeAdapter.toPageForIndex(0);
				break;
			case R.id.my_layout:
				index=1;
				changButtonState();
				changeAdapter.toPageForIndex(1);
				break;
        }
    }
	
	/**
	 * Switches the page first, then records the index and recolors the underlines to match; e.g.
	 * toPageForIndex(1) shows the personal fragment with my_line red.
	 */
	public void toPageForIndex(int index){		
		changeAdapter.toPageForIndex(index);
		this.index = index;
		changButtonState();
	}
	
	public UserModel getUserModel(){
		return userModel;
	}
}
