/*
 * Lets the user pick up to four work-proof photos, uploads each picked photo in the background
 * and, on the upload button, stores the collected image urls in the shared inquirer model before
 * moving to page 3. Picking starts in onClick through selectImage and the result arrives in
 * onActivityResult, which hands every tagged slot to UploadImageEngine. Each finished upload comes
 * back to the handler, which appends its url to urls. The engine is built with the handler, so
 * initHandler must run before it is created, and views are looked up in the host activity, so its
 * layout must already hold them.
 */
package com.ck.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.obsabex.ke.activity.InquirerCheckActivity;
import com.obsabex.ke.activity.R;
import com.ck.model.InquirerModel;
import com.ck.pivot.PhotoFragment;
import com.ck.utils.LogInfo;
import com.ck.webdata.UploadImageEngine;

/**
 * 申请背调人认证，上传工作证明照片
 * 
 * 
 */
public class InquirerCheckFragment7 extends PhotoFragment implements View.OnClickListener {
	InquirerCheckActivity activity;
	Handler handler;
	Button job_upload_btn;
	/**
	 * Comma-separated urls of finished uploads, in the order they complete; e.g. results "a" then
	 * "b" give "a,b". It is never cleared, so it grows for the life of the fragment.
	 */
	StringBuffer urls = new StringBuffer();
	private ImageView work_image1;
	private ImageView work_image2;
	private ImageView work_image3;
	private ImageView work_image4;
	UploadImageEngine engine;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.inquirercheck_job_upload, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be InquirerCheckActivity, since onClick reads and writes its inquirer
		// model and page index.
		activity = (InquirerCheckActivity) getActivity();
		initView();
		initHandler();
		engine=new UploadImageEngine(activity, handler);
	}	
    private void initHandler(){
		handler=new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// upload finished, msg.obj carries the image url
				case 305:
					// A comma goes before every url but the first, so the string never starts with
					// a separator.
					if (urls.length()!=0) {
						urls.append(",");
					}

					urls.append((String)msg.obj);
					break;
				default:
					break;
				}
			};
		};
	}

	
	private void initView() {
		// Views are found through the activity rather than the inflated view, which works only
		// once the fragment's layout is attached to it, hence the call from onActivityCreated.
		job_upload_btn =(Button) getActivity().findViewById(R.id.job_upload_btn);
		job_upload_btn.setOnClickListener(this);
        work_image1=(ImageView) activity.findViewById(R.id.work_image1);
        work_image2=(ImageView) activity.findViewById(R.id.work_image2);
        work_image3=(ImageView) activity.findViewById(R.id.work_image3);
        work_image4=(ImageView) activity.findViewById(R.id.work_image4);
        
        work_image1.setOnClickListener(this);
        work_image2.setOnClickListener(this);
        work_image3.setOnClickListener(this);
        work_image4.setOnClickListener(this);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode ==Activity.RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
		}
		// Every tagged slot is uploaded on each result, whatever the result code, and its tag is then
		// cleared, so a picture is uploaded once. Each finished upload appends another url.
		if (work_image1.getTag()!=null) {
			String head_path=(String) work_image1.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path1="+head_path);
			engine.uploadImage(head_path);
			work_image1.setTag(null);
		}
		if (work_image2.getTag()!=null) {
			String head_path=(String) work_image2.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path2="+head_path);
			engine.uploadImage(head_path);
			work_image2.setTag(null);
		}
		if (work_image3.getTag()!=null) {
			String head_path=(String) work_image3.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path3="+head_path);
			engine.uploadImage(head_path);
			work_image3.setTag(null);
		}
		if (work_image4.getTag()!=null) {
			String head_path=(String) work_image4.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path4="+head_path);
			engine.uploadImage(head_path);
			work_image4.setTag(null);
		}


	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.work_image1:
				selectImage(work_image1);
				break;

			case R.id.work_image2:
				selectImage(work_image2);
				break;
			case R.id.work_image3:
				selectImage(work_image3);
				break;
			case R.id.work_image4:
				selectImage(work_image4);
				break;
			case R.id.job_upload_btn:
				// Whatever urls holds at this moment is saved: uploads still in flight are not
				// included, and with no finished upload an empty string is stored.
				InquirerModel model = activity.getInquirerModel();
				model.setJobPhotos(urls.toString());
				activity.setInquirerModel(model);
				activity.toPageForIndex(3);
				break;
			default:
				break;
		}
	}
	
}
