/*
 * Lets the user pick up to four ID photos and uploads each one, keeping the returned URLs in a
 * single comma-separated buffer. A tap on an image view starts PhotoFragment's picker for that
 * view. When a result comes back, every view whose tag holds a path is uploaded and its tag is
 * cleared. Each message 305 from UploadImageEngine appends one URL. The confirm button copies the
 * buffer into the shared InquirerModel's ID photos and returns the activity to page index 1.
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
 * 申请背调人认证，上传身份证明照片
 *
 */
public class InquirerCheckFragment4 extends PhotoFragment implements View.OnClickListener {

	InquirerCheckActivity activity;
	Button id_btn;
	private ImageView image1_btn; 
	private ImageView image2_btn;
	private ImageView image3_btn;
	private ImageView image4_btn;
	/**
	 * Grows only by appending, and nothing removes entries, so it keeps every URL received while
	 * this fragment instance lives.
	 */
	StringBuffer urls = new StringBuffer();
	
	Handler handler;
	UploadImageEngine engine;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.inquirercheck_id, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (InquirerCheckActivity) getActivity();
		initView();
		initHandler();
		// Built after initHandler so that upload replies reach the handler above.
		engine = new UploadImageEngine(activity, handler);
	}
	
	private void initHandler(){
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 305://图片上传成功，记录地址
					// A comma is added only between entries: after "a" then "b" arrive, the buffer
					// reads "a,b". The order follows the order in which replies arrive, not the
					// order of the image slots.
					if(urls.length() != 0){
						urls.append(",");
					}
					urls.append((String)msg.obj);
					break;

				default:
					break;
				}
			}
			
		};
	}

	private void initView() {
		id_btn = (Button) getActivity().findViewById(R.id.id_btn);
		id_btn.setOnClickListener(this);
		//几张照片
		image1_btn = (ImageView) activity.findViewById(R.id.image1_btn);
		image2_btn = (ImageView) activity.findViewById(R.id.image2_btn);
		image3_btn = (ImageView) activity.findViewById(R.id.image3_btn);
		image4_btn = (ImageView) activity.findViewById(R.id.image4_btn);
		
		image1_btn.setOnClickListener(this);
		image2_btn.setOnClickListener(this);
		image3_btn.setOnClickListener(this);
		image4_btn.setOnClickListener(this);
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result is handed to the gallery or camera handling; the upload checks
		// below run for every result.
		if (resultCode == Activity.RESULT_OK) { 
			if (requestCode == SELECT_FILE) {
				onSelectFromGalleryResult(data);
			} else if (requestCode == REQUEST_CAMERA) {
				onCaptureImageResult(data);
			}
			
		}
		
		//图片上传
		if (image1_btn.getTag() != null) {
			String head_path = (String) image1_btn.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path1="+head_path);
			engine.uploadImage(head_path);
			// Clearing the tag keeps the same file from being uploaded again on the next result.
			image1_btn.setTag(null);
			
		}
		if (image2_btn.getTag() != null) {
			String head_path = (String) image2_btn.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path2="+head_path);
			engine.uploadImage(head_path);
			image2_btn.setTag(null);
			
		}
		if (image3_btn.getTag() != null) {
			String head_path = (String) image3_btn.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path3="+head_path);
			engine.uploadImage(head_path);
			image3_btn.setTag(null);
			
		}
		if (image4_btn.getTag() != null) {
			String head_path = (String) image4_btn.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path4="+head_path);
			engine.uploadImage(head_path);
			image4_btn.setTag(null);
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image1_btn:
			// Passes the tapped view so the picked image is tied to that slot.
			selectImage(image1_btn);
			break;
			
		case R.id.image2_btn:
			selectImage(image2_btn);
			break;
			
		case R.id.image3_btn:
			selectImage(image3_btn);
			break;
			
		case R.id.image4_btn:
			selectImage(image4_btn);
			break;
			
		case R.id.id_btn:
			InquirerModel model = activity.getInquirerModel();
			
			// Stores only the URLs that have arrived so far; an upload still in flight is left
			// out.
			model.setIdPhotos(urls.toString());
			activity.setInquirerModel(model);
			// Returns to page index 1, whose onResume re-reads the model and updates its labels.
			activity.toPageForIndex(1);
			break;
		
		default:
			break;
		}
	}

}
