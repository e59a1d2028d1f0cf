/*
 * Lets a screen pick a picture from the camera or from any app that returns an image, then saves
 * it as a JPEG and shows it. selectImage remembers the target ImageView and starts one of two
 * requests. Whoever handles the activity result passes the returned Intent to onCaptureImageResult
 * for REQUEST_CAMERA or to onSelectFromGalleryResult for SELECT_FILE, and both end in showImage.
 * The static helpers are also used by PhotoFragment, so a change to them changes both.
 */
package com.ck.pivot;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ck.utils.Configs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 选择图片(拍照或相册)的界面基类. 图片存为 Configs.ckUploadPath 下的JPEG,
 * 显示在所选的ImageView里, 该View的tag是相对ckUploadPath的文件名.
 */
public abstract class PhotoActivity extends BaseActivity {
	/**
	 * Request codes given to startActivityForResult; PhotoFragment reuses the same values.
	 */
	public static final int REQUEST_CAMERA = 0, SELECT_FILE = 1;
	/** 相册图片缩放后的最大边长 */
	static final int MAX_SIZE = 800;
	static final String[] ITEMS = { "拍照", "从相册选择", "取消" };

	/**
	 * Target of the pending pick; only one is tracked at a time, and a new selectImage call
	 * replaces it.
	 */
	private ImageView imageView;

	/**
	 * 选择图片, 结果显示在iv里
	 */
	public void selectImage(ImageView iv) {
		imageView = iv;
		new AlertDialog.Builder(this).setTitle("添加图片")
				.setItems(ITEMS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Item indexes follow ITEMS: 0 is the camera, 1 the gallery, anything else
						// cancels.
						if (item == 0) {
							startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
						} else if (item == 1) {
							startActivityForResult(galleryIntent(), SELECT_FILE);
						} else {
							dialog.dismiss();
						}
					}
				}).show();
	}

	public void onCaptureImageResult(Intent data) {
		showImage(imageView, captured(data));
	}

	public void onSelectFromGalleryResult(Intent data) {
		showImage(imageView, decodeUri(this, data));
	}

	static Intent galleryIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return intent;
	}

	/** 相机返回的缩略图 */
	static Bitmap captured(Intent data) {
		if (data == null || data.getExtras() == null) {
			return null;
		}
		// With no output file in the capture intent, the camera puts only a small thumbnail Bitmap
		// under the data extra.
		return (Bitmap) data.getExtras().get("data");
	}

	/** 读出相册图片并缩小到 MAX_SIZE 以内 */
	static Bitmap decodeUri(Context context, Intent data) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the image size without allocating pixels, so the scale can
			// be chosen before the real decode.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int scale = 1;
			// Doubles the scale until both sides fit in MAX_SIZE; e.g. 3000x2000 checks 3000, then
			// 1500, then 750, stops at scale 4 and decodes about 750x500.
			while (options.outWidth / scale > MAX_SIZE || options.outHeight / scale > MAX_SIZE) {
				scale *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bm = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bm;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 存为JPEG, 返回文件名; 失败返回null */
	static String saveImage(Bitmap bm) {
		if (bm == null) {
			return null;
		}
		new File(Configs.ckUploadPath).mkdirs();
		// The name is the current time in milliseconds plus .jpg; only the name, not the
		// directory, is returned and later stored as the tag.
		String name = System.currentTimeMillis() + ".jpg";
		try {
			FileOutputStream out = new FileOutputStream(Configs.ckUploadPath + name);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return name;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 保存图片, 显示在iv里并把文件名记在iv的tag上 */
	static void showImage(ImageView iv, Bitmap bm) {
		String name = saveImage(bm);
		// If saving failed, or the bitmap was null, the image is not shown either, so a shown
		// image always has a tag naming a saved file.
		if (iv == null || name == null) {
			return;
		}
		iv.setImageBitmap(bm);
		iv.setTag(name);
	}
}
