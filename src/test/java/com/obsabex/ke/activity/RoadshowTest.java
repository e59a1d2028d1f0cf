/*
 * Tests the roadshow list and detail screens against the stub server. The tests cover loading the
 * list and opening a row, a failed load, signing up through RegistrationActivity, the login
 * prompt, the share chooser, the over state of a past roadshow, and taps made before the details
 * arrive. Row helpers come from InvestorsTest, and detail builds the intent that opens a roadshow
 * by string id. Several tests change the server's store before the screen starts, so the screen
 * loads the altered data.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import stubserver.StubServer;

/** The roadshow list, a roadshow's details, sign-up and sharing. */
public class RoadshowTest extends ServerCase {

    /**
     * The id travels as a string extra named id, the same form a list row sends.
     */
    Intent detail(String id) {
        return new Intent(app, RoadshowActivity.class).putExtra("id", id);
    }

    @Test
    public void theListShowsTheRoadshowsAndARowOpensItsDetails() {
        RoadShowListActivity a = start(RoadShowListActivity.class);
        AdapterView<?> lv = InvestorsTest.list(a, R.id.more_lv);
        // The seed holds two roadshows, and the second, at position 1, has id 2.
        waitFor(() -> lv.getCount() == 2);
        assertEquals("大健康专场", InvestorsTest.rowText(a, R.id.more_lv, 1, R.id.roadshow_name_tv));
        // Only non-emptiness is checked, because the time text is formatted from the stored time.
        assertFalse(InvestorsTest.rowText(a, R.id.more_lv, 1, R.id.roadshow_time_tv).isEmpty());
        Intent i = InvestorsTest.tapRow(a, R.id.more_lv, 1);
        assertEquals(RoadshowActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("2", i.getStringExtra("id"));
    }

    @Test
    public void aListThatCannotBeLoadedSaysSo() {
        // The server stops before the screen starts, so the very first request fails.
        server.stop(); // the proxy now points at a closed port
        RoadShowListActivity a = start(RoadShowListActivity.class);
        waitForToast("请求失败");
        // After the failure the list stays empty.
        assertEquals(0, InvestorsTest.list(a, R.id.more_lv).getCount());
    }

    @Test
    public void signingUpAddsTheNameToTheDetails() {
        // someone signed up already, so the grid has its adapter before this sign-up
        JSONArray joins = server.store.byId("roadshows", 1).optJSONArray("joins");
        // joins is the store's own array, so the sign-up made below can be read straight from it
        // at index 1, after the seeded join at 0.
        joins.put(StubServer.userView(user(2)));
        loginAs(4);
        ActivityController<RoadshowActivity> c = Robolectric.buildActivity(RoadshowActivity.class, detail("1")).setup();
        RoadshowActivity a = c.get();
        waitFor(() -> "农业科技专场".equals(text(a, R.id.roadshow_name_tv)));
        assertEquals("地址:北京市海淀区中关村大街1号", text(a, R.id.roadshow_adress_tv));
        assertEquals("已报名(1)", text(a, R.id.cantoushuliang_tv));
        // over_btn stays hidden for a roadshow that has not started.
        assertEquals(View.GONE, a.findViewById(R.id.over_btn).getVisibility());

        tap(a, R.id.registration_btn);
        Intent reg = started(a);
        assertEquals(RegistrationActivity.class.getName(), reg.getComponent().getClassName());
        RegistrationActivity r = start(RegistrationActivity.class, reg);
        type(r, R.id.username_et, "赵小六");
        type(r, R.id.phonenum_et, "13900000004");
        tap(r, R.id.commit_btn);
        waitFor(r::isFinishing);
        assertEquals("报名成功", toast());
        assertEquals("13900000004", joins.optJSONObject(1).optString("mobile"));

        // The pause and resume reload the details, taking the sign-up count from 1 to 2.
        c.pause().resume();
        waitFor(() -> "已报名(2)".equals(text(a, R.id.cantoushuliang_tv)));
        AdapterView<?> gv = InvestorsTest.list(a, R.id.join_gv);
        assertEquals(2, gv.getCount());
        assertEquals("赵小六", InvestorsTest.rowText(a, R.id.join_gv, 1, R.id.invertor_name_tv));
        Intent face = InvestorsTest.tapRow(a, R.id.join_gv, 1);
        // Tapping a joined person opens their page with their user id and type investor.
        assertEquals("4", face.getStringExtra("id"));
        assertEquals("investor", face.getStringExtra("type"));

        // a second sign-up is refused with the server's reason and the form stays
        RegistrationActivity again = start(RegistrationActivity.class, reg);
        type(again, R.id.username_et, "赵六");
        type(again, R.id.phonenum_et, "13900000004");
        tap(again, R.id.commit_btn);
        waitForToast("您已报名");
        // A refused sign-up keeps the form open and adds nothing, so joins still holds 2.
        assertFalse(again.isFinishing());
        assertEquals(2, joins.length());
    }

    @Test
    public void signUpAsksForALoginAndSharingOffersTheName() {
        // No loginAs call here, so the session is the logged-out one the base class sets before
        // each test.
        RoadshowActivity a = start(RoadshowActivity.class, detail("2"));
        waitFor(() -> "大健康专场".equals(text(a, R.id.roadshow_name_tv)));
        tap(a, R.id.registration_btn);
        assertEquals("请先登录", toast());
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());

        loginAs(1);
        // After the later login, sharing works at once. Its text carries a field other than the
        // title shown in roadshow_name_tv; the past-roadshow test shows that view displays the
        // title field.
        tap(a, R.id.right_btn);
        Intent share = started(a);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("秋季路演"));
    }

    @Test
    public void aRoadshowThatHasStartedShowsItIsOver() {
        // Two days ago in seconds (172800 s), the unit the store uses; endTime is 1800 s after
        // that.
        int past = (int) (System.currentTimeMillis() / 1000) - 2 * 24 * 3600;
        server.store.add("roadshows", StubServer.obj("name", "冬季路演", "title", "往期专场", "image", "", "address", "上海",
                "introduction", "已举办", "startTime", past, "endTime", past + 1800, "joins", new JSONArray()));
        // The added roadshow is fetched as id 3, after the two seeded ones.
        RoadshowActivity a = start(RoadshowActivity.class, detail("3"));
        waitFor(() -> "往期专场".equals(text(a, R.id.roadshow_name_tv)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.over_btn).getVisibility());
        // A started roadshow shows over_btn and hides roadshow_layout1.
        assertEquals(View.GONE, a.findViewById(R.id.roadshow_layout1).getVisibility());
    }

    @Test
    public void sharingOrSigningUpBeforeTheDetailsArriveOpensNothing() throws Exception {
        loginAs(1);
        // The latch blocks the server's handler, so no details arrive while the taps run.
        CountDownLatch reply = new CountDownLatch(1); // a slow server: the details are not there yet
        server.on("roadShowListDetail", r -> {
            reply.await();
            // Once released, the handler answers not-found.
            return StubServer.notFound();
        });
        RoadshowActivity a = start(RoadshowActivity.class, detail("2"));
        try {
            tap(a, R.id.right_btn);
            tap(a, R.id.registration_btn);
            // started returns null here, so neither the share tap nor the sign-up tap started
            // anything.
            assertNull(started(a));
        } finally {
            // Released in finally so the blocked server thread can end even when an assertion
            // fails.
            reply.countDown();
        }
    }
}
