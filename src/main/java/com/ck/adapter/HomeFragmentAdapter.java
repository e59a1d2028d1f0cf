/*
 * Binds a RadioGroup to fragments sharing one container, showing the fragment whose index matches
 * the checked button's position in the group. The constructor commits fragment 0 and checks the
 * first button before registering itself, so that first check triggers no switch. Later changes
 * add the target fragment on first use or call its onResume, then hide the current one and show
 * the target. The chat tab needs a login; without one the previous button is checked again and the
 * no-login listener is told instead.
 */
package com.ck.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ck.utils.Configs;

import java.util.List;

/**
 * 首页的四个标签(首页, 项目, 聊天, 我的): 在容器里显示RadioGroup选中的那一个Fragment.
 * 先显示第0个, 之后按需添加, 用show/hide切换; 再次显示的Fragment会走onResume以刷新.
 * 聊天标签需要登录: 未登录时保持原来的选中, 交给onCheckLoginStateListener处理.
 */
public class HomeFragmentAdapter implements RadioGroup.OnCheckedChangeListener {
	/** 需要登录的标签(聊天) */
	private static final int LOGIN_TAB = 2;

	private FragmentActivity activity;
	private List<Fragment> fragments;
	private int containerId;
	private int currentTab;
	private boolean[] added;
	private onCheckLoginStateListener nologinListener;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	public HomeFragmentAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId,
			RadioGroup rgs) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		// One slot per fragment, slot 0 set because fragment 0 is committed just below.
		added = new boolean[fragments.size()];
		added[0] = true;
		activity.getSupportFragmentManager().beginTransaction()
				.add(containerId, fragments.get(0)).commit();
		((RadioButton) rgs.getChildAt(0)).setChecked(true);
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked id becomes a child position, so the group's button order must match the
		// fragment list; an id not among the children gives -1 and is ignored.
		int index = group.indexOfChild(group.findViewById(checkedId));
		// Checking the old button again, as the login branch does, returns here with index equal
		// to currentTab and stops, so no loop forms.
		if (index < 0 || index >= fragments.size() || index == currentTab) {
			return;
		}
		// Login state is read on each tap, so a later login makes the tab reachable without
		// rebuilding the adapter.
		if (index == LOGIN_TAB && !Configs.isLogin(activity)) {
			// 回到原来的标签
			((RadioButton) group.getChildAt(currentTab)).setChecked(true);
			if (nologinListener != null) {
				nologinListener.onCheckLoginState();
			}
			return;
		}
		Fragment current = fragments.get(currentTab);
		Fragment next = fragments.get(index);
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		// Unlike the step adapter, the outgoing fragment gets no onPause call here; only a
		// re-shown target gets onResume.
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
		if (onRgsExtraCheckedChangedListener != null) {
			onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(index);
		}
	}

	public void setNologinListener(onCheckLoginStateListener nologinListener) {
		this.nologinListener = nologinListener;
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		this.onRgsExtraCheckedChangedListener = listener;
	}

	/**
	 * 未登录时点了需要登录的标签, 子类覆盖onCheckLoginState
	 */
	public static class onCheckLoginStateListener {
		public void onCheckLoginState() {
		}
	}

	/**
	 * 切换了标签, 子类覆盖OnRgsExtraCheckedChanged
	 */
	public static class OnRgsExtraCheckedChangedListener {
		public void OnRgsExtraCheckedChanged(int index) {
		}
	}
}
