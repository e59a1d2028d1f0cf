/*
 * Exercises the home screen's tabs against the seeded server: the home tab's project list, ads
 * pager and entries, the project tab's paged list, the talk tab's login gate and back key, and the
 * mine tab's role icons. Helpers open a tab and drain pending work (tab), wait for a list to reach
 * a given row count (list), and read the class of the last started activity (opened) or the source
 * id of a background (drawn). The remaining tests cover a home screen destroyed while its answers
 * are held back, the web page screen's URLs and back handling, and help.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ck.model.AdModel;
import com.ck.model.UserModel;
import com.ck.utils.Configs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import stubserver.Store;
import stubserver.StubServer;

/** The home screen with its four tabs, the web page screen and help. */
public class HomeTest extends ServerCase {

    private static String opened(Activity a) {
        return started(a).getComponent().getClassName();
    }

    /**
     * Reads from a row view rather than from the activity, since adapter rows are built outside
     * the view tree.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int drawn(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Taps a tab (or entry) and lets the fragment transaction run. */
    private static void tab(Activity a, int id) {
        tap(a, id);
        waitFor(() -> true);
    }

    private static ListView list(Activity a, int id, int rows) {
        ListView lv = (ListView) a.findViewById(id);
        // Waits until the adapter exists and holds exactly rows items, so a load still in flight
        // or a page not yet appended is not taken for the result.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    @Test
    public void homeTabShowsTheServersProjectsAndAds() {
        CkHomeWithTalkActivity a = start(CkHomeWithTalkActivity.class);
        ListView lv = list(a, R.id.home_lv, 2);
        // Row 0 holds the hot project and row 1 the new one; only the new row shows
        // project_diao_iv.
        View hot = lv.getAdapter().getView(0, null, lv), fresh = lv.getAdapter().getView(1, null, lv);
        assertEquals("用物联网种出放心菜", text(hot, R.id.project_info_tv));
        assertEquals("hot", text(hot, R.id.project_state_tv));
        assertEquals(View.GONE, hot.findViewById(R.id.project_diao_iv).getVisibility());
        assertEquals("社区医疗", text(fresh, R.id.project_name_tv));
        assertEquals("new", text(fresh, R.id.project_state_tv));
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.project_diao_iv).getVisibility());
        // Clicking row 0 opens the details screen with the project id passed as a string.
        lv.performItemClick(hot, 0, 0);
        Intent detail = started(a);
        assertEquals(ProjectDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        // The image inside the row opens a screen with type investor; that start is asynchronous,
        // hence the wait.
        hot.findViewById(R.id.ivImage).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent investor = started(a);
        assertEquals("investor", investor.getStringExtra("type"));
        assertEquals("1", investor.getStringExtra("id"));

        ViewPager ads = (ViewPager) a.findViewById(R.id.ad_vp);
        assertEquals(3, ads.getAdapter().getCount());
        // Moving to page 2 without animation must move the selected dot to the third point.
        ads.setCurrentItem(2, false);
        LinearLayout dots = (LinearLayout) a.findViewById(R.id.point_layout);
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.home_point_s, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
        // Each ad view carries its AdModel as tag. The one of type 3 is clicked, and it opens the
        // web screen with its url.
        for (int i = 0; i < ads.getChildCount(); i++) {
            if (((AdModel) ads.getChildAt(i).getTag()).getType() == 3) ads.getChildAt(i).performClick();
        }
        Intent web = started(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("web", web.getStringExtra("type"));
        assertEquals("http://203.0.113.10/raise-api/files/about.html", web.getStringExtra("url"));
    }

    @Test
    public void homeTabShowsTheHotProjectsWhenNoneIsNew() {
        Store.put(server.store.byId("projects", 2), "status", 2); // the only new project is now hot
        CkHomeWithTalkActivity a = start(CkHomeWithTalkActivity.class);
        ListView lv = list(a, R.id.home_lv, 2);
        // With no new project the list falls back to hot projects and still has 2 rows.
        assertEquals("hot", text(lv.getAdapter().getView(0, null, lv), R.id.project_state_tv));
        assertEquals("hot", text(lv.getAdapter().getView(1, null, lv), R.id.project_state_tv));
    }

    @Test
    public void homeEntriesOpenTheirScreensBehindTheLoginCheck() {
        CkHomeWithTalkActivity a = start(CkHomeWithTalkActivity.class);
        // Without a login, the background check and id entries prompt and open login. Help, road
        // show and organisation entries open without a login.
        tap(a, R.id.backgroundcheck_btn);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), opened(a));
        tap(a, R.id.id_layout);
        assertEquals(LoginActivity.class.getName(), opened(a));
        tap(a, R.id.home_help_btn);
        assertEquals(HelpActivity.class.getName(), opened(a));
        tap(a, R.id.huodong_layout);
        assertEquals(RoadShowListActivity.class.getName(), opened(a));
        tap(a, R.id.findinvest_layout);
        assertEquals(OrganizationListActivity.class.getName(), opened(a));
        // This entry switches to the project tab instead of starting a screen, so tab drains the
        // fragment change.
        tab(a, R.id.wantinvest_layout);
        assertTrue(((RadioButton) a.findViewById(R.id.project_rb)).isChecked());
        assertTrue(a.findViewById(R.id.listview).isShown());
        assertFalse(a.findViewById(R.id.home_scroll).isShown());
        loginAs(3);
        // After loginAs(3) the same two entries open their own screens.
        tap(a, R.id.backgroundcheck_btn);
        assertEquals(InquireListActivity.class.getName(), opened(a));
        tap(a, R.id.id_layout);
        assertEquals(MyIdentityActivity.class.getName(), opened(a));
    }

    @Test
    public void talkTabNeedsALoginAndBackTwiceCloses() {
        CkHomeWithTalkActivity a = start(CkHomeWithTalkActivity.class);
        tab(a, R.id.talk_rb);
        assertEquals("您还未登录.请先登录", toast());
        // Login is started for a result with request code 111; the chat test shows the home screen
        // acting on that result.
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(111, login.requestCode);
        assertTrue(((RadioButton) a.findViewById(R.id.home_rb)).isChecked());
        assertFalse(((RadioButton) a.findViewById(R.id.talk_rb)).isChecked());
        assertTrue(a.findViewById(R.id.home_scroll).isShown());
        loginAs(1);
        tab(a, R.id.talk_rb);
        // With a login the tab opens and shows its empty-list text.
        assertTrue(a.findViewById(R.id.talk_empty_tv).isShown());
        assertFalse(a.findViewById(R.id.home_scroll).isShown());

        // The first back key only warns; a second one straight after finishes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再次点击返回键退出应用!", toast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }

    @Test
    public void projectTabListsPublishedProjectsAndLoadsMoreAtTheBottom() throws Exception {
        // Twelve copies of project 1, each with a new name, a later ctime and a status cycling 0,
        // 1, 2, give more rows than one page holds.
        for (int i = 0; i < 12; i++) {
            // Copied through its JSON text, so the record in the store is not changed.
            JSONObject p = new JSONObject(server.store.byId("projects", 1).toString());
            // The copy drops the id so it does not carry project 1's id.
            p.remove("id");
            p.put("name", "项目" + i).put("ctime", 1710000000 + i).put("status", i % 3);
            server.store.add("projects", p);
        }
        CkHomeWithTalkActivity a = start(CkHomeWithTalkActivity.class);
        tab(a, R.id.project_rb);
        // The first page has 10 rows, newest ctime first, so row 0 is 项目11.
        ListView lv = list(a, R.id.listview, 10);
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("项目11", text(first, R.id.project_name_tv));
        assertEquals("用物联网种出放心菜", text(first, R.id.project_title_tv));
        lv.setSelection(9);
        waitFor(() -> lv.getLastVisiblePosition() == 9);
        // The list's scroll listener is taken from its private field and told the scroll went idle
        // with row 9 showing, the event that loads the next page.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(lv, "mOnScrollListener");
        scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list(a, R.id.listview, 14); // the 12 added and the 2 published of the seed; not the unpublished one
        // Project 1 of the seed is the oldest, so it sits last at row 13, and clicking it opens id
        // 1.
        assertEquals("智能农场", text(lv.getAdapter().getView(13, null, lv), R.id.project_name_tv));
        lv.performItemClick(lv.getAdapter().getView(13, null, lv), 13, 13);
        assertEquals("1", started(a).getStringExtra("id"));
    }

    @Test
    public void mineTabShowsLoginButtonsOrTheUserWithItsRoles() {
        CkHomeWithTalkActivity a = start(CkHomeWithTalkActivity.class);
        tab(a, R.id.mine_rb);
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_login_layout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.logined_layout).getVisibility());
        // Without a login the mine entries open login.
        tap(a, R.id.mine_project_layout);
        assertEquals(LoginActivity.class.getName(), opened(a));
        tap(a, R.id.regist_btn);
        assertEquals(RegisteredActivity.class.getName(), opened(a));

        loginAs(2);
        // A new home screen is started after loginAs(2) and its mine tab loads the user.
        a = start(CkHomeWithTalkActivity.class);
        tab(a, R.id.mine_rb);
        // b is an effectively final copy of a for the lambdas, since a is reassigned.
        CkHomeWithTalkActivity b = a;
        waitFor(() -> "李四".equals(text(b, R.id.username_tv)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.logined_layout).getVisibility());
        assertEquals(R.drawable.yellow_icon, drawn(a, R.id.tou_iv));
        assertEquals(R.drawable.gray_icon, drawn(a, R.id.chuang_iv));
        assertEquals(R.drawable.gray_icon, drawn(a, R.id.inquire_btn));
        user(2).remove("inquirer"); // a stored user without the key: the answer still tells it (false)
        Store.put(user(2), "creator", true);
        // Leaving and reopening the tab fetches the user again, so the new creator flag turns
        // chuang_iv violet.
        tab(a, R.id.home_rb);
        tab(a, R.id.mine_rb);
        waitFor(() -> drawn(b, R.id.chuang_iv) == R.drawable.violet_icon);
        assertEquals(R.drawable.gray_icon, drawn(a, R.id.inquire_btn));
        tap(a, R.id.mine_investment_layout);
        assertEquals(MyInvestmentActivity.class.getName(), opened(a));
        tap(a, R.id.setting_layout);
        assertEquals(SettingActivity.class.getName(), opened(a));
    }

    @Test
    public void homeClosedBeforeItsAnswersArriveKeepsTheUser() throws Exception {
        loginAs(2);
        // The latch holds the homeAll and getUserInfo answers back until the screen is destroyed.
        CountDownLatch held = new CountDownLatch(1);
        // The registered handlers are read from the server's private field, so each can be wrapped
        // and still answer normally.
        java.util.Map<String, StubServer.Endpoint> endpoints = ReflectionHelpers.getField(server, "endpoints");
        for (String name : new String[] {"homeAll", "getUserInfo"}) {
            StubServer.Endpoint answer = endpoints.get(name);
            // The wrapper blocks the server thread on the latch, then delegates to the saved
            // handler.
            server.on(name, req -> {
                held.await();
                return answer.handle(req);
            });
        }
        ActivityController<CkHomeWithTalkActivity> c = Robolectric.buildActivity(CkHomeWithTalkActivity.class).setup();
        tab(c.get(), R.id.mine_rb);
        // Taken before any answer; the wait below ends once Configs holds a different model
        // instance.
        UserModel before = Configs.getUserModel();
        c.pause().stop().destroy(); // the screen closes while the projects, ads and user are on their way
        held.countDown();
        waitFor(() -> Configs.getUserModel() != before);
        // Lets the held projects answer land as well, so a late write that blanked the user would
        // be caught.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals("李四", Configs.getUserModel().getName());
    }

    @Test
    public void webViewLoadsThePageOfItsTypeAndBackGoesBackInItFirst() {
        loginAs(1);
        Intent i = new Intent(app, WebViewActivity.class).putExtra("id", "1").putExtra("type", "project");
        WebViewActivity w = start(WebViewActivity.class, i);
        WebView web = (WebView) w.findViewById(R.id.web);
        // Type project builds the details URL from the id and the login token; type investor below
        // builds one with only the id.
        String page = "http://203.0.113.10/raise-api/projectDetailUrl?id=1&token=token-1";
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals("项目详情", text(w, R.id.center_tv));
        shadowOf(web).pushEntryToHistory(page); // the page, then a link followed in it
        shadowOf(web).pushEntryToHistory("http://203.0.113.10/raise-api/files/about.html");
        // With history behind it, the left button goes back inside the page instead of closing. At
        // the first page the back key then closes the screen.
        tap(w, R.id.left_btn);
        assertFalse(w.isFinishing());
        assertEquals(page, web.getUrl());
        w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(w.isFinishing());

        i = new Intent(app, WebViewActivity.class).putExtra("id", "2").putExtra("type", "investor");
        w = start(WebViewActivity.class, i);
        assertEquals("个人资料", text(w, R.id.center_tv));
        assertEquals("http://203.0.113.10/raise-api/invertor?id=2", shadowOf((WebView) w.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void helpShowsTheHelpText() {
        HelpActivity h = start(HelpActivity.class);
        assertEquals("帮助", text(h, R.id.center_tv));
        ArrayList<View> shown = new ArrayList<>();
        // Finds the help text by its content anywhere in the window, then checks that it is
        // actually shown.
        h.getWindow().getDecorView().findViewsWithText(shown, "创点客是连接创业者与投资人的平台", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.get(0).isShown());
        tap(h, R.id.left_btn);
        assertTrue(h.isFinishing());
    }
}
