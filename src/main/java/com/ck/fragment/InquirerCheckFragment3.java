/*
 * Second page of the inquirer application, which works as a hub. Two read-only fields show whether
 * the ID photos and the job information are already in the shared InquirerModel, and tapping
 * either jumps to the page that fills it in. The submit button becomes clickable only when both
 * are present and the address field has text. That rule is computed both in onResume and after
 * every address edit. On submit, UserEngine sends the model, and the handler either shows the
 * returned error (message 1) or reports success and finishes the activity (message 105).
 */
package com.ck.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obsabex.ke.activity.InquireAgreementActivity;
import com.obsabex.ke.activity.InquirerCheckActivity;
import com.obsabex.ke.activity.R;
import com.ck.model.InquirerModel;
import com.ck.utils.Configs;
import com.ck.webdata.UserEngine;

/**
 * 申请背调人认证第二页
 *
 */
public class InquirerCheckFragment3 extends Fragment implements View.OnClickListener{
	
	/**
	 * Host activity; it owns the shared model and switches pages through toPageForIndex.
	 */
	InquirerCheckActivity activity;
	
	EditText shenfen_et;//身份证
	EditText gongzuo_et;//工作证明
	EditText dizhi_et;//地址
	
	Button next3_btn;//提交按钮
	private LinearLayout inquire_agreement_layout;
	
	UserEngine engine;
	Handler handler;
	
	/**
	 * Captured once in onActivityCreated and read on every resume to decide the field labels and
	 * the submit state.
	 */
	InquirerModel inquirerModel;
	
	/**
	 * Mirrors the button's clickable state; onClick checks it again before submitting.
	 */
	boolean canCommit = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.inquirercheck_fragment3, container, false);
	}
			
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (InquirerCheckActivity) getActivity();
		initView();
		initHandler();
		// The engine reports back through the handler, so initHandler has to run first.
		engine = new UserEngine(activity, handler);
		
		inquirerModel  = activity.getInquirerModel();
		
	}
	
	private void initHandler(){
		handler = new Handler(){


			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				case 1://请求失败
					String error = (String) msg.obj;
					Configs.showMyToast(error, activity);
					break;
				case 105://认证提交成功
					// On success the whole check activity closes, not just this page.
					Configs.showMyToast("已提交认证", activity);
					activity.finish();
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
		
		//是否完善个人信息
		if(!TextUtils.isEmpty(inquirerModel.getIdPhotos())){
			shenfen_et.setText("已填写");
			shenfen_et.setTextColor(getResources().getColor(R.color.blue_warm));
		}else{
			shenfen_et.setText("未填写");
			shenfen_et.setTextColor(getResources().getColor(R.color.red_title));
		}
		
		//是否完善工作信息
		if(!TextUtils.isEmpty(inquirerModel.getCompany())){
			gongzuo_et.setText("已填写");
			gongzuo_et.setTextColor(getResources().getColor(R.color.blue_warm));
		}else{
			gongzuo_et.setText("未填写");
			gongzuo_et.setTextColor(getResources().getColor(R.color.red_title));
		}
		
		//是否可提交
		if(!TextUtils.isEmpty(inquirerModel.getCompany())&&!TextUtils.isEmpty(inquirerModel.getIdPhotos()) && (dizhi_et.getText().toString().length() > 0)){
			next3_btn.setBackgroundResource(R.drawable.backgroud_yuanjiao);
			canCommit = true;
		}else{
			next3_btn.setBackgroundResource(R.drawable.gray_yuanjiao);
			canCommit = false;
		}
		// Clickability is toggled along with the background, so a gray button does not respond to
		// taps.
		next3_btn.setClickable(canCommit);
	}
	private void initView(){
		next3_btn = (Button) getActivity().findViewById(R.id.next3_btn);
		next3_btn.setOnClickListener(this);
		
		shenfen_et = (EditText) activity.findViewById(R.id.shenfen_et);
		dizhi_et = (EditText) activity.findViewById(R.id.dizhi_et);
		gongzuo_et = (EditText) activity.findViewById(R.id.gongzuo_et);
		
		gongzuo_et.setOnClickListener(this);
		shenfen_et.setOnClickListener(this);
		
		dizhi_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			// Recomputes the submit rule on each address edit, because onResume only runs when the
			// page comes back.
			@Override
			public void afterTextChanged(Editable s) {
				
				//验证监听事件
				if(!TextUtils.isEmpty(inquirerModel.getCompany()) 
			&&!TextUtils.isEmpty(inquirerModel.getIdPhotos()) && (s.toString().length() > 0)){
					next3_btn.setBackgroundResource(R.drawable.backgroud_yuanjiao);
					canCommit = true;
				}else{
					next3_btn.setBackgroundResource(R.drawable.gray_yuanjiao);
					canCommit = false;
				}
				next3_btn.setClickable(canCommit);
			}
		});
		inquire_agreement_layout=(LinearLayout) activity.findViewById(R.id.inquire_agreement_layout);
		inquire_agreement_layout.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.shenfen_et:
			// Switches the activity to page index 2 to fill in the ID information.
			activity.toPageForIndex(2);
			break;
		case R.id.gongzuo_et:
			// The keyboard may still be up from the address field, so it is hidden before the job
			// page (index 3) is shown.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);  
			//隐藏软键盘
			imm.hideSoftInputFromWindow(dizhi_et.getWindowToken(), 0);
			activity.toPageForIndex(3);
			break;
		case R.id.next3_btn:
			if(canCommit){//可提交则提交
				String address = dizhi_et.getText().toString();
				// The address is stored on the model returned by the activity before the two
				// prerequisites are checked again; only when both are present does the request go
				// out.
				InquirerModel model = activity.getInquirerModel();
				model.setAddress(address);
				if(TextUtils.isEmpty(inquirerModel.getIdPhotos())){
					Configs.showMyToast("请先完善个人身份信息", activity);
				}else 	if(TextUtils.isEmpty(inquirerModel.getCompany())){
					Configs.showMyToast("请先完善工作信息", activity);
				}else{
					// The result arrives asynchronously as message 105 or 1 in the handler.
					engine.createInquirer(model);
				}
			
			}
			break;
		case R.id.inquire_agreement_layout:
			// Opens the agreement screen; nothing on this page waits for it to return.
			Intent intent=new Intent(getActivity(),InquireAgreementActivity.class);
			startActivity(intent);
			break;


		default:
			break;
		}
	}
	
}
