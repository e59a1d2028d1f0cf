/*
 * Supplies PagedListActivity's hooks for the organization list. Pages come from
 * ProjectEngine.getGroups and arrive under message 314, and rows use OrganizationAdapter. A tap
 * opens WebViewActivity with the group's id and type "group".
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.ck.adapter.OrganizationAdapter;
import com.ck.model.LeaderModel;
import com.ck.webdata.ProjectEngine;

import java.util.List;

/**
 * 更多机构: 分页加载; 点击打开机构页面
 */
public class MoreOrganizationActivity extends PagedListActivity<LeaderModel> {
	private ProjectEngine engine;

	@Override
	protected String title() {
		return "更多机构";
	}

	@Override
	protected int what() {
		return 314;
	}

	@Override
	protected void load(int page, int size) {
		// Created on the first load, because by then the base onCreate has already set handler,
		// which the engine is given.
		if (engine == null) {
			engine = new ProjectEngine(this, handler);
		}
		engine.getGroups(page, size);
	}

	@Override
	protected BaseAdapter createAdapter(List<LeaderModel> models) {
		return new OrganizationAdapter(models, this);
	}

	@Override
	protected Intent open(LeaderModel model) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("id", model.getId());
		intent.putExtra("type", "group");
		return intent;
	}
}
