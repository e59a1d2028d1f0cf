/*
 * Supplies PagedListActivity's hooks for the roadshow list. Pages come from
 * RoadShowEngine.getRoadShowList and arrive under message 401, and rows use RoadShowListAdapter. A
 * tap opens RoadshowActivity with only the activity's id.
 */
package com.obsabex.ke.activity;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.ck.adapter.RoadShowListAdapter;
import com.ck.model.ActivityModel;
import com.ck.webdata.RoadShowEngine;

import java.util.List;

/**
 * 路演活动列表: 分页加载; 点击进入活动详情
 */
public class RoadShowListActivity extends PagedListActivity<ActivityModel> {
	private RoadShowEngine engine;

	@Override
	protected String title() {
		return "路演活动";
	}

	@Override
	protected int what() {
		return 401;
	}

	@Override
	protected void load(int page, int size) {
		// Created on the first load, because by then the base onCreate has already set handler,
		// which the engine is given.
		if (engine == null) {
			engine = new RoadShowEngine(this, handler);
		}
		engine.getRoadShowList(page, size);
	}

	@Override
	protected BaseAdapter createAdapter(List<ActivityModel> models) {
		return new RoadShowListAdapter(this, models);
	}

	@Override
	protected Intent open(ActivityModel model) {
		Intent intent = new Intent(this, RoadshowActivity.class);
		intent.putExtra("id", model.getId());
		return intent;
	}
}
