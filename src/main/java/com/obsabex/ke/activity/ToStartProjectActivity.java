/*
 * Shows a screen with a round image. Tapping the image passes that view to selectImage, inherited
 * from PhotoActivity, and every other click is ignored.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.view.View;

import com.ck.pivot.PhotoActivity;
import com.ck.widget.RoundImageView;

public class ToStartProjectActivity extends PhotoActivity {

	
	RoundImageView ivImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tostartproject_layout);
		initView();
	}
	private void initView() {
		ivImage=(RoundImageView) findViewById(R.id.ivImage);
		ivImage.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivImage:
			selectImage(ivImage);
			break;

		default:
			break;
		}
		
	}
	
}
