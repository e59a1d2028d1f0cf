/*
 * Collects an inquirer's name, mobile number and email, checks them in order, and writes them into
 * the InquirerModel held by the host InquirerCheckActivity before asking the activity for its next
 * fragment. The avatar follows a separate chain. A PhotoFragment result leaves a path in
 * head_icon's tag, and UploadImageEngine uploads that file. The handler then receives the uploaded
 * URL as message 305 and passes it back to the same engine's changeAvatar, and message 415 or 1
 * later ends the chain with a toast. The handler must exist before the engine is built, because
 * the engine is given it at construction.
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
import android.widget.Toast;

import com.obsabex.ke.activity.DialogActivity;
import com.obsabex.ke.activity.InquirerCheckActivity;
import com.obsabex.ke.activity.R;
import com.ck.model.InquirerModel;
import com.ck.model.UserModel;
import com.ck.pivot.PhotoFragment;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.ck.webdata.UploadImageEngine;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

/**
 * First step of the inquirer check flow: collects name, mobile and email, and uploads an avatar
 * picked through PhotoFragment.
 */
public class InquirerCheckFragment2 extends PhotoFragment implements View.OnClickListener {
	
	/**
	 * Host activity, cast in onActivityCreated; it owns the InquirerModel that every step of the
	 * flow reads and writes.
	 */
	InquirerCheckActivity activity;
	RoundImageView head_icon;
	EditText real_name_et;//姓名
	EditText phonenum_et;//Mobile

	EditText email_et;//email
	Button next2_btn;
	Handler handler;
	
	 /**
	  * URL from the latest message 305; it is only used to request the avatar change.
	  */
	 private String avatar_url;
	private UploadImageEngine uploadengine;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.inquirercheck_fragment2, container, false);
	}
			
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (InquirerCheckActivity) getActivity();
		initView();
		// initHandler must run before the engine is constructed on the next line, otherwise the
		// engine would be handed a null handler.
		initHandler();
		uploadengine = new UploadImageEngine(getActivity(), handler);
		// Opens DialogActivity over this screen every time the fragment's activity is created.
		Intent intent=new Intent(getActivity(),DialogActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		UserModel userModel = Configs.getUserModel();
		// Shows the stored avatar on each resume, so a change made elsewhere appears when the user
		// returns; with no avatar the icon is left as it is.
		if(!TextUtils.isEmpty(userModel.getAvatar())){
			ImageEngine.setImageBitmap(userModel.getAvatar(), head_icon, R.drawable.project_icon ,0);
			
		}
	}

	private void initView()	{
		
		// Views are looked up through the activity, not the inflated fragment view, so these ids
		// must be unique in the host's whole view tree.
		next2_btn = (Button) getActivity().findViewById(R.id.next2_btn);
		next2_btn.setOnClickListener(this);
		
		
		
		head_icon = (RoundImageView) activity.findViewById(R.id.head_icon);
		
		
		real_name_et = (EditText) activity.findViewById(R.id.real_name_et);
		
		phonenum_et = (EditText) activity.findViewById(R.id.phonenum_et);
		
		email_et = (EditText) activity.findViewById(R.id.email_et);
		
		
		
		
		
		
	}
	
	private void initHandler() {
		handler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
				
				case 305://图片上传成功
					   // The message object is taken to be the uploaded image's URL string.
					   avatar_url=(String) msg.obj;
					   uploadengine.changeAvatar(avatar_url);
					break;
				case 415://头像更换成功
					// A reply that comes after the screen closed has no activity to show it on.
					if (getActivity() != null)
						Configs.showMyToast("更换头像成功", getActivity());
					break;
					
					
				case 1://请求失败
					String error = (String) msg.obj;
					if (getActivity() != null)
						Configs.showMyToast(error, getActivity());


				default:
					break;
				}
			}

		};
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Canceled or failed pick results are ignored, so no upload starts.
		if (resultCode == Activity.RESULT_OK) { 
			if (requestCode == SELECT_FILE) {
				onSelectFromGalleryResult(data);
			} else if (requestCode == REQUEST_CAMERA) {
				onCaptureImageResult(data);
			}
			// Whatever path string the photo handling left in the icon's tag is uploaded; with no
			// tag, nothing is sent.
			if (head_icon.getTag() != null) {
				String head_path = (String) head_icon.getTag();
				LogInfo.LogOutE("InquirerCheckFragment2", "head_path="+head_path);
				uploadengine.uploadImage(head_path);
				
			}
		}
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next2_btn:
			String name = real_name_et.getText().toString();
			String moblie = phonenum_et.getText().toString();
			String email = email_et.getText().toString();
			InquirerModel model = activity.getInquirerModel();
			// Checks stop at the first failure and nothing is saved to the model until all four
			// pass.
			if (TextUtils.isEmpty(name)) {
				
				Configs.showMyToast("请填写您的姓名之后再提交", activity);
			} else if (TextUtils.isEmpty(moblie)) {
				Configs.showMyToast("请填写您的联系方式之后再提交", activity);
			} else if(!moblie.matches("[1][3-9]\\d{9}")){
				Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();	
			}else if(!email.matches("^[a-zA-Z0-9][\\w\\.]*[a-zA-Z0-9]@[a-zA-Z0-9]*[\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$")){
				Toast.makeText(activity, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();	
			}else {
				model.setName(name);
				model.setMobile(moblie);
				model.setEmail(email);
				// The model is written back to the activity before switching, so the next fragment
				// reads these values.
				activity.setInquirerModel(model);
				activity.nextFragment();
			}
			break;
		

	
		default:
			break;
		}
	}
	
	
	
}
