/*
 * Exercises the project screens against the stub server. It covers the details page and its links,
 * favourites, comment-tag votes, comments, and investing with a range check. It also covers the
 * investor list and its group chat, plus the my-projects and my-investments lists. details builds
 * ProjectDetailsActivity through a controller and waits for the name, so tests can pause and
 * resume it to force a reload after changing the store. The private helpers wrap taps that start a
 * screen, rows built with getView, and starts that happen only after a server reply. Most tests
 * end by checking the store records the action produced.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ck.chat.ChatActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import stubserver.Store;
import stubserver.StubServer;

/** Project details, favourites, comment tags, comments, investing, investors, my projects and investments, sharing. */
public class ProjectsTest extends ServerCase {

    private ActivityController<ProjectDetailsActivity> details(String id) {
        Intent i = new Intent(app, ProjectDetailsActivity.class).putExtra("id", id);
        ActivityController<ProjectDetailsActivity> c = Robolectric.buildActivity(ProjectDetailsActivity.class, i).setup();
        // A non-empty name means the details reply has been shown, so assertions and taps after
        // this see loaded data.
        waitFor(() -> text(c.get(), R.id.name_tv).length() > 0);
        return c;
    }

    /** Taps the view and starts the screen it opened. */
    private static <T extends Activity> T follow(Activity a, int id, Class<T> c) {
        tap(a, id);
        Intent i = started(a);
        // Checking the target class before starting it makes a wrong route fail here, not at a
        // later cast.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    private static View row(Activity a, int listId, int i) {
        AdapterView<?> v = (AdapterView<?>) a.findViewById(listId);
        return v.getAdapter().getView(i, null, v);
    }

    private static Intent tapRow(Activity a, int listId, int i) {
        AdapterView<?> v = (AdapterView<?>) a.findViewById(listId);
        v.performItemClick(row(a, listId, i), i, i);
        return started(a);
    }

    private static String rowText(Activity a, int listId, int i, int textId) {
        return ((TextView) row(a, listId, i).findViewById(textId)).getText().toString();
    }

    /** Waits for the screen the activity opens on a server's answer. */
    private static Intent opened(Activity a) {
        // peekNextStartedActivity looks without consuming, so started can still take the intent
        // once the server reply has caused it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return started(a);
    }

    private static int count(Activity a, int listId) {
        return ((AdapterView<?>) a.findViewById(listId)).getCount();
    }

