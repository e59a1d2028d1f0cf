/*
 * Shows the account page: a signed-in or signed-out header, role badges, and entries that open
 * other screens. onActivityCreated binds the views, builds the Handler, then hands that Handler to
 * a UserEngine. Each onResume redraws the header from the stored token and, when a token exists,
 * asks the engine for the user. A reply with code 110 carries a UserModel, which fills userModel,
 * the avatar and the name, and the header is redrawn again. Most entries send a signed-out user to
 * the login screen instead of their target, and photo results go to the inherited gallery and
 * camera handlers.
 */
package com.ck.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsabex.ke.activity.InquireListActivity;
import com.obsabex.ke.activity.InvitationActivity;
import com.obsabex.ke.activity.LoginActivity;
import com.obsabex.ke.activity.MineProjectActivity;
import com.obsabex.ke.activity.MyFavorProjectActivity;
import com.obsabex.ke.activity.MyIdentityActivity;
import com.obsabex.ke.activity.MyInvestmentActivity;
import com.obsabex.ke.activity.PersonalInfoActivity;
import com.obsabex.ke.activity.R;
import com.obsabex.ke.activity.RegisteredActivity;
import com.obsabex.ke.activity.SafeCenterActivity;
import com.obsabex.ke.activity.SettingActivity;
import com.ck.model.UserModel;
import com.ck.pivot.PhotoFragment;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.ck.webdata.UserEngine;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

public class MineFragment extends PhotoFragment implements View.OnClickListener {

	/**
	 * Entry rows, each bound in initView with this fragment as click listener so onClick can tell
	 * them apart by view id; no_login_layout only has its visibility switched.
	 */
	private LinearLayout mine_project_layout, mine_investment_layout,
			mine_collection_layout, personal_layout,
			mine_backgroundcheck_layout, mine_identity_layout, safe_layout,
			setting_layout, no_login_layout, invitation_layout;
	private RelativeLayout logined_layout;
	private Button login_btn, regist_btn;
	private RoundImageView head_icon;
	/**
	 * Created in initHandler and given to UserEngine, so it must exist before the engine is built;
	 * user replies come back through it.
	 */
	private Handler handler;
	private TextView username_tv;
	private Button shiming_iv, chuang_iv, tou_iv, diao_iv;
	/**
	 * Stays null until the first message 110 arrives, so changeLoginLayout skips the badges and
	 * onClick passes a null extra until then.
	 */
	private UserModel userModel = null;
	private UserEngine userEngine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mine_layout_new, container, false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		// The Handler is built before the engine because the engine's constructor receives it;
		// swapping the two would give the engine a null handler.
		initHandler();
		userEngine = new UserEngine(getActivity(), handler);

	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				// Code 110 carries a UserModel from the engine; it replaces the cached user here
				// and in Configs before the header is refreshed.
				case 110:
					userModel = (UserModel) msg.obj;
					Configs.setUserModel(userModel);
					ImageEngine.setImageBitmap(userModel.getAvatar(), head_icon,
							R.drawable.project_icon, 0);
					username_tv.setText(userModel.getName());
					// A reply that comes after the screen closed has no activity to redraw with.
					if (getActivity() != null)
						changeLoginLayout();
					break;

