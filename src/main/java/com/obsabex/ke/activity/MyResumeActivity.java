/*
 * Shows three resume rows that open CaseListActivity, ResumeListActivity and
 * WorkExperienceActivity. Each time the screen resumes, it reads the case, resume and work counts
 * from Configs. Every row whose count is above zero is marked as filled in, using a fixed label
 * and the blue_warm colour. Because the check runs in onResume, coming back from one of the list
 * screens updates the rows.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ck.pivot.BaseActivity;
import com.ck.utils.Configs;
import com.ck.utils.LogInfo;

public class MyResumeActivity extends BaseActivity {

    LinearLayout touzianli_layout, chuangyejingli_layout, gongzuojingli_layout;
    TextView touzianli_tv, chuangyejingli_tv, gongzuojingli_tv;
    Intent fromintent;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myresume_layout);

        initTitle();
        initView();
    }

    protected void onResume() {
        super.onResume();
        // Only positive counts change a row; a count of zero leaves that row's text and colour as
        // they are.
        if (Configs.getCaseCount(this) > 0) {
            LogInfo.LogOutE("onResume","case:"+Configs.getCaseCount(this));
            setTextState(touzianli_tv);
        }
        if (Configs.getResumeCount(this) > 0) {
            setTextState(chuangyejingli_tv);
        }
        if (Configs.getWorkCount(this) > 0) {
            setTextState(gongzuojingli_tv);
        }
    }

    private void initView() {
        left_btn.setOnClickListener(this);
        center_tv.setText("履历");

        touzianli_layout = (LinearLayout) findViewById(R.id.touzianli_layout);
        chuangyejingli_layout = (LinearLayout) findViewById(R.id.chuangyejingli_layout);
        gongzuojingli_layout = (LinearLayout) findViewById(R.id.gongzuojingli_layout);

        touzianli_layout.setOnClickListener(this);
        chuangyejingli_layout.setOnClickListener(this);
        gongzuojingli_layout.setOnClickListener(this);

        touzianli_tv = (TextView) findViewById(R.id.touzianli_tv);
        chuangyejingli_tv = (TextView) findViewById(R.id.chuangyejingli_tv);
        gongzuojingli_tv = (TextView) findViewById(R.id.gongzuojingli_tv);

    }

    /**
     * Shared by all three rows so that the filled state looks the same on each.
     */
    private void setTextState(TextView tv) {
        tv.setText("已填写");
        tv.setTextColor(getResources().getColor(R.color.blue_warm));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.left_btn:
                MyResumeActivity.this.finish();

                break;
            // Rows are matched by their layout ids, which initView registers with this activity as
            // the click listener.
            case R.id.touzianli_layout:
                intent = new Intent(this, CaseListActivity.class);
                startActivity(intent);
                break;
            case R.id.chuangyejingli_layout:
                intent = new Intent(this, ResumeListActivity.class);
                startActivity(intent);
                break;
            case R.id.gongzuojingli_layout:
                intent = new Intent(this, WorkExperienceActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

}
