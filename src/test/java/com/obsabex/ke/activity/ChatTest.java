/*
 * Drives the chat screens through Robolectric against the local server. Each test logs a chat
 * account in through chatAs, opens ChatActivity with a single or group intent and sends text
 * through send. It then switches to a second account and reads the same conversation back through
 * count and row, which shows the message crossed accounts. Chat state outlives a test, so fresh
 * hands out ever-rising ids that keep conversations apart. Other tests follow the welcome, home,
 * login, settings and project screens into the chat, and also check group details, the talk tab
 * and the incoming call receiver.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ck.chat.ChatActivity;
import com.ck.chat.ChatEngine;
import com.ck.chat.CkHXSDKHelper;
import com.ck.chat.GroupDetailsActivity;
import com.ck.utils.Configs;
import com.easemob.chat.EMChatManager;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubserver.Store;
import stubserver.StubServer;

/** Chat login, single and group chats, group details, the talk tab, incoming calls. */
public class ChatTest extends ServerCase {
    /** The chat replacement keeps its state across tests: each test takes new ids. */
    private static int ids = 9000;

    /**
     * The static counter is pre-incremented, so the first call in a run returns 9001 and each
     * later call the next number. A test asking for me and other in that order gets, for example,
     * 9001 and 9002.
     */
    private static String fresh() {
        return String.valueOf(++ids);
    }

    /**
     * Reads the account the chat currently holds; the login test expects null here after an app
     * logout.
     */
    private static String chatUser() {
        return EMChatManager.getInstance().getCurrentUser();
    }

    /** Logged in as seed user 2 (token-2), the chat as the account with this id. */
    private void chatAs(String id) {
        // The app login comes first. setUserId then overrides the stored id with the chosen one,
        // and it must come before ChatEngine.login, whose account the tests read back as that id.
        loginAs(2);
        Configs.setUserId(app, Integer.parseInt(id));
        new ChatEngine(app).login();
    }

    /**
     * Leaves chatType out, while group sets it to 2; in the prefilled-text test projectName shows
     * up as the title in center_tv.
     */
    private Intent single(String userId, String name) {
        return new Intent(app, ChatActivity.class).putExtra("userId", userId).putExtra("projectName", name);
    }

    /**
     * chatType 2 marks a group chat, the same value the project screen's join action puts in its
     * intent.
     */
    private Intent group(String groupId, String name) {
        return new Intent(app, ChatActivity.class).putExtra("chatType", 2).putExtra("groupId", groupId)
                .putExtra("projectName", name);
    }

    /**
     * Takes the user's own path: text into the input, then the send button. Whitespace-only text
     * adds no row, as the prefilled-text test checks.
     */
    private static void send(Activity a, String text) {
        type(a, R.id.chat_et, text);
        tap(a, R.id.send_btn);
    }

    /**
     * Counts adapter rows, so the result does not depend on which rows the list has laid out.
     */
    private static int count(Activity a, int listId) {
        return ((AdapterView<?>) a.findViewById(listId)).getAdapter().getCount();
    }

    private static String row(Activity a, int listId, int i, int textId) {
        AdapterView<?> v = (AdapterView<?>) a.findViewById(listId);
        // Builds row i fresh from the adapter with no recycled view, then reads one TextView
        // inside it.
        return ((TextView) v.getAdapter().getView(i, null, v).findViewById(textId)).getText().toString();
    }

