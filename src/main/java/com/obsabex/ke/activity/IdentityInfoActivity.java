/*
 * Lets the user choose up to four identity images, uploads each one when it is chosen, and returns
 * the upload replies to the caller. PhotoActivity supplies selectImage and the gallery and camera
 * result handlers. onActivityResult uploads every image view whose tag holds a path. Each upload
 * reply with code 305 appends msg.obj to urls, separated by commas. The commit button returns that
 * string as the "idurls" extra with result code 777.
 */
package com.obsabex.ke.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ck.pivot.PhotoActivity;
import com.ck.utils.LogInfo;
import com.ck.webdata.UploadImageEngine;
import com.obsabex.ke.R;

/**
 * 证件信息
 *
 */
public class IdentityInfoActivity extends PhotoActivity{
	private ImageView image1_btn;
	private ImageView image2_btn;
	private ImageView image3_btn;
	private ImageView image4_btn;
	private  Button commit_btn;
	UploadImageEngine engine;
	/**
	 * Joined in the order the 305 replies arrive: two replies "a" then "b" give "a,b".
	 */
	StringBuffer urls=new StringBuffer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.identityfnfo_layout);
		 initTitle();
		 initView();
		 initHandler();
		 // Created after initHandler so upload replies reach the handler just built.
		 engine=new UploadImageEngine(this, handler);
		 
	}
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
			
				case 305:
					// The comma is added only before the second and later entries, so the string
					// has no leading comma.
					if(urls.length()!=0){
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
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result stores a new image; the uploads below run for every result.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
		}
		// Every ImageView whose tag holds a path is uploaded, and its tag cleared so an image
		// chosen earlier is not uploaded again; the tag is expected to be a String path.
		if (image1_btn.getTag() != null) {
			String head_path = (String) image1_btn.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path1="
					+ head_path);
			engine.uploadImage(head_path);
			image1_btn.setTag(null);
		}
		if (image2_btn.getTag() != null) {
			String head_path = (String) image2_btn.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path2="
					+ head_path);
			engine.uploadImage(head_path);
			image2_btn.setTag(null);
		}
		if (image3_btn.getTag() != null) {
			String head_path = (String) image3_btn.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path3="
					+ head_path);
			engine.uploadImage(head_path);
			image3_btn.setTag(null);
		}
		if (image4_btn.getTag() != null) {
			String head_path = (String) image4_btn.getTag();
			LogInfo.LogOutE("CreateProjectFieldFragment", "head_path4="
					+ head_path);
			engine.uploadImage(head_path);
			image4_btn.setTag(null);
		}
	}

	private void initView() {
		left_btn.setOnClickListener(this);
		// This screen has no action on the right of the title bar.
		right_btn.setVisibility(View.GONE);
		image1_btn=(ImageView)findViewById(R.id.image1_btn);
		image2_btn=(ImageView)findViewById(R.id.image2_btn);
		image3_btn=(ImageView)findViewById(R.id.image3_btn);
		image4_btn=(ImageView)findViewById(R.id.image4_btn);
		image1_btn.setOnClickListener(this);
		image2_btn.setOnClickListener(this);
		image3_btn.setOnClickListener(this);
		image4_btn.setOnClickListener(this);
		commit_btn=(Button)findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		// Returns whatever urls holds at the moment of the tap. Uploads whose reply has not
		// arrived yet are left out, and with none the extra is an empty string.
		case R.id.commit_btn:
		    Intent intent=new Intent();
		    intent.putExtra("idurls",urls.toString());
		    setResult(777, intent);
			finish();
			break;
		case R.id.image1_btn:
			// The tapped view is passed to selectImage; onActivityResult later reads a path from
			// that same view's tag.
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

		default:
			break;
		}
	}
	
}
