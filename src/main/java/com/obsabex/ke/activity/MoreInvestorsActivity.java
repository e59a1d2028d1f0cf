/*
 * Supplies PagedListActivity's hooks for the investor list. Pages come from
 * ProjectEngine.getInvestors and arrive under message 313, and rows use LeaderAdapter. A tap opens
 * WebViewActivity with the investor's id and type "investor".
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.ck.adapter.LeaderAdapter;
import com.ck.model.UserModel;
import com.ck.webdata.ProjectEngine;

import java.util.List;

/**
 * 更多投资人: 分页加载; 点击打开投资人页面
 */
public class MoreInvestorsActivity extends PagedListActivity<UserModel> {
	private ProjectEngine engine;

	@Override
	protected String title() {
		return "更多投资人";
	}

	@Override
	protected int what() {
		return 313;
	}

	@Override
	protected void load(int page, int size) {
		// Created on the first load, because by then the base onCreate has already set handler,
		// which the engine is given.
		if (engine == null) {
			engine = new ProjectEngine(this, handler);
		}
		engine.getInvestors(page, size);
	}

	@Override
	protected BaseAdapter createAdapter(List<UserModel> models) {
		return new LeaderAdapter(models, this);
	}

	@Override
	protected Intent open(UserModel model) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("id", model.getId());
		intent.putExtra("type", "investor");
		return intent;
	}
}
