/*
 * Collects the identity details needed to create a project and sends them, together with an avatar
 * change and identity photo addresses, to the server engines. Views are looked up through the host
 * activity and prefilled with the stored name and mobile number. UploadImageEngine and UserEngine
 * both report back through one Handler, so that Handler must exist before either engine is built.
 * The avatar goes through onActivityResult and the upload engine, then message 305, then
 * changeAvatar. Identity photo addresses come back from IdentityInfoActivity and are sent with the
 * form fields by createCK.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsabex.ke.activity.IdentityInfoActivity;
import com.obsabex.ke.activity.R;
import com.obsabex.ke.activity.StartProjectActivity;
import com.ck.model.ProjectModel;
import com.ck.pivot.PhotoFragment;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.ck.webdata.UploadImageEngine;
import com.ck.webdata.UserEngine;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

/**
 * 创建项目时的身份认证页面。
 */
public class CreateProjectFieldFragment extends PhotoFragment implements
		View.OnClickListener {
	private RoundImageView head_iv;
	private EditText username_et;// 姓名
	private EditText idcard_et;// 身份证
	private EditText phonenum_et;// 手机
	private EditText email_et;// 邮箱
	private TextView post_tv;
	private LinearLayout postmsg_layout;
	/**
	 * Host activity; it owns the shared ProjectModel and moves the flow to the next page.
	 */
	private StartProjectActivity activity;
	private UploadImageEngine uploadengine;
	private UserEngine userEngine;
	private Button commit_btn;
	private ProjectModel projectModel;
	private Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.createprojectfield_fragment,
				container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView finds views through the activity, so it runs here, after the inflated layout is
		// attached, not in onCreateView.
		initView();
		activity = (StartProjectActivity) getActivity();
		// Both engines are given this Handler to report on, so it has to be created before them.
		initHandler();
		uploadengine = new UploadImageEngine(getActivity(), handler);
		userEngine = new UserEngine(getActivity(), handler);
		projectModel = activity.getProjectModel();
	}

	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each what code selects one engine reply: 1 carries an error text, 415 a finished
				// avatar change, 104 a passed check, 305 an uploaded image address.
				switch (msg.what) {
				case 1:
					String error = (String) msg.obj;
					// A reply that comes after the screen closed has no activity to show it on.
					if (getActivity() != null)
						Configs.showMyToast(error, getActivity());

					break;

				case 415:// 更换头像成功
					if (getActivity() != null)
						Configs.showMyToast("更换头像成功", getActivity());
					break;
				case 104:
					// Nor is there a page to move on to.
					if (getActivity() == null)
						break;
					Configs.showMyToast("认证成功", getActivity());

					activity.nextFragment();

					break;
				case 305:
					// The uploaded image address is passed straight back to the upload engine to
					// set it as the avatar.
					String avatar_url = (String) msg.obj;
					uploadengine.changeAvatar(avatar_url);
					break;
				default:
					break;
				}
			}

		};
	}

	private void initView() {
		commit_btn = (Button) getActivity().findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		postmsg_layout = (LinearLayout) getActivity().findViewById(
				R.id.postmsg_layout);
		postmsg_layout.setOnClickListener(this);
		head_iv = (RoundImageView) getActivity().findViewById(R.id.head_iv);
		head_iv.setOnClickListener(this);
		// The avatar comes from the stored user model; if it is empty, the image view keeps its
		// layout default.
		String head = Configs.getUserModel().getAvatar();
		if (!TextUtils.isEmpty(head)) {
			ImageEngine.setImageBitmap( head, head_iv,
					R.drawable.project_icon, 0);

		}

		username_et = (EditText) getActivity().findViewById(R.id.username_et);
		idcard_et = (EditText) getActivity().findViewById(R.id.idcard_et);
		phonenum_et = (EditText) getActivity().findViewById(R.id.phonenum_et);
		email_et = (EditText) getActivity().findViewById(R.id.email_et);
		post_tv = (TextView) getActivity().findViewById(R.id.post_tv);

		// The name is always filled in, but the mobile number only when a stored one is non-empty,
		// so an empty value leaves the field's hint in place.
		String moblie = Configs.getMoblie(getActivity());
		username_et.setText(Configs.getName(getActivity()));
		if (!TextUtils.isEmpty(moblie)) {
			phonenum_et.setText(moblie);
		}

	}

	/**
	 * 回调选择头像图片和认证图片
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			// SELECT_FILE and REQUEST_CAMERA are inherited request codes; the matching
			// PhotoFragment handler processes the returned image.
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
			// A tag on the avatar view is read as the local file path of the chosen image; with no
			// tag, nothing is uploaded.
			if (head_iv.getTag() != null) {
				String head_path = (String) head_iv.getTag();
				LogInfo.LogOutE("CreateProjectFieldFragment", "head_path="
						+ head_path);

				uploadengine.uploadImage(head_path);
			}

		}

		// 身份认证回调
		if (resultCode == 777) {
			// Result code 777 is the reply to the 999 request made by the identity row, and it
			// carries the photo addresses as one string; the label changes only when that string
			// is non-empty.
			urls = data.getStringExtra("idurls");
			if (urls.length() > 0) {
				post_tv.setText("已上传");
			}

		}

	}

	/**
	 * Stays null until IdentityInfoActivity returns, and is passed to createCK as it is.
	 */
	private String urls;// 接到的认证图片

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.postmsg_layout:
			Intent intent = new Intent(getActivity(), IdentityInfoActivity.class);
			startActivityForResult(intent, 999);
			break;
		case R.id.commit_btn:
			String username =username_et.getText().toString(); 
			String idcard =idcard_et.getText().toString();
			String phonenum =phonenum_et.getText().toString();
			String email =email_et.getText().toString(); 
			// The raw field texts go to the engine without local checks; a later 104 or 1 message
			// on the Handler shows the result.
			userEngine.createCK(username, idcard, phonenum, email, urls);
			break;
		case R.id.head_iv:
			selectImage(head_iv);
			break;

		default:
			break;

		}

	}
}