    private static int drawn(Activity a, int id) {
        // Returns the resource id the background drawable was inflated from, so a test can tell
        // one switch image from another by id.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void welcomeWithAStoredLoginAndTheHomeAfterLoginLogTheChatIn() {
        chatAs(fresh()); // someone else is in the chat
        loginAs(4);
        Configs.setFirstUser(app);
        // Sets the server's latest version field before the welcome screen starts; the test then
        // expects the home screen to open next.
        Store.put(server.store.get("version"), "latest", "1.0");
        WelcomeActivity w = start(WelcomeActivity.class);
        // The welcome screen moves on asynchronously, so the test waits until an activity start is
        // queued.
        waitFor(() -> shadowOf(w).peekNextStartedActivity() != null);
        assertEquals(CkHomeWithTalkActivity.class.getName(), started(w).getComponent().getClassName());
        // The stored login of user 4 has replaced the other chat account.
        assertEquals("4", chatUser());
        assertTrue(CkHXSDKHelper.getInstance().isLogined());

        Configs.logout(app);
        CkHomeWithTalkActivity h = start(CkHomeWithTalkActivity.class);
        tap(h, R.id.talk_rb); // the talk tab needs a login
        assertEquals("您还未登录.请先登录", toast());
        // The talk tab is refused, so the home tab stays checked.
        assertTrue(((RadioButton) h.findViewById(R.id.home_rb)).isChecked());
        Intent toLogin = started(h);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The login screen is started from the intent the home screen fired, so its result can be
        // handed back to the home screen later.
        LoginActivity l = start(LoginActivity.class, toLogin);
        type(l, R.id.username_et, "13800000005");
        type(l, R.id.pwd_et, "123456");
        tap(l, R.id.login_btn);
        waitFor(l::isFinishing);
        assertNull(chatUser()); // the logout ended the chat too
        // The chat shows user 5 only after this result reaches the home screen, so the home
        // screen's result handling is what logs the chat in.
        shadowOf(h).receiveResult(toLogin, shadowOf(l).getResultCode(), shadowOf(l).getResultIntent());
        assertEquals("5", chatUser());
        tap(h, R.id.talk_rb);
        // Drains pending work so the tab's fragment is committed before its visibility is checked.
        waitFor(() -> true);
        assertTrue(h.talkFragment.isVisible());
    }

    @Test
    public void afterALogoutInSettingsTheNextUsersChatSendsAsThem() {
        // other only names the recipient here; its chat login comes later, in the check.
        String other = fresh();
        chatAs(fresh());
        SettingActivity s = start(SettingActivity.class);
        tap(s, R.id.logout_btn); // 退出登录
        tap(s, R.id.logout_btn); // 登录
        // The second tap starts the login screen, and it is opened from that intent.
        LoginActivity l = start(LoginActivity.class, started(s));
        type(l, R.id.username_et, "13800000005");
        type(l, R.id.pwd_et, "123456");
        tap(l, R.id.login_btn);
        waitFor(l::isFinishing);
        // Sent right after the new app login; had the chat kept the earlier account, the recipient
        // would see that id instead of 5.
        send(start(ChatActivity.class, single(other, "智能农场")), "你好");

        chatAs(other);
        ChatActivity b = start(ChatActivity.class, single("5", "智能农场"));
        assertEquals(1, count(b, R.id.chat_lv));
        assertEquals("5", row(b, R.id.chat_lv, 0, R.id.chat_name_tv));
    }

    @Test
    public void singleChatSendsThePrefilledTextToThatUser() {
        // Both accounts are new, so both sides start with an empty conversation.
        String me = fresh(), other = fresh();
        chatAs(me);
        // The str extra prefills the input.
        ChatActivity a = start(ChatActivity.class, single(other, "智能农场").putExtra("str", "我投资了智能农场"));
        assertEquals("智能农场", text(a, R.id.center_tv));
        assertEquals("我投资了智能农场", text(a, R.id.chat_et));
        // The right button is hidden in a single chat; in a group chat it opens the details.
        assertEquals(View.GONE, a.findViewById(R.id.right_btn).getVisibility());
        assertEquals(0, count(a, R.id.chat_lv));
        tap(a, R.id.send_btn);
        assertEquals(1, count(a, R.id.chat_lv));
        // The sender's own rows carry a fixed name label rather than its id.
        assertEquals("我", row(a, R.id.chat_lv, 0, R.id.chat_name_tv));
        assertEquals("我投资了智能农场", row(a, R.id.chat_lv, 0, R.id.chat_content_tv));
        assertEquals("", text(a, R.id.chat_et));
        // Whitespace-only input is not sent, so the count stays at 1.
        send(a, "  ");
        assertEquals(1, count(a, R.id.chat_lv));

        chatAs(other); // the other user has it from me
        ChatActivity b = start(ChatActivity.class, single(me, "智能农场"));
        assertEquals(1, count(b, R.id.chat_lv));
        assertEquals(me, row(b, R.id.chat_lv, 0, R.id.chat_name_tv));
        assertEquals("我投资了智能农场", row(b, R.id.chat_lv, 0, R.id.chat_content_tv));
    }

