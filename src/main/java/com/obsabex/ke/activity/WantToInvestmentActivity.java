/*
 * Lets the user offer an amount for the project passed in the parcelable "project" extra. The
 * allowed range runs from the project's least money up to its money times 10000. A text watcher
 * shows the typed amount as a share of that upper bound. Submitting checks the range and calls
 * ProjectEngine.projectInvest. A 309 reply opens ChatActivity with a prefilled offer message and
 * the id from msg.obj, and a 1 reply shows the error text. Tapping the avatar opens the investor's
 * page in WebViewActivity.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ck.chat.ChatActivity;
import com.ck.model.ProjectModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.LogInfo;
import com.ck.webdata.ProjectEngine;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class WantToInvestmentActivity extends BaseActivity {

	private ProjectModel model;
	private ImageView project_logo;
	private RoundImageView ivImage;
	private TextView project_name_tv;
	private TextView project_info_tv;
	private TextView tozi_percent_tv;
	private TextView baojia_tpis;
	private Button diao_iv;
	private Button done_btn;
	private EditText baojia_et;
	/**
	 * This is the upper bound and the denominator of the share. For example, a money value of 50
	 * gives 500000.
	 */
	private int mubiao;
	private ProjectEngine engine;
	/**
	 * Holds the last parsed amount, set both by the watcher and by submit. The chat message reads
	 * it when the 309 reply arrives.
	 */
	private int amount;
	private int leastMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.want_investment_layout);
		Intent intent = getIntent();
		if (intent != null) {
			model = intent.getParcelableExtra("project");
		}
		initTitle();
		initView();
		// handler is an inherited field. It is created before the engine because the engine takes
		// its value when it is constructed.
		initHandler();
		engine = new ProjectEngine(this, handler);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 309:
					String ckId = (String) msg.obj;
					Intent intent = new Intent(WantToInvestmentActivity.this, ChatActivity.class);
					String investMessage = "我希望以$" + amount + "元投资你的项目" + "\"" + model.getName() + "\"";
					intent.putExtra("str", investMessage);
					intent.putExtra("userId", ckId);
					intent.putExtra("projectName", model.getName());
					startActivityForResult(intent, 0);

					break;
				case 1:
					String error = (String) msg.obj;
					showMyToast(error);
					break;

				default:
					break;
				}

			}
		};

	}

	private void initView() {
		left_btn.setOnClickListener(this);
		center_tv.setText("我要投资");
		leastMoney = Integer.valueOf(model.getLeastMoney());
		mubiao = Integer.valueOf(model.getMoney()) * 10000;
		model.getRatio();
		project_logo = (ImageView) findViewById(R.id.project_logo);
		ivImage = (RoundImageView) findViewById(R.id.ivImage);
		ivImage.setOnClickListener(this);
		project_name_tv = (TextView) findViewById(R.id.project_name_tv);
		project_info_tv = (TextView) findViewById(R.id.project_info_tv);
		tozi_percent_tv = (TextView) findViewById(R.id.tozi_percent_tv);
		baojia_tpis = (TextView) findViewById(R.id.baojia_tpis);
		diao_iv = (Button) findViewById(R.id.diao_iv);
		done_btn = (Button) findViewById(R.id.done_btn);
		done_btn.setOnClickListener(this);
		baojia_et = (EditText) findViewById(R.id.baojia_et);
		baojia_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String amount_str = s.toString();
				// Empty text leaves the previous share on screen instead of clearing it.
				if (!TextUtils.isEmpty(amount_str)) {
					amount = Integer.valueOf(amount_str);
					String percent = accuracy(amount, mubiao, 2);
					tozi_percent_tv.setText("占本轮股份" + percent);
				}
			}
		});
		// The screen starts by showing the share of the minimum offer. For example, 10000 of
		// 500000 shows 2%.
		String percent = accuracy(leastMoney, mubiao, 2);
		tozi_percent_tv.setText("占本轮股份" + percent);

		ImageEngine.setImageBitmap(model.getImage(), project_logo, R.drawable.ic_launcher, 0);
		ImageEngine.setImageBitmap(model.getAvatar(), ivImage, R.drawable.ic_launcher, 0);
		project_name_tv.setText(model.getName());
		project_info_tv.setText(model.getTitle());
		baojia_tpis.setText("报价金额需在" + leastMoney + "元-" + mubiao + "元之间");
	}

	/**
	 * Returns num as a percentage of total, using the default locale's number format, so that
	 * locale's decimal and grouping separators apply. Fraction digits are capped at scale with
	 * HALF_UP rounding, and trailing zeros are dropped. For example, 1234 of 50000 is 2.468 and
	 * gives "2.47%", while 1 of 4 gives "25%".
	 */
	public static String accuracy(double num, double total, int scale) {
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(scale);
		df.setRoundingMode(RoundingMode.HALF_UP);
		double accuracy_num = num / total * 100;
		return df.format(accuracy_num) + "%";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.ivImage:
			Intent intent=new Intent(this, WebViewActivity.class);
			intent.putExtra("id", model.getUid());
			intent.putExtra("type", "investor"); 
			startActivity(intent);
			break;
		case R.id.done_btn:
			String amount_str = baojia_et.getText().toString();
			if (TextUtils.isEmpty(amount_str)) {
				this.showMyToast("请填写报价再提交~");
			} else {
				amount = Integer.valueOf(amount_str);
				LogInfo.LogOutE("amount_str", "" + amount);
				// Both bounds are inclusive. The break leaves the switch, so nothing is sent.
				if (amount > mubiao || amount < leastMoney) {
					this.showMyToast("报价金额需在" + leastMoney + "元-" + mubiao + "元之间");
					break;
				}
				if (!TextUtils.isEmpty(amount_str)) {
					// The raw typed string is sent, not the parsed amount. The reply comes back
					// through handler.
					engine.projectInvest(model.getId(), amount_str);
				} else {
					showMyToast("请填写投资报价");
				}
			}

			break;
		default:
			break;
		}

	}

}
