/*
 * Shows which of three roles the user holds, as checked by isCreator, isInvestor and isInquirer,
 * together with the user's avatar. The user model comes from the "usermodel" intent extra when the
 * caller supplies one. Otherwise onResume asks UserEngine for it, and the reply, message 110, is
 * stored before the screen is drawn. For each role not yet held, a button opens the screen for it:
 * StartProjectActivity, InvestorsCheckActivity or InquirerCheckActivity.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ck.model.UserModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;
import com.ck.webdata.UserEngine;
import com.ck.widget.ImageEngine;
import com.ck.widget.RoundImageView;

public class MyIdentityActivity extends BaseActivity {

    Button ck_btn, tou_btn, diao_btn;
    RelativeLayout ck_layout, tou_layout, diao_layout;
    Button ck_iv, t_iv, d_iv;
    private UserEngine userEngine;

    UserModel userModel;
    private RoundImageView head_icon;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydentity_layout);
        // This may be null when the extra is absent, and onResume uses that null to decide whether
        // to fetch.
        userModel = getIntent().getParcelableExtra("usermodel");
        initTitle();
        initView();
        initHandler();
        // Built after initHandler so that it receives the handler that processes message 110.
        userEngine = new UserEngine(this, handler);
    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    case 110:
                        // The fetched model is also stored through Configs.setUserModel before
                        // both views are redrawn from it.
                        userModel = (UserModel) msg.obj;
                        Configs.setUserModel(userModel);
                        initCheckStatus();
                        initHeadImage();
                        break;
                }
            }
        };
    }

    private void initHeadImage() {
        if (userModel != null) {
            String head = userModel.getAvatar();
            // An empty or null avatar skips the ImageEngine call, leaving head_icon as it is.
            if (!TextUtils.isEmpty(head)) {
                ImageEngine.setImageBitmap(head, head_icon, R.drawable.project_icon, 0);
            }

        }
    }

    protected void onResume() {
        super.onResume();
        // Only a resume without a model sends a request. Once a model is held, each resume redraws
        // from it without asking again.
        if (userModel == null) {
            userEngine.getUserInfo();
        } else {
            initCheckStatus();
            initHeadImage();
        }
    }

    /**
     * Requires a non-null userModel; it is called only after onResume's null check or from the 110
     * reply. Each of the three roles follows the same pattern. When the role is held, its button
     * is hidden, its layout is shown and its icon gets that role's colour. When it is not held,
     * the button shows, the layout hides and the icon turns gray.
     */
    private void initCheckStatus() {
        if (userModel.isCreator()) {
            ck_btn.setVisibility(View.GONE);
            ck_layout.setVisibility(View.VISIBLE);
            ck_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.violet_icon));

        } else {
            ck_btn.setVisibility(View.VISIBLE);
            ck_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_icon));
            ck_layout.setVisibility(View.GONE);
        }
        LogInfo.LogOutE("initCheckStatus", "" + userModel.isInvestor());
        if (userModel.isInvestor()) {
            tou_btn.setVisibility(View.GONE);
            tou_layout.setVisibility(View.VISIBLE);
            t_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.yellow_icon));
        } else {
            tou_btn.setVisibility(View.VISIBLE);
            tou_layout.setVisibility(View.GONE);
            t_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_icon));
        }
        if (userModel.isInquirer()) {
            diao_btn.setVisibility(View.GONE);
            diao_layout.setVisibility(View.VISIBLE);
            d_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_icon));
        } else {
            diao_btn.setVisibility(View.VISIBLE);
            diao_layout.setVisibility(View.GONE);
            d_iv.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_icon));
        }
    }

    private void initView() {
        left_btn.setOnClickListener(this);
        center_tv.setText("身份认证");

        ck_layout = (RelativeLayout) findViewById(R.id.ck_layout);
        tou_layout = (RelativeLayout) findViewById(R.id.tou_layout);
        diao_layout = (RelativeLayout) findViewById(R.id.diao_layout);

        ck_btn = (Button) findViewById(R.id.ck_btn);
        ck_btn.setOnClickListener(this);
        tou_btn = (Button) findViewById(R.id.tou_btn);
        tou_btn.setOnClickListener(this);
        diao_btn = (Button) findViewById(R.id.diao_btn);
        diao_btn.setOnClickListener(this);
        ck_iv = (Button) findViewById(R.id.ck_iv);
        t_iv = (Button) findViewById(R.id.t_iv);
        d_iv = (Button) findViewById(R.id.d_iv);

        head_icon = (RoundImageView) findViewById(R.id.head_icon);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.left_btn:
                MyIdentityActivity.this.finish();

                break;
            case R.id.ck_btn:
                intent = new Intent(this, StartProjectActivity.class);
                // The start-project screen is opened here with iscreate set to false, while the
                // project list screen opens it without that extra.
                intent.putExtra("iscreate", false);
                startActivity(intent);
                break;
            case R.id.tou_btn:
                intent = new Intent(this, InvestorsCheckActivity.class);
                startActivity(intent);
                break;
            case R.id.diao_btn:
                intent = new Intent(this, InquirerCheckActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

}