    @Test
    public void detailsShowTheProjectAndOpenItsPages() {
        loginAs(4);
        ProjectDetailsActivity a = details("1").get();
        assertEquals("智能农场", text(a, R.id.name_tv));
        assertEquals("200万元", text(a, R.id.money_tv));
        // The amount shows twice: in units of ten thousand in the header and in full yuan in the
        // detail.
        assertEquals("2000000元", text(a, R.id.detail_money_tv));
        assertEquals("25%", text(a, R.id.detail_per_tv));
        assertEquals("2人参与跟投", text(a, R.id.detail_buynum_tv));
        assertEquals("收藏(2)", text(a, R.id.collectnum_tv));
        assertEquals("李四", text(a, R.id.project_leadername_tv));
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.detail_member_layout)).getChildCount());
        LinearLayout comments = (LinearLayout) a.findViewById(R.id.commentlist_layout);
        assertEquals("团队扎实，方向清楚", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_text)).getText().toString());
        assertEquals("团队靠谱(3)", rowText(a, R.id.tag_gv, 0, R.id.commenttag_tv));
        // Project 1 has no price range, so the estimate label stays hidden; project 2 shows it.
        assertEquals(View.GONE, a.findViewById(R.id.gujia_str).getVisibility());

        tap(a, R.id.ivImage); // the leader's page
        Intent web = started(a);
        assertEquals("2", web.getStringExtra("id"));
        assertEquals("investor", web.getStringExtra("type"));
        tap(a, R.id.chakan_tv);
        assertEquals("project", started(a).getStringExtra("type"));
        tap(a, R.id.go_inquire_tv);
        assertEquals(InquireListActivity.class.getName(), started(a).getComponent().getClassName());

        // share: the platform's chooser with the name and the project's page
        tap(a, R.id.right_btn);
        Intent send = started(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("智能农场 http://203.0.113.1/raise-api/projectDetailUrl?id=1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void priceRangeAndCheckedBadgeShowAndLoggedOutActionsAskForLogin() {
        // No loginAs is called, so each guarded action below must route to LoginActivity.
        ProjectDetailsActivity a = details("2").get();
        assertEquals("10元-20元", text(a, R.id.gujia_str));
        assertEquals(View.VISIBLE, a.findViewById(R.id.gujia).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.diao_iv).getVisibility());
        // Project 2 shows the range and the checked badge but hides the leader name.
        assertEquals(View.GONE, a.findViewById(R.id.project_leadername_tv).getVisibility());
        for (int id : new int[] {R.id.want_btn, R.id.collection_layout, R.id.go_comment_btn, R.id.join_talk}) {
            tap(a, id);
            assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        }
    }

    @Test
    public void favouriteIsKeptListedAndRemoved() {
        loginAs(4);
        ActivityController<ProjectDetailsActivity> c = details("1");
        ProjectDetailsActivity a = c.get();
        // The first tap adds a favourite, so the count goes from 2 to 3 and one favorites record
        // for user 4 appears.
        tap(a, R.id.collection_layout);
        waitFor(() -> text(a, R.id.collectnum_tv).equals("收藏(3)"));
        assertEquals(1, server.store.list("favorites").length());
        assertEquals(4, server.store.list("favorites").optJSONObject(0).optInt("uid"));

        MyFavorProjectActivity f = start(MyFavorProjectActivity.class);
        waitFor(() -> count(f, R.id.lv) == 1);
        assertEquals("1", tapRow(f, R.id.lv, 0).getStringExtra("id"));

        tap(a, R.id.collection_layout); // now a favourite: the tap removes it
        waitFor(() -> text(a, R.id.collectnum_tv).equals("收藏(2)"));
        assertEquals(0, server.store.list("favorites").length());
        // Removing also lowers collectNum in the project record, not just the label.
        assertEquals(2, server.store.byId("projects", 1).optInt("collectNum"));
    }

    @Test
    public void commentTagVoteIsCountedAndShownAlsoAfterAReload() {
        loginAs(4);
        ActivityController<ProjectDetailsActivity> c = details("1");
        ProjectDetailsActivity a = c.get();
        // a second load: the grid must keep showing the activity's list
        Store.put(server.store.byId("projects", 1), "name", "智能农场二期");
        c.pause().resume();
        waitFor(() -> text(a, R.id.name_tv).equals("智能农场二期"));
        // The vote raises the first tag from 3 to 4 in the store and in the grid row, so the grid
        // must be rebuilt from the updated list.
        tapRow(a, R.id.tag_gv, 0);
        waitFor(() -> rowText(a, R.id.tag_gv, 0, R.id.commenttag_tv).equals("团队靠谱(4)"));
        assertEquals(4, server.store.byId("projects", 1).optJSONArray("commentTags").optJSONObject(0).optInt("count"));
    }

    @Test
    public void commentNeedsStarsAndTenToFiveHundredCharacters() {
        loginAs(3);
        ActivityController<ProjectDetailsActivity> c = details("2");
        // follow opens the comment screen with the details page's intent, so the screen shows that
        // project's name and badge.
        SendCommentActivity s = follow(c.get(), R.id.go_comment_btn, SendCommentActivity.class);
        assertEquals("社区医疗", text(s, R.id.name_tv));
        assertEquals(View.VISIBLE, s.findViewById(R.id.diao_iv).getVisibility());
        type(s, R.id.content_et, "上门体检很方便，老人都说好");
        tap(s, R.id.commit_comment_btn);
        // With text but no stars, the score is the first check to fail.
        assertEquals("您尚未给项目评分", toast());
        ((LinearLayout) s.findViewById(R.id.ratingbar)).getChildAt(3).performClick();
        type(s, R.id.content_et, "不错");
        tap(s, R.id.commit_comment_btn);
        assertEquals("项目评价不得少于10个字", toast());
        // new char[501] filled with one character gives 501 characters, one over the 10-to-500
        // limit.
        type(s, R.id.content_et, new String(new char[501]).replace('\0', '好'));
        tap(s, R.id.commit_comment_btn);
        assertEquals("项目评价不得多于500个字", toast());
        type(s, R.id.content_et, "上门体检很方便，老人都说好");
        tap(s, R.id.commit_comment_btn);
        waitFor(s::isFinishing);
        assertEquals("评价成功", toast());
        JSONObject saved = server.store.byId("projects", 2).optJSONArray("comments").optJSONObject(0);
        assertEquals(4, saved.optInt("score"));
        // The comment is saved under the logged-in user's name, user 3 here.
        assertEquals("王五", saved.optString("name"));

        // Resuming reloads the details, and the new comment becomes the only child of the comment
        // list.
        c.pause().resume();
        LinearLayout comments = (LinearLayout) c.get().findViewById(R.id.commentlist_layout);
        waitFor(() -> comments.getChildCount() == 1);
        assertEquals("上门体检很方便，老人都说好", ((TextView) comments.getChildAt(0).findViewById(R.id.comment_text)).getText().toString());
    }

    @Test
    public void investInRangeOpensTheChatWithTheCreator() {
        loginAs(4);
        ActivityController<ProjectDetailsActivity> c = details("2");
        WantToInvestmentActivity w = follow(c.get(), R.id.want_btn, WantToInvestmentActivity.class);
        assertEquals("报价金额需在2元-1000000元之间", text(w, R.id.baojia_tpis));
        type(w, R.id.baojia_et, "50000");
        // Typing alone updates the share label: 50000 gives 5% before any submit.
        assertEquals("占本轮股份5%", text(w, R.id.tozi_percent_tv));
        // 1000001 is one above the upper bound, so submit is refused with the range message as a
        // toast.
        type(w, R.id.baojia_et, "1000001");
        tap(w, R.id.done_btn);
        assertEquals("报价金额需在2元-1000000元之间", toast());
        type(w, R.id.baojia_et, "50000");
        tap(w, R.id.done_btn);
        // The chat opens only after the server answers, so opened waits for it instead of calling
        // started at once.
        Intent chat = opened(w);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat goes to user 1, the project's creator, and the message carries the amount and
        // project name.
        assertEquals("1", chat.getStringExtra("userId"));
        assertEquals("我希望以$50000元投资你的项目\"社区医疗\"", chat.getStringExtra("str"));
        JSONObject p = server.store.byId("projects", 2);
        // The store adds the offer to buyMoney and counts one buyer.
        assertEquals(50000, p.optInt("buyMoney"));
        assertEquals(1, p.optInt("buyNum"));
    }

    @Test
    public void investorsShowRefreshAndJoinTheGroup() {
        loginAs(4);
        ProjectDetailsActivity d = details("1").get();
        tap(d, R.id.detail_buynum_tv);
        Intent i = started(d);
        ActivityController<ProjectInvestorsActivity> c = Robolectric.buildActivity(ProjectInvestorsActivity.class, i).setup();
        ProjectInvestorsActivity a = c.get();
        // Project 1 starts with two investments, so the grid waits for 2 rows.
        waitFor(() -> count(a, R.id.investors_gv) == 2);
        assertEquals("共2人参与投资", text(a, R.id.cantoushuliang_tv));
        assertEquals("钱七", rowText(a, R.id.investors_gv, 1, R.id.invertor_name_tv));
        Intent web = tapRow(a, R.id.investors_gv, 0);
        assertEquals("2", web.getStringExtra("id"));
        assertEquals("investor", web.getStringExtra("type"));

        // a later investor shows after coming back
        server.store.add("investments", StubServer.obj("uid", 3, "projectId", 1, "amount", 100, "ctime", 1));
        c.pause().resume();
        waitFor(() -> count(a, R.id.investors_gv) == 3);
        assertEquals("共3人参与投资", text(a, R.id.cantoushuliang_tv));

        tap(a, R.id.join_btn);
        Intent chat = opened(a);
        // chatType 2 with the project's group id marks a group chat, opened once the server has
        // handled the join.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("group-1", chat.getStringExtra("groupId"));
        JSONArray members = server.store.find("imGroups", "imGroup", "group-1").optJSONArray("members");
        // The group's members become users 1 and 4, in that order.
        assertEquals("[1,4]", members.toString());
    }

    @Test
    public void myProjectsListOrOfferToStartOne() {
        loginAs(1);
        MineProjectActivity a = start(MineProjectActivity.class);
        waitFor(() -> count(a, R.id.myproject_lv) == 2);
        assertEquals("社区医疗", rowText(a, R.id.myproject_lv, 1, R.id.myproject_name_tv));
        // The right button is shown because user 1 has projects.
        assertEquals(View.VISIBLE, a.findViewById(R.id.right_btn).getVisibility());
        assertEquals("2", tapRow(a, R.id.myproject_lv, 1).getStringExtra("id"));

        // User 2 owns no projects, so the empty layout shows and its button leads to starting a
        // project.
        loginAs(2);
        MineProjectActivity none = start(MineProjectActivity.class);
        waitFor(() -> none.findViewById(R.id.no_project_layout).getVisibility() == View.VISIBLE);
        tap(none, R.id.tostart_btn);
        assertEquals(StartProjectActivity.class.getName(), started(none).getComponent().getClassName());
    }

    @Test
    public void myInvestmentsListAndOpenTheProject() {
        loginAs(2);
        MyInvestmentActivity a = start(MyInvestmentActivity.class);
        waitFor(() -> count(a, R.id.lv) == 1);
        assertEquals("智能农场", rowText(a, R.id.lv, 0, R.id.invest_name));
        // The row puts a label before the stored amount and the unit after it.
        assertEquals("投资金额:300000元", rowText(a, R.id.lv, 0, R.id.invest_amount));
        Intent d = tapRow(a, R.id.lv, 0);
        assertEquals(ProjectDetailsActivity.class.getName(), d.getComponent().getClassName());
        assertEquals("1", d.getStringExtra("id"));
    }

    @Test
    public void tapsBeforeTheDetailsArriveOpenNothing() throws Exception {
        loginAs(4);
        // The handler blocks on the latch, so the details request stays open while the taps
        // happen.
        CountDownLatch reply = new CountDownLatch(1); // a slow server: the details are not there yet
        server.on("projectDetail", r -> {
            reply.await();
            // Once released, the handler answers not found, so the screen never gets details.
            return StubServer.notFound();
        });
        ProjectDetailsActivity a = start(ProjectDetailsActivity.class, new Intent(app, ProjectDetailsActivity.class).putExtra("id", "1"));
        try {
            for (int id : new int[] {R.id.collection_layout, R.id.right_btn, R.id.join_talk, R.id.want_btn, R.id.ivImage,
                    R.id.detail_buynum_tv, R.id.chakan_tv, R.id.go_comment_btn}) {
                tap(a, id);
            }
            // None of the eight taps may start a screen while the details are missing.
            assertNull(started(a));
        } finally {
            // Counting down in finally releases the blocked handler even when an assertion fails.
            reply.countDown();
        }
    }

    @Test
    public void aRoundTypedInTheOtherFieldIsReturned() {
        // The type extra's value, money, is also the key under which the typed text comes back.
        SingleTypeActivity s = start(SingleTypeActivity.class, new Intent(app, SingleTypeActivity.class).putExtra("type", "money"));
        type(s, R.id.other_et, "D轮");
        tap(s, R.id.single_btn);
        assertEquals("D轮", shadowOf(s).getResultIntent().getStringExtra("money"));
    }
}
