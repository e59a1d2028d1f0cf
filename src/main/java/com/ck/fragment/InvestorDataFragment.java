/*
 * Collects the investor's avatar, two identity photos and a card photo, uploads each, and lets the
 * user continue only once the avatar, first identity photo and card all have urls. Tapping a row
 * calls selectImage with its image view. onActivityResult then uploads each tagged slot that has
 * no url yet, passing the slot's view id, and the handler switches on those same ids to store the
 * returned url, forward it to the activity and refresh isEdit through checkState. The commit
 * button checks isEdit before calling nextFragment.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obsabex.ke.activity.InvestorsCheckActivity;
import com.obsabex.ke.activity.R;
import com.ck.pivot.PhotoFragment;
import com.ck.utils.Configs;
import com.ck.webdata.UploadImageEngine;
import com.ck.widget.RoundImageView;

/*
 * 个人资料页面
 */
public class InvestorDataFragment extends PhotoFragment implements
		View.OnClickListener {
	InvestorsCheckActivity activity;
	private Button commit_btn;
	private ImageView card_iv;
	private ImageView id1_iv;
	private ImageView id2_iv;
	private LinearLayout head_layout;
	private LinearLayout card_layout;
	private LinearLayout id1_layout;
	private LinearLayout id2_layout;
	private RoundImageView data_head_iv;
	private UploadImageEngine uploadengine;
	private Handler handler;
	private String head_url;
	private String id1_url;
	private String card_url;
	private String id2_url;
	/**
	 * Becomes true once checkState finds the three required urls and is never set back to false.
	 */
	private boolean isEdit=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.investors_data_layout, container,
				false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = (InvestorsCheckActivity) getActivity();
		initView();
		initHandler();
		// Created after initHandler so the engine is given a non-null handler.
		uploadengine = new UploadImageEngine(getActivity(), handler);
	}

	private void initHandler() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case R.id.data_head_iv:
					head_url = (String) msg.obj;
					// The avatar url goes to changeAvatar instead of activity.setPhotos, unlike
					// the other slots.
					uploadengine.changeAvatar(head_url);
					checkState();
					break;
				case R.id.id1_iv:
					id1_url = (String) msg.obj;
					checkState();
					activity.setPhotos(id1_url);
					break;
				case R.id.id2_iv:
					// No checkState call here: the second identity photo is not counted there, so
					// it could not change isEdit.
					id2_url = (String) msg.obj;
					activity.setPhotos(id2_url);
					break;
				case R.id.card_iv:
					card_url = (String) msg.obj;
					checkState();
					activity.setPhotos(card_url);
					break;

				default:
					break;
				}
			};
		};
	}
	@Override
	public void onResume() {
		super.onResume();
		commit_btn.setVisibility(View.VISIBLE);
	}

	private void initView() {
		head_layout = (LinearLayout) getActivity().findViewById(R.id.head_layout);
		head_layout.setOnClickListener(this);
		id1_layout = (LinearLayout) getActivity().findViewById(R.id.id1_layout);
		id1_layout.setOnClickListener(this);
		id2_layout = (LinearLayout) getActivity().findViewById(R.id.id2_layout);
		id2_layout.setOnClickListener(this);
		card_layout = (LinearLayout) getActivity().findViewById(R.id.card_layout);
		card_layout.setOnClickListener(this);
		data_head_iv = (RoundImageView) getActivity().findViewById(R.id.data_head_iv);
		id1_iv = (ImageView) getActivity().findViewById(R.id.id1_iv);
		id2_iv = (ImageView) getActivity().findViewById(R.id.id2_iv);
		card_iv = (ImageView) getActivity().findViewById(R.id.card_iv);
		commit_btn = (Button) getActivity().findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
	}
	/**
	 * Counts the required urls that are non-empty; the second identity photo is optional. E.g.
	 * avatar and card uploaded but not the first identity photo gives 2, so isEdit stays false.
	 */
	private void checkState() {
		int count = 0;
		if (!TextUtils.isEmpty(head_url)) {
			count++;
		}
		if (!TextUtils.isEmpty(id1_url)) {
			count++;
		}
		if (!TextUtils.isEmpty(card_url)) {
			count++;
		}
		if (count == 3) {
			isEdit = true;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == SELECT_FILE)
				onSelectFromGalleryResult(data);
			else if (requestCode == REQUEST_CAMERA)
				onCaptureImageResult(data);
			// A slot is uploaded only while its url is still empty, so once an upload has returned
			// a url, picking a new image for that slot does not upload it again. Tags are left in
			// place, and the url check is what stops a repeat upload on later results.
			if (data_head_iv.getTag() != null && TextUtils.isEmpty(head_url)) {
				String head_path = (String) data_head_iv.getTag();
				uploadengine.uploadImage(head_path, R.id.data_head_iv);
			}
			if (id1_iv.getTag() != null && TextUtils.isEmpty(id1_url)) {
				String id1_path = (String) id1_iv.getTag();
				uploadengine.uploadImage(id1_path, R.id.id1_iv);

			}
			if (id2_iv.getTag() != null && TextUtils.isEmpty(id2_url)) {
				String id2_path = (String) id2_iv.getTag();
				uploadengine.uploadImage(id2_path, R.id.id2_iv);

			}
			if (card_iv.getTag() != null && TextUtils.isEmpty(card_url)) {
				String card_path = (String) card_iv.getTag();
				uploadengine.uploadImage(card_path, R.id.card_iv);

			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit_btn:
			// Blocks moving on, showing a toast, until isEdit has been set.
			if (!isEdit) {
				Configs.showMyToast("您的个人信息还未填写完整", getActivity());
				return;
			}
			activity.nextFragment();
			break;
		case R.id.head_layout:
			selectImage(data_head_iv);
			break;
		case R.id.id1_layout:
			selectImage(id1_iv);
			break;
		case R.id.id2_layout:
			selectImage(id2_iv);
			break;
		case R.id.card_layout:
			selectImage(card_iv);
			break;
		default:
			break;
		}
	}
}
