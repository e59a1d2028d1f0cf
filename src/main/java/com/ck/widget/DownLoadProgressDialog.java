/*
 * Shows a progress dialog with a bar, two text views, a message line and a cancel button. The
 * views are exposed through getters so callers can update progress from outside. Only the
 * two-argument constructor inflates the layout and finds the views. A cancel click is forwarded to
 * the listener set with setCancelMethod.
 */
package com.ck.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obsabex.ke.activity.R;

public class DownLoadProgressDialog extends Dialog implements View.OnClickListener{
	private Button cancelBtn_4;
	private ProgressBar upload_progress;
	private TextView position_tv;
	private TextView durtion_tv;
	public TextView getMessage() {
		return message;
	}

	/**
	 * Setters like this replace only the stored reference; the view shown in the layout stays the
	 * same.
	 */
	public void setMessage(TextView message) {
		this.message = message;
	}

	private TextView message;
	
	public ProgressBar getUpload_progress() {
		return upload_progress;
	}

	public void setUpload_progress(ProgressBar upload_progress) {
		this.upload_progress = upload_progress;
	}

	public TextView getPosition_tv() {
		return position_tv;
	}

	public void setPosition_tv(TextView position_tv) {
		this.position_tv = position_tv;
	}

	public TextView getDurtion_tv() {
		return durtion_tv;
	}

	public void setDurtion_tv(TextView durtion_tv) {
		this.durtion_tv = durtion_tv;
	}

	/**
	 * May be null, in which case a cancel click does nothing.
	 */
	private UploadSpecifyDialogListener uploadCancelListener;
	
    /**
     * Sets no layout, so every view field stays null, and hideCancelBtn or the getters' views
     * cannot be used after this constructor.
     */
    public DownLoadProgressDialog(Context context) {
	    super(context, R.style.dialog);
    }
	/**
	 * 初始化
	 * @param context
	 * @param skin
	 */
	public DownLoadProgressDialog(Context context, int skin) {
		super(context, R.style.dialog);
		setContentView(R.layout.upload_progress_dialog);
		cancelBtn_4 = (Button) findViewById(R.id.cancelBtn_4);
		upload_progress = (ProgressBar) findViewById(R.id.upload_progress);
		position_tv = (TextView) findViewById(R.id.position_tv);
		durtion_tv = (TextView) findViewById(R.id.durtion_tv);
		// The dialog itself handles the click and then delegates to the listener.
		cancelBtn_4.setOnClickListener(this);
		message = (TextView) findViewById(R.id.message);
	}
	/**
	 * 隐藏取消按钮
	 */
	public void hideCancelBtn() {
		// GONE also removes the button's space from the layout.
		cancelBtn_4.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//取消
		case R.id.cancelBtn_4:
			if (uploadCancelListener != null) {
				// The dialog does not dismiss itself here; the listener must do it if needed.
				uploadCancelListener.onClick();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * @Title: setCancelMethod
	 * @Description: 设置退出的回调方法
	 * @param cancelListener
	 * @return DownLoadProgressDialog
	 */
	public DownLoadProgressDialog setCancelMethod(UploadSpecifyDialogListener cancelListener) {
		this.uploadCancelListener = cancelListener;
		// Returns this for chaining, for example new DownLoadProgressDialog(ctx,
		// 0).setCancelMethod(l).show().
		return this;
	}
	
	public interface UploadSpecifyDialogListener {
		

		/**
		 * 点击取消执行的方法
		 */
		void onClick();
	}
}
