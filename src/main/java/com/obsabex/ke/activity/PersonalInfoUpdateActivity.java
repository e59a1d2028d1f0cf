/*
 * Edits profile fields on the same layout as PersonalInfoActivity, but starts from an empty form
 * instead of a stored user. Each onResume reads provinces synchronously and rebuilds the
 * province–city picker, so pwOptions exists before any tap. Commit always looks the area id up
 * from the picked city name and sends name, mobile, sex and school through UserEngine.setInfo.
 * Handler messages 305 and 415 drive the avatar change, 106 shows a success toast while the screen
 * stays open, and 1 shows an error text.
 */
package com.obsabex.ke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.ck.db.DBhelper;
import com.ck.model.AreaModel;
import com.ck.model.CityModel;
import com.ck.model.ProvinceModel;
import com.ck.pivot.PhotoActivity;
import com.ck.utils.LogInfo;
import com.ck.webdata.UploadImageEngine;
import com.ck.webdata.UserEngine;
import com.ck.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoUpdateActivity extends PhotoActivity{
	LinearLayout address_layout,lvli_layout;
	Button sexy_btn;
	EditText username_et,phonenum_et,idcard_et,xuexiao_et;
	OptionsPopupWindow pwOptions;
	private Button commit_btn;
	private TextView suozai_tv;
	private RoundImageView head_iv;
	private String areaText;
	private DBhelper db;
	private UploadImageEngine uploadengine;
	private UserEngine userEngine;
	private ArrayList<String> options1Items = new ArrayList<String>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
	List<ProvinceModel>  provinceModelList = new ArrayList<ProvinceModel>();
	List<CityModel>  cityModelList = new ArrayList<CityModel>();
	List<AreaModel>  areaModelList = new ArrayList<AreaModel>();
	boolean isMale = true;
    /**
     * City name of the last picker choice and the only source of the region sent on commit; it
     * stays null until a choice is made.
     */
    String areaName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo_layout);
		initTitle();
		initView();
		initHandler();
		db = new DBhelper();
		// The engines are built after initHandler so they receive the handler created there.
		uploadengine = new UploadImageEngine(this, handler);
		userEngine = new UserEngine(this, handler);
	}
	private void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 415:
					Toast.makeText(PersonalInfoUpdateActivity.this, "更换头像成功", Toast.LENGTH_SHORT).show();
					break;
				case 305:
					String avatar_url = (String) msg.obj;
					uploadengine.changeAvatar(avatar_url);
					break;
				case 106://个人资料提交成功
					Toast.makeText(PersonalInfoUpdateActivity.this, "个人资料提交成功", Toast.LENGTH_SHORT).show();
					break;
				case 1:
					String error = (String)msg.obj;
					showMyToast(error);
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
		// The province and city queries run on the UI thread here, once per resume.
		provinceModelList = db.getProvinceList();
		initPickerView();
	}
	private void initPickerView(){
		pwOptions = new OptionsPopupWindow(this);
		// the picker is rebuilt on every resume, so start from empty item lists
		options1Items.clear();
		options2Items.clear();
		ArrayList<ArrayList<ArrayList<String>>> provinceIterms = new ArrayList<ArrayList<ArrayList<String>>>();
		// Index i in options1Items and options2Items names the same province, which lets the
		// picker show the cities of the chosen province.
		for (int i = 0; i < provinceModelList.size(); i++) {
			ProvinceModel provinceModel = provinceModelList.get(i);
			options1Items.add(provinceModel.getName());
			cityModelList = db.getCityList(provinceModel.getId());
			ArrayList<ArrayList<String>> cityItems = new ArrayList<ArrayList<String>>();
			ArrayList<String> citys = new ArrayList<String>();
			for(int j=0;j<cityModelList.size();j++){
				CityModel cityModel = cityModelList.get(j);
				citys.add(cityModel.getName());
			}
			options2Items.add(citys);
			provinceIterms.add(cityItems);
		}
		pwOptions.setPicker(options1Items,options2Items,true);
		pwOptions.setLabels("省", "市");
		pwOptions.setSelectOptions(0,0);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// For example, options1 = 0 and option2 = 1 show the first province's name
				// followed directly by its second city's name; areaName keeps only the city.
				areaText = options1Items.get(options1)
						+ options2Items.get(options1).get(option2) ;
				areaName = options2Items.get(options1).get(option2);
				suozai_tv.setText(areaText);
			}
		});
	}
	private void initView(){
		left_btn.setOnClickListener(this);
		center_tv.setText("个人资料");
		address_layout = (LinearLayout)findViewById(R.id.address_layout);
		address_layout.setOnClickListener(this);
		suozai_tv = (TextView)findViewById(R.id.suozai_tv);
		head_iv = (RoundImageView)findViewById(R.id.head_iv);
		head_iv.setOnClickListener(this);
		commit_btn = (Button)findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
		username_et = (EditText)findViewById(R.id.username_et);
		hideSoftInputFromWindow(username_et);
		phonenum_et = (EditText)findViewById(R.id.phonenum_et);
		xuexiao_et = (EditText)findViewById(R.id.xuexiao_et);
		sexy_btn = (Button)findViewById(R.id.sexy_btn);
		sexy_btn.setOnClickListener(this);
		// Draws the default male image, which stays until the sex button is tapped, since no
		// stored user is loaded here.
		changeSexy();
		lvli_layout = (LinearLayout)findViewById(R.id.lvli_layout);
		lvli_layout.setOnClickListener(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
			// After the gallery or camera result is handled, a tag on head_iv is cast to String
			// and uploaded as the image path.
			if (head_iv.getTag() != null) {
				String head_path = (String) head_iv.getTag();
				LogInfo.LogOutE("CreateProjectFieldFragment","head_path=" + head_path);
				uploadengine.uploadImage(head_path);
			}
		}
	}
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.commit_btn://提交
			String name = username_et.getText().toString();
			String mobile = phonenum_et.getText().toString();
			String school = xuexiao_et.getText().toString();
			// The area id comes only from areaName; unlike PersonalInfoActivity, no stored id is
			// reused.
			int city = db.getArea(areaName);
			String sex;
			if(isMale){
				sex = "1";
			}else{
				sex = "2";
			}
			// Shows the flag and its code before sending, e.g. "true=1" for male or "false=2" for
			// female.
			Toast.makeText(this, isMale+"="+sex, Toast.LENGTH_SHORT).show();
			userEngine.setInfo(name,mobile,sex,city,school);
			break;
		case R.id.head_iv://上传头像
			selectImage(head_iv);
			break;
		case R.id.sexy_btn://选择性别的按钮
			isMale = !isMale;
			changeSexy();
			break;
		case R.id.address_layout://选择地址
			// onResume has already built pwOptions before the screen takes taps, so there is no
			// null check here.
			pwOptions.showAtLocation(address_layout, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.lvli_layout://我的履历
			intent = new Intent(this, MyResumeActivity.class);
			startActivity(intent);
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Swaps the button background between the male and female drawables to reflect isMale.
	 */
	private void changeSexy(){
		if(isMale){
			sexy_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.male));
		}else{
			sexy_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.female));
		}
	}
}
