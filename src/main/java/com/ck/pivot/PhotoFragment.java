/*
 * Fragment version of PhotoActivity's picture pick: the same dialog items, request codes and
 * static helpers, with getActivity() as the context. Calling startActivityForResult on the
 * fragment delivers the result to the fragment's onActivityResult, where it is passed on to
 * onCaptureImageResult or onSelectFromGalleryResult.
 */
package com.ck.pivot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

/**
 * 选择图片(拍照或相册)的Fragment基类, 与PhotoActivity相同: 图片存在 Configs.ckUploadPath 下,
 * 所选ImageView的tag是文件名.
 */
public abstract class PhotoFragment extends Fragment {
	public static final int REQUEST_CAMERA = PhotoActivity.REQUEST_CAMERA, SELECT_FILE = PhotoActivity.SELECT_FILE;

	private ImageView imageView;

	/**
	 * 选择图片, 结果显示在iv里
	 */
	public void selectImage(ImageView iv) {
		imageView = iv;
		new AlertDialog.Builder(getActivity()).setTitle("添加图片")
				.setItems(PhotoActivity.ITEMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						if (item == 0) {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
						} else if (item == 1) {
							startActivityForResult(PhotoActivity.galleryIntent(), SELECT_FILE);
						} else {
							dialog.dismiss();
						}
					}
				}).show();
	}

	public void onCaptureImageResult(Intent data) {
		PhotoActivity.showImage(imageView, PhotoActivity.captured(data));
	}

	public void onSelectFromGalleryResult(Intent data) {
		// If the fragment is detached, getActivity() is null; decodeUri then fails inside its try,
		// returns null, and nothing is saved or shown.
		PhotoActivity.showImage(imageView, PhotoActivity.decodeUri(getActivity(), data));
	}
}
