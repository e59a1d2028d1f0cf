/*
 * Shows the user's saved projects in a list, asking ProjectEngine for them on every resume and
 * drawing the result when message 306 reaches the handler. Row taps open ProjectDetailsActivity
 * with the project id. Message -1 carries a ProjectModel and opens WebViewActivity with that
 * model's uid and the type "investor". The list adapter is built with the same handler.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ck.adapter.ProjectListAdapter;
import com.ck.model.ProjectModel;
import com.ck.pivot.BaseActivity;
import com.ck.utils.LogInfo;
import com.ck.webdata.ProjectEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的项目列表
 */
public class MyFavorProjectActivity extends BaseActivity {

    private ListView project_lv;// 项目列表

    private ProjectListAdapter adapter;// 项目列表适配器

    private List<ProjectModel> pmList = new ArrayList<ProjectModel>();// 项目信息列表

    private ProjectEngine engine;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_title_layout);
        initTitle();
        initView();
        initHandler();
        engine = new ProjectEngine(this, handler);
        LogInfo.LogOutE("ProjectListActivity", "onCreate");

    }

    private void initHandler() {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // There is no empty check here: the adapter is created or updated even
                    // when the list is empty.
                    case 306:// 获取项目列表
                        pmList = (List<ProjectModel>) msg.obj;
                        initAdapter();
                        break;
                    case -1:
                        // Unlike a row tap, which passes the project id, this path passes the
                        // model's uid under the same "id" key.
                        ProjectModel toModel = (ProjectModel) msg.obj;
                        Intent intent = new Intent(MyFavorProjectActivity.this, WebViewActivity.class);
                        intent.putExtra("id", toModel.getUid());
                        intent.putExtra("type", "investor");
                        startActivity(intent);

                        break;

                }

            }

        };
    }

    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list whenever the user comes back to
        // this screen.
        engine.getCollectionList();
    }

    private void initView() {
        left_btn.setOnClickListener(this);
        center_tv.setText("我的收藏");

        project_lv = (ListView) findViewById(R.id.lv);
        project_lv.setCacheColorHint(Color.TRANSPARENT);
        project_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes pmList, which is the list last handed to the adapter, so
                // the tapped row and the model line up.
                ProjectModel pm = pmList.get(position);
                Intent intent = new Intent(MyFavorProjectActivity.this, ProjectDetailsActivity.class);
                intent.putExtra("id", pm.getId());
                startActivity(intent);

            }
        });


    }


    // 初始化项目列表适配器
    private void initAdapter() {
        // The first reply builds the adapter with the application context and the activity's
        // handler, then attaches it. Each later reply passes the new list to setData and notifies
        // the view.
        if (adapter == null) {
            adapter = new ProjectListAdapter(getApplicationContext(), pmList,handler);
            project_lv.setAdapter(adapter);
        } else {
            adapter.setData(pmList);
            adapter.notifyDataSetChanged();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }

    }

}
