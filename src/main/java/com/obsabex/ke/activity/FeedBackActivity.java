/*
 * Sends free-text feedback through CkHomeEngine and closes once the reply with code 77 arrives.
 * The handler is built before the engine so the engine receives it. Code 1 carries an error string
 * that is shown as a toast, and the screen stays open.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ck.pivot.BaseActivity;
import com.ck.webdata.CkHomeEngine;
import com.obsabex.ke.R;

/**
 *意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity {
	EditText feedback_et;
	Button commit_btn;
	CkHomeEngine engine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		initTitle();
		iniView();
		initHandler();
		// Created after initHandler so it is given the handler just built.
		engine=new CkHomeEngine(this, handler);
	}
	private void initHandler() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				case 1:
					String error = (String) msg.obj;
					showMyToast(error);
					break;
				case 77:
					showMyToast("反馈意见提交成功,感谢您,我们会继续努力的!");
					finish();
					break;

				default:
					break;
				}
			}

		};

		

	}
	private void iniView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("意见反馈");
		feedback_et=(EditText)findViewById(R.id.feedback_et);
		commit_btn=(Button)findViewById(R.id.commit_btn);
		commit_btn.setOnClickListener(this);
	
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.commit_btn:
			String content=feedback_et.getText().toString();
			// Only an empty string is refused; text made only of spaces has length above zero and
			// is sent.
			if(content.length()>0){
				engine.feedback(content);
				
			}else{
				showMyToast("您还什么都没写呢~");
				break;
			}
			break;
		default:
			break;
		}
	}

}