				default:
					break;
				}
			}

		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// The layout is first redrawn from the token alone with whatever userModel is cached, then
		// corrected when the 110 reply arrives.
		changeLoginLayout();
		// Only a non-empty token triggers a fetch; when signed out, the cached userModel is kept
		// as it is.
		if (!Configs.getToken(getActivity()).equals("")) {
			userEngine.getUserInfo();
		}
	}

	/**
	 * Every view is looked up in the host activity rather than in the inflated view, so these ids
	 * must resolve there; a null result makes the following setOnClickListener throw.
	 */
	private void initView() {
		mine_project_layout = (LinearLayout) getActivity().findViewById(
				R.id.mine_project_layout);
		mine_project_layout.setOnClickListener(this);

		mine_investment_layout = (LinearLayout) getActivity().findViewById(
				R.id.mine_investment_layout);
		mine_investment_layout.setOnClickListener(this);

		mine_collection_layout = (LinearLayout) getActivity().findViewById(
				R.id.mine_collection_layout);
		mine_collection_layout.setOnClickListener(this);

		personal_layout = (LinearLayout) getActivity().findViewById(
				R.id.personal_layout);
		personal_layout.setOnClickListener(this);

		mine_backgroundcheck_layout = (LinearLayout) getActivity()
				.findViewById(R.id.mine_backgroundcheck_layout);
		mine_backgroundcheck_layout.setOnClickListener(this);

		mine_identity_layout = (LinearLayout) getActivity().findViewById(
				R.id.mine_identity_layout);
		mine_identity_layout.setOnClickListener(this);

		safe_layout = (LinearLayout) getActivity().findViewById(
				R.id.safe_layout);
		safe_layout.setOnClickListener(this);

		setting_layout = (LinearLayout) getActivity().findViewById(
				R.id.setting_layout);
		setting_layout.setOnClickListener(this);

		invitation_layout = (LinearLayout) getActivity().findViewById(
				R.id.invitation_layout);
		invitation_layout.setOnClickListener(this);
		// 是否登录设置
		no_login_layout = (LinearLayout) getActivity().findViewById(
				R.id.no_login_layout);
		logined_layout = (RelativeLayout) getActivity().findViewById(
				R.id.logined_layout);
		login_btn = (Button) getActivity().findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		regist_btn = (Button) getActivity().findViewById(R.id.regist_btn);
		regist_btn.setOnClickListener(this);
		head_icon = (RoundImageView) getActivity().findViewById(R.id.head_icon);
		head_icon.setOnClickListener(this);
		username_tv = (TextView) getActivity().findViewById(R.id.username_tv);

		// 认证信息
		shiming_iv = (Button) getActivity().findViewById(R.id.shiming_iv);
		// Only chuang_iv, tou_iv and diao_iv are recolored by changeLoginLayout; diao_iv is bound
		// to the inquire_btn id.
		chuang_iv = (Button) getActivity().findViewById(R.id.chuang_iv);
		tou_iv = (Button) getActivity().findViewById(R.id.tou_iv);
		diao_iv = (Button) getActivity().findViewById(R.id.inquire_btn);

	}

	/**
	 * A non-empty token from Configs shows the signed-in header; otherwise the sign-in buttons and
	 * the default avatar are shown. Badges are recolored whenever a userModel is cached, whatever
	 * the token.
	 */
	public void changeLoginLayout() {
		String token = Configs.getToken(getActivity());

		if (!TextUtils.isEmpty(token)) {
			logined_layout.setVisibility(View.VISIBLE);
			no_login_layout.setVisibility(View.GONE);

		} else {
			logined_layout.setVisibility(View.GONE);
			no_login_layout.setVisibility(View.VISIBLE);
			head_icon.setImageDrawable(getResources().getDrawable(
					R.drawable.project_icon));
		}

		// Each role flag picks its own color or the shared gray_icon; for example, an investor who
		// is not a creator gets a yellow tou_iv and a gray chuang_iv.
		if (userModel != null) {
			if (userModel.isCreator()) {
				chuang_iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.violet_icon));
			} else {
				chuang_iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.gray_icon));
			}
			if (userModel.isInquirer()) {
				diao_iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.blue_icon));
			} else {
				diao_iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.gray_icon));
			}
			if (userModel.isInvestor()) {
				tou_iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.yellow_icon));
			} else {
				tou_iv.setBackgroundDrawable(getActivity().getResources()
						.getDrawable(R.drawable.gray_icon));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogInfo.LogOutDetail("onActivityResult", "MineFragment");
		// Only successful picks are handled, and SELECT_FILE and REQUEST_CAMERA come from
		// PhotoFragment. Login (111) and register (112) results fall through here; the onResume
		// that follows the return re-reads the token.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);

		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		// Tapping the avatar or the personal row does the same thing.
		case R.id.head_icon:
		case R.id.personal_layout:
			// This gate recurs in most cases below: without a login, a toast is shown and
			// LoginActivity is started with request 111 instead of the target screen.
			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 111);
			} else {
				intent = new Intent(getActivity(), PersonalInfoActivity.class);
				startActivity(intent);
			}

			break;

		case R.id.login_btn:
			intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, 111);
			break;

		case R.id.regist_btn:

			intent = new Intent(getActivity(), RegisteredActivity.class);
			startActivityForResult(intent, 112);
			break;

		case R.id.mine_project_layout:

			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 111);
			} else {
				intent = new Intent(getActivity(), MineProjectActivity.class);
				// userModel may still be null here if no 110 reply has arrived yet.
				intent.putExtra("usermodel", userModel);
				startActivity(intent);
			}

			break;

		case R.id.mine_investment_layout:
			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 111);
			} else {
				intent = new Intent(getActivity(), MyInvestmentActivity.class);
				startActivity(intent);
			}

			break;

		case R.id.mine_collection_layout:
			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 111);
			} else {
				intent = new Intent(getActivity(), MyFavorProjectActivity.class);
				startActivity(intent);
			}
			break;

		case R.id.mine_backgroundcheck_layout:
			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 111);
			} else {

				intent = new Intent(getActivity(), InquireListActivity.class);
				// The cached user goes under the key "user" here, unlike the "usermodel" key used
				// for the project and identity screens.
				intent.putExtra("user", userModel);
				startActivity(intent);
			}
			break;

		case R.id.mine_identity_layout:
			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 111);
			} else {
				intent = new Intent(getActivity(), MyIdentityActivity.class);
				intent.putExtra("usermodel", userModel);
				startActivity(intent);
			}

			break;

		case R.id.invitation_layout:
			if (!Configs.isLogin(getActivity())) {
				Configs.showMyToast("请先登录", getActivity());
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivityForResult(intent, 111);
			} else {
				intent = new Intent(getActivity(), InvitationActivity.class);
				startActivity(intent);
			}

			break;

		// The security and settings screens open without the login check.
		case R.id.safe_layout:
			intent = new Intent(getActivity(), SafeCenterActivity.class);
			startActivity(intent);
			break;

		case R.id.setting_layout:
			intent = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;

		}

	}

}
