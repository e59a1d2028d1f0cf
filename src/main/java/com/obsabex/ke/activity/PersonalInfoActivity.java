/*
 * Edits the signed-in user's profile: name, mobile, school, sex, region and avatar. onCreate fills
 * the form from Configs.getUserModel when a user is stored. Each onResume loads provinces on a
 * background task and then rebuilds the province–city picker on the UI thread. Commit turns the
 * form into a UserEngine.setInfo call, and a chosen photo is uploaded through UploadImageEngine.
 * Replies arrive on the handler: 305 passes an avatar URL to changeAvatar, 415 confirms the
 * avatar, 106 confirms the profile and closes the screen, and 1 shows an error text.
 */
package com.obsabex.ke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.ck.model.UserModel;
import com.ck.pivot.PhotoActivity;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.ck.webdata.UploadImageEngine;
import com.ck.webdata.UserEngine;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoActivity extends PhotoActivity{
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
	private UserModel userModel;
	private ArrayList<String> options1Items = new ArrayList<String>();
	private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
	List<ProvinceModel>  provinceModelList = new ArrayList<ProvinceModel>();
	List<CityModel>  cityModelList = new ArrayList<CityModel>();
	List<AreaModel>  areaModelList = new ArrayList<AreaModel>();
	boolean isMale = true;
    /**
     * Set only by a picker choice; commit then looks the area id up by city name instead of
     * reusing the stored id.
     */
    private boolean isChange = false;
    /**
     * City name of the last picker choice; it stays null until one is made.
     */
    String areaName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalinfo_layout);
		initTitle();
		initView();
		initHandler();
		// The user is read after initView because initUserInfo writes into those views, and the
		// engines are built after initHandler so they receive that handler.
		userModel = Configs.getUserModel();
		db = new DBhelper();
		uploadengine = new UploadImageEngine(this, handler);
		userEngine = new UserEngine(this, handler);
		if(userModel!=null){
			initUserInfo();
		}
	}
	private void initHandler(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 415:
					Toast.makeText(PersonalInfoActivity.this, "更换头像成功", Toast.LENGTH_SHORT).show();
					break;
				case 305:
					String avatar_url = (String) msg.obj;
					uploadengine.changeAvatar(avatar_url);
					break;
				case 106://个人资料提交成功
					showMyToast("个人资料提交成功");
					finish();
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
		// A new task starts on each resume, and pwOptions stays null on first open until its
		// onPostExecute builds the picker.
		new GetProvinceDataTask().execute();
	}
	private void initPickerView(){
		pwOptions = new OptionsPopupWindow(this);
		// the picker is rebuilt on every resume, so start from empty item lists
		options1Items.clear();
		options2Items.clear();
		ArrayList<ArrayList<ArrayList<String>>> provinceIterms = new ArrayList<ArrayList<ArrayList<String>>>();
		// Index i in options1Items and options2Items names the same province, and the picker
		// relies on this to show the chosen province's cities. Each province costs one city query,
		// run here on the UI thread.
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
		// The picker opens on the first province and its first city.
		pwOptions.setSelectOptions(0,0);
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// For example, options1 = 2 and option2 = 0 give the third province's name
				// followed directly by its first city's name, with no separator. Only the city
				// name goes into areaName, and options3 is ignored because only two levels are
				// loaded.
				areaText = options1Items.get(options1)
						+ options2Items.get(options1).get(option2) ;
				areaName = options2Items.get(options1).get(option2);
				isChange = true;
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
		// Draws the default male image until initUserInfo sets isMale from the stored user.
		changeSexy();
		lvli_layout = (LinearLayout)findViewById(R.id.lvli_layout);
		lvli_layout.setOnClickListener(this);
	}
	private void initUserInfo(){
		ImageEngine.setImageBitmap(userModel.getAvatar(), head_iv, R.drawable.project_icon, 0);
		username_et.setText(userModel.getName());
		phonenum_et.setText(userModel.getMobile());
		// A Java null and the literal text "null" both count as no value, so the field keeps its
		// layout default.
		if(userModel.getSchool()!=null&&!userModel.getSchool().equals("null")){
			xuexiao_et.setText(userModel.getSchool());
		}
		if(userModel.getArea()!=null&&!userModel.getArea().equals("null")){
			suozai_tv.setText(userModel.getArea());
		}
		// Only "1" means male; "2", null or any other value shows the female image.
		if(userModel.getSex()!=null&&userModel.getSex().equals("1")){
			isMale = true;
		}else{
			isMale = false;
		}
		changeSexy();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// The gallery or camera result is handled first. If head_iv then carries a tag, it is
			// cast to String and uploaded as the image path.
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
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
			int city;
			LogInfo.LogOutE("person","city:"+areaName);
			// Reuses the stored area id unless the user picked a new area, or no user or area is
			// stored. Integer.valueOf throws if the stored id is not numeric.
			if(isChange || userModel == null || userModel.getAreaId() == null){
				city = db.getArea(areaName);
			}else{
				city = Integer.valueOf(userModel.getAreaId());
			}
			String sex;
			// Sex is sent as "1" for male and "2" for female, which matches how initUserInfo reads
			// it.
			if(isMale){
				sex = "1";
			}else{
				sex = "2";
			}
			userEngine.setInfo(name,mobile,sex,city,school);
			break;
		case R.id.head_iv://上传头像
			selectImage(head_iv);
			break;
		case R.id.sexy_btn://选择性别的按钮
			// Flips the flag and redraws the button at once, so the image always matches what
			// commit will send.
			isMale = !isMale;
			changeSexy();
			break;
		case R.id.address_layout://选择地址
			// pwOptions is null until the first province task finishes, so an early tap does
			// nothing.
			if(pwOptions != null){
				pwOptions.showAtLocation(address_layout, Gravity.BOTTOM, 0, 0);
			}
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
	
	private void changeSexy(){
		if(isMale){
			sexy_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.male));
		}else{
			sexy_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.female));
		}
	}
	/**
	 * Reads provinces on a worker thread and builds the picker back on the UI thread.
	 * provinceModelList is replaced by a new list, not refilled.
	 */
	class GetProvinceDataTask extends AsyncTask<Void, Void, Void> { 
		@Override
		protected void onPostExecute(Void result) { // 在doInBackground执行完成后执行
			super.onPostExecute(result);
			initPickerView();
		}
		@Override
		protected Void doInBackground(Void... params) { // 在onPreExecute完成后立即执行，这里的参数应与定义类时一致
			provinceModelList = db.getProvinceList();
			return null;
		}
	}
}
