/*
 * Switches one container between a list of fragments, committing fragment 0 at construction and
 * adding each other fragment the first time it is shown. Each later switch hides the current
 * fragment and shows the target in one transaction, calling onPause on the outgoing fragment and
 * onResume on an already added target so it can refresh. The added array and currentTab hold that
 * state, and the listener hears the new index after each switch.
 */
package com.ck.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * 在一个容器里切换多个Fragment(分步页面/标签页). 先显示第0个, 之后按需添加, 用show/hide切换;
 * 再次显示的Fragment会走onResume, 以便刷新上一步填写的内容.
 */
public class FragmentTabAdapter {
	private FragmentActivity activity;
	private List<Fragment> fragments;
	private int containerId;
	private int currentTab;
	/** 已经加入容器的页(提交后可能还未执行) */
	private boolean[] added;
	private OnChangeIndexListener onChangeIndexListener;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		// One slot per fragment; slot 0 is set here because fragment 0 is committed below, so
		// toPageForIndex never adds it a second time.
		added = new boolean[fragments.size()];
		added[0] = true;
		activity.getSupportFragmentManager().beginTransaction()
				.add(containerId, fragments.get(0)).commit();
	}

	public int getCurrentTab() {
		return currentTab;
	}

	/**
	 * 相对当前页前进(1)或后退(-1); 超出范围时不动
	 */
	public void OnIndexChange(int step) {
		toPageForIndex(currentTab + step);
	}

	/**
	 * 切换到第index页
	 */
	public void toPageForIndex(int index) {
		// With three pages and the current tab at 2, OnIndexChange(1) asks for 3 and is ignored,
		// as is a request for the page already shown.
		if (index < 0 || index >= fragments.size() || index == currentTab) {
			return;
		}
		Fragment current = fragments.get(currentTab);
		Fragment next = fragments.get(index);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		if (current.isResumed()) {
			current.onPause();
		}
		// added[index] turns true as soon as the add is queued, before the fragment may be
		// attached, so isAdded guards the direct onResume call.
		if (added[index]) {
			if (next.isAdded()) {
				next.onResume();
			}
		} else {
			ft.add(containerId, next);
			added[index] = true;
		}
		ft.hide(current).show(next).commit();
		currentTab = index;
		if (onChangeIndexListener != null) {
			onChangeIndexListener.onIndexChange(index);
		}
	}

	public void setOnChangeIndexListener(OnChangeIndexListener onChangeIndexListener) {
		this.onChangeIndexListener = onChangeIndexListener;
	}

	/**
	 * 切换页面的回调, 子类覆盖onIndexChange
	 */
	public static class OnChangeIndexListener {
		public void onIndexChange(int index) {
		}
	}
}
