/*
 * Lets the user submit a star rating and a written review for a project passed in as the "model"
 * parcelable extra. It shows the project's image, name and title, and it shows the diao_iv button
 * only when the inquire status is "1". The rating listener keeps ratingcount current, and on
 * submit the input is checked, wrapped in a CommentModel and sent through ProjectEngine. The
 * handler shows a toast and closes the screen on success (321), or shows the error text it
 * receives (1).
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.model.CommentModel;
import com.ck.model.ProjectModel;
import com.ck.pivot.BaseActivity;
import com.ck.webdata.ProjectEngine;
import com.ck.widget.ImageEngine;
import com.ck.widget.RatingBar;

public class SendCommentActivity extends BaseActivity {

	private ImageView sendcomment_logo;
	private TextView name_tv;
	private TextView project_title_tv;
	private Button diao_iv;
	private RatingBar ratingbar;
	private EditText content_et;
	private Button commit_comment_btn;

	private ProjectModel model;
	private ProjectEngine engine;

	/**
	 * Zero means the user has not rated yet; the submit check depends on this starting value.
	 */
	int ratingcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendcommend_layout);
		// importData dereferences this model without a null check, so callers must always supply
		// the "model" extra.
		model = getIntent().getParcelableExtra("model");
		initTitle();
		initView();
		initHandler();

		// Created after initHandler so the engine gets the handler that reacts to messages 321 and
		// 1.
		engine = new ProjectEngine(this, handler);

	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 321:
					showMyToast("评价成功");
					finish();
					break;
				case 1:
					String tips = (String) msg.obj;
					showMyToast(tips);
					break;
				}
			}
		};

	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("我要评价");

		sendcomment_logo = (ImageView) findViewById(R.id.sendcomment_logo);
		name_tv = (TextView) findViewById(R.id.name_tv);
		project_title_tv = (TextView) findViewById(R.id.project_title_tv);
		diao_iv = (Button) findViewById(R.id.diao_iv);
		commit_comment_btn = (Button) findViewById(R.id.commit_comment_btn);
		commit_comment_btn.setOnClickListener(this);
		content_et = (EditText) findViewById(R.id.content_et);

		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		ratingbar.setStar(ratingcount);
		ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
			@Override
			public void onRatingChange(int RatingCount) {
				ratingcount = RatingCount;
			}
		});

		importData();

	}

	private void importData() {

		ImageEngine.setImageBitmap(model.getImage(),
				sendcomment_logo, R.drawable.default_s, 0);
		name_tv.setText(model.getName());
		project_title_tv.setText(model.getTitle());
		if ("1".equals(model.getInquireStatus())) {
			diao_iv.setVisibility(View.VISIBLE);
		} else {
			diao_iv.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.commit_comment_btn:
			// Length is measured after trimming, so surrounding spaces do not count: "  hello
			// world  " gives 11 and passes the 10-character minimum.
			int content_lenth = content_et.getText().toString().trim().length();

			// Checks run in order (rating, then minimum, then maximum), and only the first failure
			// is shown, because each one breaks out of the switch.
			if (ratingcount == 0) {
				showMyToast("您尚未给项目评分");
				break;
			}
			if (content_lenth < 10) {
				showMyToast("项目评价不得少于10个字");

				break;
			}
			if (content_lenth > 500) {
				showMyToast("项目评价不得多于500个字");
				break;
			}
			if (10 <= content_lenth && content_lenth <= 500) {
				CommentModel commentModel = new CommentModel();
				// The project id is sent as an int, so model.getId() must be a numeric string.
				commentModel.setProjectId(Integer.valueOf(model.getId()));
				commentModel.setScore(ratingcount);
				String content = content_et.getText().toString().trim();
				commentModel.setContent(content);
				engine.comment(commentModel);
			}

			break;

		}

	}

}
