/*
 * Lists chat conversations that have at least one message, newest last message first, and opens
 * ChatActivity for the tapped one. The conversations list is shared by refresh, the click listener
 * and TalkAdapter, and is rebuilt on every onResume, so returning from a chat updates order, last
 * text and unread counts. getName gives both the row title and the title passed to the chat
 * screen.
 */
package com.ck.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.chat.ChatActivity;
import com.ck.chat.UserUtils;
import com.ck.utils.LogInfo;
import com.ck.widget.ImageEngine;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.obsabex.ke.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页"聊天"页: 单聊和群聊会话, 最新的在前, 点击进入聊天
 */
public class NewTalkFragment extends Fragment {

	private ListView talk_lv;
	private TextView talk_empty_tv;
	/**
	 * Final so that the adapter and click listener always read the same list; refresh clears and
	 * refills it in place.
	 */
	private final List<EMConversation> conversations = new ArrayList<EMConversation>();
	private TalkAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.talk_layout, container, false);
		talk_lv = (ListView) view.findViewById(R.id.talk_lv);
		talk_empty_tv = (TextView) view.findViewById(R.id.talk_empty_tv);
		// With no conversations the list hides and talk_empty_tv shows instead.
		talk_lv.setEmptyView(talk_empty_tv);
		adapter = new TalkAdapter(getActivity());
		talk_lv.setAdapter(adapter);
		talk_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions map straight into conversations because the adapter shows that same
				// list in the same order.
				EMConversation conversation = conversations.get(position);
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				if (conversation.isGroup()) {
					// Extras match what ChatActivity reads: chatType 2 with groupId for a group,
					// otherwise userId with chatType left out, which it treats as one-to-one.
					intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
					intent.putExtra("groupId", conversation.getUserName());
				} else {
					intent.putExtra("userId", conversation.getUserName());
				}
				intent.putExtra("projectName", getName(conversation));
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		conversations.clear();
		for (EMConversation conversation : EMChatManager.getInstance().getAllConversations()) {
			// Dropping conversations without a last message also keeps the comparator and getView
			// from reading a null last message.
			if (conversation.getLastMessage() != null) {
				conversations.add(conversation);
			}
		}
		Collections.sort(conversations, new Comparator<EMConversation>() {

			@Override
			public int compare(EMConversation lhs, EMConversation rhs) {
				long l = lhs.getLastMessage().getMsgTime();
				long r = rhs.getLastMessage().getMsgTime();
				// Sorts newest first: last messages at 1000 and 2000 compare as 1, so the one at
				// 2000 goes before the one at 1000.
				return l == r ? 0 : (l > r ? -1 : 1);
			}
		});
		LogInfo.LogOutE("NewTalkFragment", "conversations:" + conversations.size());
		adapter.notifyDataSetChanged();
	}

	/**
	 * 群聊显示群名, 单聊显示对方名字
	 */
	private static String getName(EMConversation conversation) {
		if (conversation.isGroup()) {
			EMGroup group = EMGroupManager.getInstance().getGroup(conversation.getUserName());
			// A group not known to the group manager falls back to showing its id.
			if (group != null) {
				return group.getGroupName();
			}
			return conversation.getUserName();
		}
		return UserUtils.getUserInfo(conversation.getUserName()).getNick();
	}

	private class TalkAdapter extends BaseAdapter {
		private Context context;

		TalkAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.talk_item, parent, false);
			}
			EMConversation conversation = conversations.get(position);
			((TextView) convertView.findViewById(R.id.talk_name_tv)).setText(getName(conversation));
			((TextView) convertView.findViewById(R.id.talk_msg_tv)).setText(conversation.getLastMessage().getText());
			TextView unread = (TextView) convertView.findViewById(R.id.talk_unread_tv);
			// A count of 3 shows "3"; at 0 the badge is hidden.
			int count = conversation.getUnreadMsgCount();
			unread.setText(String.valueOf(count));
			unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.talk_avatar_iv);
			// Group rows use the fixed project_icon; one-to-one rows load the peer's avatar with
			// that icon as fallback.
			if (conversation.isGroup()) {
				avatar.setImageResource(R.drawable.project_icon);
			} else {
				ImageEngine.setImageBitmap(UserUtils.getUserInfo(conversation.getUserName()).getAvatar(), avatar, R.drawable.project_icon, 0);
			}
			return convertView;
		}
	}
}
