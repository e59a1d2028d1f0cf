/*
 * Drives a multi-step inquirer certification flow made of five fragment pages that
 * FragmentTabAdapter swaps into one container. The pages share one InquirerModel held here, which
 * they can read or replace through the getter and setter. Each page change updates the title text
 * from the adapter's index listener. Both the title back button and the hardware back key go
 * through goback, which steps to an earlier page or closes the screen on the first page.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.adapter.FragmentTabAdapter;
import com.ck.fragment.InquirerCheckFragment2;
import com.ck.fragment.InquirerCheckFragment3;
import com.ck.fragment.InquirerCheckFragment4;
import com.ck.fragment.InquirerCheckFragment6;
import com.ck.fragment.InquirerCheckFragment7;
import com.ck.model.InquirerModel;
import com.ck.utils.LogInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 背调人认证
 */
public class InquirerCheckActivity extends FragmentActivity implements
        View.OnClickListener {
    FragmentTabAdapter changeAdapter;
    RelativeLayout left_btn, right_btn;
    TextView center_tv;
    public List<Fragment> fragments = new ArrayList<Fragment>();
    int oldIndex = 0;
	/**
	 * Starts as an empty model, so getInquirerModel returns null only if a caller sets null.
	 */
	public InquirerModel inquirerModel = new InquirerModel();
	
	public InquirerModel getInquirerModel() {
		return inquirerModel;
	}

	public void setInquirerModel(InquirerModel inquirerModel) {
		this.inquirerModel = inquirerModel;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquirer_home_layout);
        initView();
        initFragment();
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initFragment(){
		fragments.add(new InquirerCheckFragment2());
		fragments.add(new InquirerCheckFragment3());
		fragments.add(new InquirerCheckFragment4());
		fragments.add(new InquirerCheckFragment6());
		fragments.add(new InquirerCheckFragment7());
		changeAdapter = new FragmentTabAdapter(this, fragments, R.id.inquirer_content);
		changeAdapter.setOnChangeIndexListener(new FragmentTabAdapter.OnChangeIndexListener(){
			@Override
			public void onIndexChange(int index) {
				super.onIndexChange(index);
				// Positions 0 and 1 share one title, as do 3 and 4; other indexes leave the title
				// unchanged.
				switch(index){
					case 0:
						center_tv.setText("我的资料");
						break;
					case 1:
						center_tv.setText("我的资料");
						break;
					case 2:
						center_tv.setText("身份信息");
						break;
					case 3:
						center_tv.setText("工作信息");
						break;
					case 4:
						center_tv.setText("工作信息");
						break;
					default:
						break;
				}
			}
		});
	}
    private void initView() {
        left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(this);
        right_btn = (RelativeLayout) findViewById(R.id.right_btn);
        right_btn.setVisibility(View.GONE);
        center_tv = (TextView) findViewById(R.id.center_tv);
        center_tv.setText("背调人认证");
    }
	/**
	 * Back is not simply the previous page: page 3 returns to page 1, skipping page 2, and page 4
	 * returns to page 3. Page 0 finishes the activity, and any other index does nothing.
	 */
	private void goback(){
		int index = changeAdapter.getCurrentTab();
		LogInfo.LogOutE("goback","index="+index);
		switch(index){
		case 0:
			finish();
			break;
		case 1:
			changeAdapter.toPageForIndex(0);
			break;
		case 2:
			changeAdapter.toPageForIndex(1);
			break;
		case 3:
			changeAdapter.toPageForIndex(1);
			break;
		case 4:
			changeAdapter.toPageForIndex(3);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it always goes through goback; other keys return false without
		// calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
			return true;
		}else
		return false;
	}
    /**
     * Calls the adapter's OnIndexChange with 1, unlike toPageForIndex, which names the target page
     * directly.
     */
    public void nextFragment() {
        changeAdapter.OnIndexChange(1);
    }
    public void toPageForIndex(int index) {
        changeAdapter.toPageForIndex(index);
    }

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.left_btn:
				goback();
				break;
		}
	}
}
