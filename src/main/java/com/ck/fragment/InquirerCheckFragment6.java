/*
 * Job information page of the inquirer application. Province names and their city lists are loaded
 * from DBhelper on the first resume and fed to an OptionsPopupWindow. Picking a pair writes the
 * joined names into the address field and keeps the city name for a later area lookup. Tapping the
 * job-proof field goes to page index 4, and its label shows whether job photos are already in the
 * shared model. The back button saves the company name, title and looked-up area id into the model
 * and returns to page index 1.
 */
package com.ck.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.obsabex.ke.activity.InquirerCheckActivity;
import com.obsabex.ke.activity.R;
import com.ck.db.DBhelper;
import com.ck.model.AreaModel;
import com.ck.model.CityModel;
import com.ck.model.InquirerModel;
import com.ck.model.ProvinceModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 申请背调人认证，填写工作信息
 *
 */
public class InquirerCheckFragment6 extends Fragment implements View.OnClickListener {
	
	/**
	 * Host activity; it supplies the shared InquirerModel and the page switching.
	 */
	InquirerCheckActivity activity;
	Button gongzuo_btn;//上一步
	
	EditText gongzuo_upload_et;//工作证明
	EditText company_name_et;//单位名称
	EditText start_time;//工作开始时间
	EditText end_time;//工作结束时间
	EditText title_et;//职位名称
	EditText company_phone_et;//单位电话
	EditText address_et;//单位地址
	
	/**
	 * City name from the last picker selection; the back button converts it to an area id through
	 * DBhelper.
	 */
	String areaName;//所屬地
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.inquirercheck_job, container, false);
	}
	
	/**
	 * Created once in initPickerView and shown when the address field is tapped.
	 */
	OptionsPopupWindow pwOptions;
	//省
	private ArrayList<String> options1Items = new ArrayList<>();
	//市
		private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
	/**
	 * Empty until the first onResume fills it from the database; an empty list is what triggers
	 * building the picker.
	 */
	List<ProvinceModel> provinceModelList = new ArrayList<>();
	List<CityModel> cityModelList = new ArrayList<>();
	List<AreaModel> areaModelList = new ArrayList<>();
	/**
	 * Province name followed by the city name, shown in the address field.
	 */
	private String areaText;//地区字符串拼接
	private DBhelper db;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (InquirerCheckActivity) getActivity();
		initView();
		// The database helper is created here, before onResume first uses it.
		db = new DBhelper();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Builds the picker only on the first resume; later resumes reuse the same lists, so the
		// items are not added twice.
		if(provinceModelList.size()==0){
			provinceModelList = db.getProvinceList();
			initPickerView();
		}
		InquirerModel model = activity.getInquirerModel();
		
		//是否上传工作证明
		if(TextUtils.isEmpty(model.getJobPhotos())){
			gongzuo_upload_et.setText("未上传");
			gongzuo_upload_et.setTextColor(getResources().getColor(R.color.red_title));
		}else{
			gongzuo_upload_et.setText("已上传");
			gongzuo_upload_et.setTextColor(getResources().getColor(R.color.blue_warm));
		}
	}
	/**
	 * 初始化选择省市地的Items
	 */
	private void initPickerView(){
		pwOptions = new OptionsPopupWindow(activity);
		ArrayList<ArrayList<ArrayList<String>>> provinceIterms = new ArrayList<ArrayList<ArrayList<String>>>();
		 
		for (int i = 0; i < provinceModelList.size(); i++) {

			ProvinceModel provinceModel = provinceModelList.get(i);

			options1Items.add(provinceModel.getName());
			
			// Queried once per province; the city names are copied into a new list so each
			// province keeps its own.
			cityModelList = db.getCityList(provinceModel.getId());

			ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
			
			ArrayList<String> citys = new ArrayList<>();
			
			for (int j = 0; j < cityModelList.size(); j++) {

				CityModel cityModel = cityModelList.get(j);
				
				citys.add(cityModel.getName());
			}
			// options2Items is filled at the same index as options1Items, so city list i belongs
			// to province i; the selection listener depends on that pairing.
			options2Items.add(citys);
			provinceIterms.add(cityItems);
		}
		
		
		// Set up with only two levels, province and city, so the third index the listener receives
		// is not read.
		pwOptions.setPicker(options1Items,options2Items,true);
		pwOptions.setLabels("省", "市");
		 //设置选择的默认项（省市）  
		pwOptions.setSelectOptions(0,0);
		
		pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
			
				// The selected indices pick a province and a city within it: province index 1 and
				// city index 0 give options1Items[1] joined directly to options2Items[1][0], with
				// no separator.
				areaText = options1Items.get(options1)+options2Items.get(options1).get(option2);
				areaName = options2Items.get(options1).get(option2);

				address_et.setText(areaText);
			}
		});
	}
	
	private void initView(){
		gongzuo_btn = (Button) getActivity().findViewById(R.id.gongzuo_btn);
		gongzuo_btn.setOnClickListener(this);
		gongzuo_upload_et = (EditText) activity.findViewById(R.id.gongzuo_upload_et);
		gongzuo_upload_et.setOnClickListener(this);
		company_name_et = (EditText) activity.findViewById(R.id.company_name_et);
		title_et = (EditText) activity.findViewById(R.id.title_et);
	
		address_et = (EditText) activity.findViewById(R.id.address_et);
		
		address_et.setOnClickListener(this);
	}
	
	
	/**
	 * 将日期转换为指定格式的字符串
	 * 
	 * @param date
	 * @return dateStr
	 */
	public static String getTime(Date date) {
		// Formats as a four-digit year, a dash and a two-digit month, with no day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		String dateStr = format.format(date);
		return dateStr;
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gongzuo_upload_et:
			// Opens page index 4 for the job proof; this page's onResume relabels the field on
			// return.
			activity.toPageForIndex(4);
			break;
		case R.id.gongzuo_btn:
			InquirerModel model = activity.getInquirerModel();
			
			String company_name = company_name_et.getText().toString();
			// Text fields are copied as typed, so an empty company name is stored as empty and
			// page 1 keeps its submit button disabled.
			model.setCompany(company_name);
			String title = title_et.getText().toString();
			model.setTitle(title);
			// Looks up the area by the city name from the last picker selection; if no selection
			// was made, areaName is still null when passed in.
			int areaId = db.getArea(areaName);
			model.setJobAreadid(areaId);
			activity.setInquirerModel(model);	
			activity.toPageForIndex(1);
			break;
			
			
		case R.id.address_et:
			// Shows the picker anchored to the bottom of the window, using the address field only
			// for its window.
			pwOptions.showAtLocation(address_et, Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}
	}

}
