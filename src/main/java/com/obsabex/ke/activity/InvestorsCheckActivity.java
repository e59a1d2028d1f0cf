/*
 * Runs a four-step investor certification flow: the data, identity, round and field pages are
 * fragments swapped into one container, with a matching row of step buttons. The fragments hand
 * their input to this activity through setters and setPhotos. createInvestor then sends the
 * collected type, financing, photo URLs and tags to UserEngine. The engine answers on the handler:
 * message 113 confirms and closes the screen, and message 1 reports incomplete data. Back moves to
 * the previous page through the adapter, or finishes on the first page.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.adapter.FragmentTabAdapter;
import com.ck.fragment.InvestorDataFragment;
import com.ck.fragment.InvestorFieldFragment;
import com.ck.fragment.InvestorIdentityFragment;
import com.ck.fragment.InvestorRoundFragment;
import com.ck.utils.Configs;
import com.ck.webdata.UserEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 投资人认证页面框架
 */
public class InvestorsCheckActivity extends FragmentActivity implements
        View.OnClickListener {
	private UserEngine engine;
	private Handler handler;
    private RelativeLayout left_btn;
    private TextView center_tv;
    private FragmentTabAdapter changeAdapter;
    public List<Fragment> fragments = new ArrayList<Fragment>();
	private Button data_btn,identity_btn,round_btn,field_btn;
	/**
	 * Button ids in step order; changeLayout relies on position i matching fragment index i.
	 */
	int[]btns = {R.id.data_btn,R.id.identity_btn,R.id.round_btn,R.id.field_btn};
	/**
	 * Comma-separated photo URLs built up by setPhotos; getPhotos returns it as text and getUrls
	 * returns the buffer itself.
	 */
	private StringBuffer urls = new StringBuffer();
    private int type;
    private String wechat_str,financing,tags;// tags投资领域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.investors_check_home);
        initTitle();
        initView();
        initFragment();
        initHandler();
        // Created after initHandler so the engine receives a non-null handler.
        engine = new UserEngine(this, handler);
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

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 113:
                        Configs.showMyToast("已提交投资人认证申请",InvestorsCheckActivity.this);
                        finish();
                        break;
					case 1:
						Configs.showMyToast("您填写的资料不完整,请填写后重新提交",InvestorsCheckActivity.this);
						break;
                }
            }
        };
    }

    private void initFragment() {
        fragments.add(new InvestorDataFragment());
        fragments.add(new InvestorIdentityFragment());
        fragments.add(new InvestorRoundFragment());
        fragments.add(new InvestorFieldFragment());

        changeAdapter = new FragmentTabAdapter(this, fragments, R.id.investors_content);
        changeAdapter.setOnChangeIndexListener(new FragmentTabAdapter.OnChangeIndexListener() {
            @Override
            public void onIndexChange(int index) {
                super.onIndexChange(index);
				// Every page change recolors the step buttons to show how far the flow has
				// reached.
				changeLayout(index);
            }
        });
    }
	/**
	 * Steps up to and including the current one turn red and clickable, and later ones grey and
	 * unclickable; e.g. index 1 enables data and identity but disables round and field.
	 */
	private void changeLayout(int index){
		for(int i=0; i<btns.length;i++){
			Button btn = (Button)findViewById(btns[i]);
			if(i<=index){
				btn.setBackgroundResource(R.color.red_title);
				btn.setClickable(true);
			}else{
				btn.setBackgroundResource(R.color.gray_backgroud3);
				btn.setClickable(false);
			}
		}
	}
    private void initTitle() {
        left_btn = (RelativeLayout) findViewById(R.id.left_btn);
        left_btn.setOnClickListener(this);
        center_tv = (TextView) findViewById(R.id.center_tv);
        center_tv.setText("投资人认证");
    }
    private void initView() {
		data_btn = (Button)findViewById(R.id.data_btn);
		data_btn.setOnClickListener(this);
		identity_btn = (Button)findViewById(R.id.identity_btn);
		identity_btn.setOnClickListener(this);
		round_btn = (Button)findViewById(R.id.round_btn);
		round_btn.setOnClickListener(this);
		field_btn = (Button)findViewById(R.id.field_btn);
		field_btn.setOnClickListener(this);
    }
	/**
	 * On the first page back finishes; elsewhere it calls OnIndexChange with -1, while
	 * nextFragment passes 1.
	 */
	private void goback(){
		int index = changeAdapter.getCurrentTab();
		if(index==0){
			finish();
		}else{
			changeAdapter.OnIndexChange(-1);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed to step within the flow; other keys fall through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goback();
			return true;
		}else
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Buttons map to fragment indexes 0 to 3; once changeLayout has run, only steps
			// already reached are clickable.
			case R.id.data_btn:
				changeAdapter.toPageForIndex(0);
				break;
			case R.id.identity_btn:
				changeAdapter.toPageForIndex(1);
				break;
			case R.id.round_btn:
				changeAdapter.toPageForIndex(2);
				break;
			case R.id.field_btn:
				changeAdapter.toPageForIndex(3);
				break;
			case R.id.left_btn:
				goback();
				break;
		}
	}
	/**
	 * Sends whatever the fields hold at call time; any field not yet set goes as its default, 0
	 * for type and null for the strings.
	 */
	public void createInvestor(){
		engine.createInvestor(type,financing,urls,tags);
	}
	
	public void nextFragment(){
		changeAdapter.OnIndexChange(1);
	}
	
	/**
	 * Adds a comma only before the second and later entries; e.g. adding a then b gives "a,b".
	 */
	public void setPhotos(String url){
		if(urls.length()!=0)
			urls.append(",");
		urls.append(url);
	}
	public String getPhotos(){
		return urls.toString();
	}

	public StringBuffer getUrls() {
		return urls;
	}
	/**
	 * Replaces the buffer that setPhotos appends to and getPhotos reads.
	 */
	public void setUrls(StringBuffer urls) {
		this.urls = urls;
	}

    public String getWechat_str() {
        return wechat_str;
    }

    public void setWechat_str(String wechat_str) {
        this.wechat_str = wechat_str;
    }


    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

	public String getFinancing() {
		return financing;
	}

	public void setFinancing(String financing) {
		this.financing = financing;
	}
	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}
}
