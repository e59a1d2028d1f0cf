/*
 * Builds a dialog from the custom_dialog layout with the dialog theme. Builder only records the
 * title, message, buttons, key listener and cancelable flag; no view is touched until create,
 * which inflates the layout, fills it and returns the dialog without showing it. A button whose
 * text was never set is hidden, and a button with a null listener just dismisses the dialog when
 * clicked.
 */
package com.ck.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obsabex.ke.activity.R;

/**
 * 提示对话框: 标题、内容和左(positive)右(negative)两个按钮, 没有设置的按钮不显示
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnKeyListener onKeyListener;
		/**
		 * Defaults to true, so the back key can cancel the dialog unless setCancelable(false) is
		 * called.
		 */
		private boolean cancelable = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
			this.onKeyListener = onKeyListener;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.dialog);
			dialog.setContentView(R.layout.custom_dialog);
			TextView title_tv = (TextView) dialog.findViewById(R.id.dialog_title);
			TextView message_tv = (TextView) dialog.findViewById(R.id.dialog_message);
			// Only a null title hides the title view; an empty string keeps the view, showing
			// nothing.
			if (title == null) {
				title_tv.setVisibility(View.GONE);
			} else {
				title_tv.setText(title);
			}
			message_tv.setText(message);
			initButton(dialog, (Button) dialog.findViewById(R.id.dialog_positive_btn), positiveText,
					positiveListener, DialogInterface.BUTTON_POSITIVE);
			initButton(dialog, (Button) dialog.findViewById(R.id.dialog_negative_btn), negativeText,
					negativeListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setCancelable(cancelable);
			// Set only when given, so the dialog's own key handling stays in place otherwise.
			if (onKeyListener != null) {
				dialog.setOnKeyListener(onKeyListener);
			}
			return dialog;
		}

		private void initButton(final CustomDialog dialog, Button btn, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// Null text, not empty text, is what hides the button.
			if (text == null) {
				btn.setVisibility(View.GONE);
				return;
			}
			btn.setText(text);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With a listener, the dialog stays open unless the listener dismisses it;
					// which is BUTTON_POSITIVE or BUTTON_NEGATIVE, so one listener can tell the
					// buttons apart.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
