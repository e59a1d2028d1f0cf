/*
 * Shows one conversation, either one-to-one or group, and sends text messages in it. onCreate
 * reads the extras, logs into chat again if needed, joins the group for group chats, marks the
 * conversation read and binds MessageAdapter to the list from getAllMessages. Group chats also
 * request member nicks and avatars; the handler puts them into the application's contact map and
 * redraws. Sending and onResume do not rebuild the list: they only call notifyDataSetChanged on
 * the adapter holding it.
 */
package com.ck.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.model.UserChat;
import com.ck.pivot.BaseActivity;
import com.ck.webdata.ProjectEngine;
import com.ck.widget.ImageEngine;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.obsabex.ke.activity.R;

import java.util.List;

/**
 * 聊天界面. extras: chatType(2为群聊, 其他为单聊), userId(单聊对方), groupId(群聊),
 * projectName(标题), str(预先填入输入框的文字)
 */
public class ChatActivity extends BaseActivity {

	public static final int CHATTYPE_GROUP = 2;

	private boolean isGroup;
	private String toChatUsername;
	private EMConversation conversation;
	private ListView chat_lv;
	private EditText chat_et;
	private Button send_btn;
	private MessageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_layout);
		Intent intent = getIntent();
		// Any chatType other than 2, including a missing extra that defaults to 1, means
		// one-to-one, and the peer id then comes from userId instead of groupId.
		isGroup = intent.getIntExtra("chatType", 1) == CHATTYPE_GROUP;
		toChatUsername = intent.getStringExtra(isGroup ? "groupId" : "userId");
		String projectName = intent.getStringExtra("projectName");

		new ChatEngine(this).relogin(savedInstanceState);
		if (isGroup) {
			EMGroupManager.getInstance().joinGroup(toChatUsername, projectName);
		}
		// The same id names either a user or a group, and isGroup tells the manager which kind of
		// conversation to return.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername, isGroup);
		conversation.markAllMessagesAsRead();

		initTitle();
		left_btn.setOnClickListener(this);
		center_tv.setText(projectName);
		if (isGroup) {
			// Only group chats get the right button, which opens the group details for this id.
			right_btn.setOnClickListener(this);
		} else {
			right_btn.setVisibility(View.GONE);
		}
		chat_lv = (ListView) findViewById(R.id.chat_lv);
		adapter = new MessageAdapter(this, conversation.getAllMessages());
		chat_lv.setAdapter(adapter);
		// Selecting the last position puts the newest message, the end of the list, in view when
		// the screen opens.
		chat_lv.setSelection(adapter.getCount() - 1);
		chat_et = (EditText) findViewById(R.id.chat_et);
		String str = intent.getStringExtra("str");
		if (!TextUtils.isEmpty(str)) {
			chat_et.setText(str);
			// The cursor goes after the prefilled text so the user can keep typing.
			chat_et.setSelection(str.length());
		}
		send_btn = (Button) findViewById(R.id.send_btn);
		send_btn.setOnClickListener(this);

		if (isGroup) {
			// 群成员的昵称和头像放进联系人列表
			initHandler();
			new ProjectEngine(this, handler).groupAvatars(toChatUsername);
		}
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The what value 323 carries a List<UserChat>; each member is stored in the shared
				// contact map under its username, then rows are redrawn to pick up the new names
				// and avatars.
				case 323:
					List<UserChat> users = (List<UserChat>) msg.obj;
					for (UserChat user : users) {
						CkApplication.getInstance().getContactList().put(user.getUsername(), user);
					}
					adapter.notifyDataSetChanged();
					break;
				// The what value 1 carries a text to show as a toast, the form ChatEngine also
				// uses for a failed chat login.
				case 1:
					showMyToast((String) msg.obj);
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marking read again on return covers messages that came in while another screen was in
		// front.
		conversation.markAllMessagesAsRead();
		adapter.notifyDataSetChanged();
	}

	private void sendText() {
		String content = chat_et.getText().toString();
		// Input of only spaces is not sent, but other text is sent as typed, without trimming.
		if (TextUtils.isEmpty(content.trim())) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		if (isGroup) {
			// Without the GroupChat type the message would be addressed to toChatUsername as a
			// single user even when that holds a group id.
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		if (!EMChatManager.getInstance().sendMessage(message)) {
			showMyToast("发送失败");
			// On failure the input is kept so the user can retry.
			return;
		}
		chat_et.setText("");
		adapter.notifyDataSetChanged();
		chat_lv.setSelection(adapter.getCount() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_btn:
			Intent intent = new Intent(this, GroupDetailsActivity.class);
			intent.putExtra("groupId", toChatUsername);
			startActivity(intent);
			break;
		case R.id.send_btn:
			sendText();
			break;
		default:
			break;
		}
	}

	/**
	 * 消息行: 发送人、头像和内容, 自己发的靠右
	 */
	private static class MessageAdapter extends BaseAdapter {
		private Context context;
		private List<EMMessage> messages;

		MessageAdapter(Context context, List<EMMessage> messages) {
			this.context = context;
			this.messages = messages;
		}

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false);
			}
			EMMessage message = messages.get(position);
			// A message is the user's own when its sender equals the current chat user; the whole
			// row is then aligned right.
			boolean mine = message.getFrom().equals(EMChatManager.getInstance().getCurrentUser());
			((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
			TextView name = (TextView) convertView.findViewById(R.id.chat_name_tv);
			// Own messages are labelled "我"; others take the nick returned for the sender's id.
			name.setText(mine ? "我" : UserUtils.getUserInfo(message.getFrom()).getNick());
			ImageEngine.setImageBitmap(UserUtils.getUserInfo(message.getFrom()).getAvatar(),
					(ImageView) convertView.findViewById(R.id.chat_avatar_iv), R.drawable.project_icon, 0);
			((TextView) convertView.findViewById(R.id.chat_content_tv)).setText(message.getText());
			return convertView;
		}
	}
}