    @Test
    public void joinTalkOpensTheProjectsGroupChat() throws Exception {
        String me = fresh(), other = fresh();
        chatAs(other);
        start(ChatActivity.class, group("group-1", "智能农场")); // a member already there
        chatAs(me);
        ProjectDetailsActivity p = start(ProjectDetailsActivity.class,
                new Intent(app, ProjectDetailsActivity.class).putExtra("id", "1"));
        // Waits until the project answer has filled the screen before tapping join.
        waitFor(() -> text(p, R.id.name_tv).length() > 0);
        tap(p, R.id.join_talk);
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent i = started(p);
        assertEquals(2, i.getIntExtra("chatType", 0));
        assertEquals("group-1", i.getStringExtra("groupId"));
        assertEquals("智能农场", i.getStringExtra("projectName"));
        assertEquals("[1,2]", server.store.find("imGroups", "imGroup", "group-1").optJSONArray("members").toString());

        ChatActivity a = start(ChatActivity.class, i);
        send(a, "大家好");
        // In a group chat the right button opens GroupDetailsActivity for the same groupId.
        tap(a, R.id.right_btn);
        Intent d = started(a);
        assertEquals(GroupDetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("group-1", d.getStringExtra("groupId"));

        chatAs(other); // the message went to the group
        ChatActivity b = start(ChatActivity.class, group("group-1", "智能农场"));
        // group-1 is fixed rather than fresh, so rows from earlier runs in the same state may be
        // there. Only the last row is checked.
        int last = count(b, R.id.chat_lv) - 1;
        assertEquals(me, row(b, R.id.chat_lv, last, R.id.chat_name_tv));
        assertEquals("大家好", row(b, R.id.chat_lv, last, R.id.chat_content_tv));
    }

    @Test
    public void groupDetailsShowNameMembersAndKeepTheMessageSetting() {
        // A fresh g-prefixed id keeps this group apart from other tests' groups.
        String g = "g" + fresh();
        // The server record ties the group to project 2 and members 1 and 3; the grid must list
        // their names in that order.
        server.store.add("imGroups", StubServer.obj("imGroup", g, "projectId", 2, "members", new JSONArray().put(1).put(3)));
        chatAs(fresh());
        start(ChatActivity.class, group(g, "社区医疗"));
        Intent i = new Intent(app, GroupDetailsActivity.class).putExtra("groupId", g);
        GroupDetailsActivity d = start(GroupDetailsActivity.class, i);
        assertEquals("社区医疗", text(d, R.id.project_name));
        // Members arrive asynchronously, and the grid has no adapter until they do.
        waitFor(() -> ((AdapterView<?>) d.findViewById(R.id.group_member_gv)).getAdapter() != null);
        assertEquals(2, count(d, R.id.group_member_gv));
        assertEquals("张三", row(d, R.id.group_member_gv, 0, R.id.member_name_tv));
        assertEquals("王五", row(d, R.id.group_member_gv, 1, R.id.member_name_tv));

        // The switch starts open. Each tap flips it and stores the choice in Configs, and a newly
        // started details screen reads that choice back.
        assertEquals(R.drawable.open, drawn(d, R.id.message_status));
        tap(d, R.id.message_status);
        assertEquals(R.drawable.close, drawn(d, R.id.message_status));
        assertFalse(Configs.getMessageStatus(app));
        GroupDetailsActivity again = start(GroupDetailsActivity.class, i);
        assertEquals(R.drawable.close, drawn(again, R.id.message_status));
        tap(again, R.id.message_status);
        assertEquals(R.drawable.open, drawn(again, R.id.message_status));
        assertTrue(Configs.getMessageStatus(app));

        // This group id has no server record.
        Intent unknown = new Intent(app, GroupDetailsActivity.class).putExtra("groupId", "g" + fresh());
        // Built directly and only created, so the finish is seen right after onCreate.
        assertTrue(Robolectric.buildActivity(GroupDetailsActivity.class, unknown).create().get().isFinishing());
    }

    @Test
    public void talkTabListsTheConversationsNewestFirstAndRefreshesOnResume() {
        String me = fresh(), other = fresh(), g = "g" + fresh();
        chatAs(me);
        // me opens the group first so it receives what other sends there.
        start(ChatActivity.class, group(g, "测试群"));
        chatAs(other);
        // other sends one group message and then two single messages to me, so the single chat is
        // newest with two unread.
        send(start(ChatActivity.class, group(g, "测试群")), "大家好");
        ChatActivity o = start(ChatActivity.class, single(me, "智能农场"));
        send(o, "你好");
        send(o, "在吗");

        chatAs(me);
        // The controller is kept so this same home screen can be paused and resumed later.
        ActivityController<CkHomeWithTalkActivity> c = Robolectric.buildActivity(CkHomeWithTalkActivity.class).setup();
        CkHomeWithTalkActivity h = c.get();
        tap(h, R.id.talk_rb);
        waitFor(() -> true);
        assertEquals(2, count(h, R.id.talk_lv));
        assertEquals(other, row(h, R.id.talk_lv, 0, R.id.talk_name_tv));
        assertEquals("在吗", row(h, R.id.talk_lv, 0, R.id.talk_msg_tv));
        assertEquals("2", row(h, R.id.talk_lv, 0, R.id.talk_unread_tv));
        assertEquals("测试群", row(h, R.id.talk_lv, 1, R.id.talk_name_tv));
        assertEquals("大家好", row(h, R.id.talk_lv, 1, R.id.talk_msg_tv));
        assertEquals("1", row(h, R.id.talk_lv, 1, R.id.talk_unread_tv));

        AdapterView<?> lv = (AdapterView<?>) h.findViewById(R.id.talk_lv);
        // Row 1 is the group conversation; clicking it starts that group's chat.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        Intent i = started(h);
        assertEquals(g, i.getStringExtra("groupId"));
        assertEquals(2, i.getIntExtra("chatType", 0));
        // Paused before the answer and resumed after, so the new order must come from the refresh
        // on resume.
        c.pause();
        send(start(ChatActivity.class, i), "收到"); // read and answered
        c.resume();
        assertEquals("测试群", row(h, R.id.talk_lv, 0, R.id.talk_name_tv));
        assertEquals("收到", row(h, R.id.talk_lv, 0, R.id.talk_msg_tv));
        // Opening and answering clears the group's unread count, which hides the badge.
        assertEquals(View.GONE, lv.getAdapter().getView(0, null, lv).findViewById(R.id.talk_unread_tv).getVisibility());
    }

    @Test
    public void incomingCallsAreLoggedOnceTheHomeInitsTheChat() {
        chatAs(fresh());
        Intent call = new Intent(EMChatManager.getInstance().getIncomingCallBroadcastAction())
                .putExtra("from", "3").putExtra("type", "voice");
        // Sent before any home screen has started.
        app.sendBroadcast(call);
        waitFor(() -> true);
        assertTrue(ShadowLog.getLogsForTag("CallReceiver").isEmpty()); // nothing registered yet
        // Starting the home screen registers the receiver, and the same broadcast is now logged
        // exactly once.
        start(CkHomeWithTalkActivity.class);
        app.sendBroadcast(call);
        waitFor(() -> true);
        assertEquals(1, ShadowLog.getLogsForTag("CallReceiver").size());
        assertEquals("app received a incoming call", ShadowLog.getLogsForTag("CallReceiver").get(0).msg);
    }
}
