/*
 * Shows the inquirer service agreement screen: it sets the title text, makes the back button close
 * the screen, and looks up the agreement text view.
 */
package com.obsabex.ke.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obsabex.ke.R;
import com.ck.pivot.BaseActivity;

/**
 * 描述: 背调人服务协议
 */
public class InquireAgreementActivity extends BaseActivity {
    private TextView regist_agreement_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inquire_agreement_layout);
        // initTitle runs before initView, which uses the inherited left_btn and center_tv.
        initTitle();
        initView();
    }

    private void initView() {
        left_btn.setOnClickListener(this);
        center_tv.setText("背调人服务协议");
        regist_agreement_tv =(TextView)findViewById(R.id.regist_agreement_tv);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
        }
    }
}
