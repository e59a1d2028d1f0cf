/*
 * Hosts the app's four main tabs and the chat connection. onCreate builds a ChatEngine and sets
 * the layout, then initAdapter wires four fragments to the tab RadioGroup through
 * HomeFragmentAdapter. When the adapter reports that a tab needs login, LoginActivity is opened. A
 * result code of 111 leads to a chat login if Configs now reports a logged-in user. The back key
 * exits only on a second press within two seconds.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ck.adapter.HomeFragmentAdapter;
import com.ck.chat.ChatEngine;
import com.ck.fragment.HomeFragment;
import com.ck.fragment.MineFragment;
import com.ck.fragment.NewTalkFragment;
import com.ck.fragment.ProjectListFragment;
import com.ck.pivot.ChatBaseActivity;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;

import java.util.ArrayList;
import java.util.List;

public class CkHomeWithTalkActivity extends ChatBaseActivity {
	public Button title_btn;
	public RadioGroup rgs;
	public Fragment homeFragment;
	public Fragment projectListFragment;

	public Fragment talkFragment;
	public Fragment mineFragment;
	/**
	 * Filled in initAdapter in the order home, project list, talk, mine, and handed to the adapter
	 * in that order.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	protected static final String TAG = "CkHomeWithTalkActivity";

	public HomeFragmentAdapter adapter;
	long startTime;
	ChatEngine chatEngine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		chatEngine = new ChatEngine(this);
		// Runs on every launch; the logged-in branch below calls it again and then calls init.
		chatEngine.relogin(savedInstanceState);
		setContentView(R.layout.home_layout_pro);
		intiView();
		initAdapter();

		if (Configs.isLogin(this)) {
			chatEngine.relogin(savedInstanceState);
			chatEngine.init();
		}
	}

	private void initAdapter() {

		homeFragment = new HomeFragment();

		projectListFragment = new ProjectListFragment();
		talkFragment = new NewTalkFragment();
		mineFragment = new MineFragment();
		fragments.add(homeFragment);

		fragments.add(projectListFragment);
		fragments.add(talkFragment);
		fragments.add(mineFragment);
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		adapter = new HomeFragmentAdapter(this, fragments, R.id.tab_content,
				rgs);
		adapter.setNologinListener(new HomeFragmentAdapter.onCheckLoginStateListener() {

			@Override
			public void onCheckLoginState() {
				super.onCheckLoginState();
				Configs.showMyToast("您还未登录.请先登录", CkHomeWithTalkActivity.this);
				Intent intent = new Intent(CkHomeWithTalkActivity.this,
						LoginActivity.class);
				startActivityForResult(intent, 111);
			}
		});
		adapter.setOnRgsExtraCheckedChangedListener(new HomeFragmentAdapter.OnRgsExtraCheckedChangedListener() {

			@Override
			public void OnRgsExtraCheckedChanged(int index) {
				super.OnRgsExtraCheckedChanged(index);

			}
		});
	}

	public void toProjectList() {
		// Checks the second button in the tab group, index 1, which matches projectListFragment's
		// place in fragments.
		RadioButton projectBtn = (RadioButton) rgs.getChildAt(1);
		projectBtn.setChecked(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Tests the result code, not request code 111; the chat login happens only if the user is
		// logged in afterward.
		if (resultCode == 111) {

			if (Configs.isLogin(this)) {
				LogInfo.LogOutE("onActivityResult", "home login onActivityResult");
				chatEngine.login();
			}
		}
	}

	/**
	 * 两秒内连按两次返回键退出应用
	 * **/
	private void goBack() {
		// startTime begins at 0, so the first press always shows the toast. Presses 1500 ms apart
		// finish the activity; presses 2500 ms apart show the toast again and restart the window.
		if ((System.currentTimeMillis() - startTime) < 2000) {
			finish();
		} else {
			Configs.showMyToast("再次点击返回键退出应用!", this);
			startTime = System.currentTimeMillis();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public static Bitmap getMyBitmap(String pathString, int w, int h) {
		// Builds an absolute path from pathString, so "a/b" becomes "/a/b.png"; the method returns
		// null if decoding fails.
		String bitmapName = "/" + pathString + ".png";
		Bitmap bitmap = null;
		Bitmap oldbmp = BitmapFactory.decodeFile(bitmapName);
		if (oldbmp != null) {

			int width = oldbmp.getWidth();
			int height = oldbmp.getHeight();
			Matrix matrix = new Matrix();
			// Each axis is scaled separately with float division, so the aspect ratio is not kept:
			// 200x100 scaled to 100x100 gives factors 0.5 and 1.0.
			float scaleWidth = ((float) w / width);
			float scaleHeight = ((float) h / height);
			matrix.postScale(scaleWidth, scaleHeight);

			bitmap = Bitmap
					.createBitmap(oldbmp, 0, 0, width, height, matrix, true);

		}
		return bitmap;
	}

	public ChatEngine getChatEngine() {
		return chatEngine;
	}

	private void intiView() {
		title_btn = (Button) findViewById(R.id.title_btn);
		title_btn.setText("创点客");

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);

	}
}
