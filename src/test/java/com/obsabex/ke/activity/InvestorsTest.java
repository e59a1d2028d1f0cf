/*
 * Drives the organization and investor screens under Robolectric against the stub server held by
 * ServerCase. It checks list contents, the pages a tapped row opens, and that the lists reload
 * after a pause and resume. The static helpers read adapters directly, building each row with
 * getView, so rows are checked without laying out the list. pages fills the store so a "more" list
 * needs two fetches. The certification tests walk InvestorsCheckActivity's steps in order, feeding
 * fake camera results through pickPhoto, then check what the store recorded.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;
import stubserver.StubServer;

/** Organizations and investors, their longer lists, investor certification. */
public class InvestorsTest extends ServerCase {

    /**
     * The cast is unchecked, so the id must name an AdapterView such as a grid or list, or it
     * throws.
     */
    static AdapterView<?> list(Activity a, int id) {
        return (AdapterView<?>) a.findViewById(id);
    }

    /** Taps row i of the list/grid and returns the screen it opened. */
    static Intent tapRow(Activity a, int id, int i) {
        AdapterView<?> v = list(a, id);
        // getView with a null convertView builds a fresh row, and i is passed as both the position
        // and the row id.
        v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
        return started(a);
    }

    static String rowText(Activity a, int listId, int i, int textId) {
        AdapterView<?> v = list(a, listId);
        // Builds row i again and reads one TextView inside it; the cast fails if textId is not a
        // TextView in that row layout.
        return ((TextView) v.getAdapter().getView(i, null, v).findViewById(textId)).getText().toString();
    }

    static void assertWeb(Intent i, String id, String type) {
        // The target is compared by class name, so an implicit intent with no component throws
        // here instead of failing the assertion.
        assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("id"));
        assertEquals(type, i.getStringExtra("type"));
    }

    @Test
    public void organizationsAndInvestorsOpenTheirPagesAndReloadOnReturn() {
        ActivityController<OrganizationListActivity> c = Robolectric.buildActivity(OrganizationListActivity.class).setup();
        OrganizationListActivity a = c.get();
        // Both lists load asynchronously, and the store starts with two organizations and two
        // investors, so the test waits until both counts reach 2.
        waitFor(() -> list(a, R.id.organization_gv).getCount() == 2 && list(a, R.id.leaders_lv).getCount() == 2);
        assertEquals("星火资本", rowText(a, R.id.organization_gv, 0, R.id.organization_name_tv));
        assertEquals("钱七", rowText(a, R.id.leaders_lv, 1, R.id.leader_name));
        assertEquals("青松创投投资经理", rowText(a, R.id.leaders_lv, 1, R.id.company_name));
        // The grid row and the investor row both carry id 2; only the type extra tells the two
        // pages apart.
        assertWeb(tapRow(a, R.id.organization_gv, 1), "2", "group");
        assertWeb(tapRow(a, R.id.leaders_lv, 0), "2", "investor");
        tap(a, R.id.jigou_more);
        assertEquals(MoreOrganizationActivity.class.getName(), started(a).getComponent().getClassName());
        tap(a, R.id.touzi_more);
        assertEquals(MoreInvestorsActivity.class.getName(), started(a).getComponent().getClassName());

        // back on the screen, the lists show what the server holds now
        server.store.add("organizations", StubServer.obj("uid", 0, "name", "远山基金", "logo", ""));
        // Flagging user 4 as an investor adds a third investor, who appears at row 1, as the tap
        // below expects id 4 there.
        Store.put(user(4), "investor", true);
        // Pausing and resuming the controller mimics coming back to the screen; the lists must be
        // fetched again on resume, or the counts stay at 2 and the wait below times out.
        c.pause().resume();
        waitFor(() -> list(a, R.id.organization_gv).getCount() == 3 && list(a, R.id.leaders_lv).getCount() == 3);
        assertEquals("远山基金", rowText(a, R.id.organization_gv, 2, R.id.organization_name_tv));
        assertWeb(tapRow(a, R.id.leaders_lv, 1), "4", "investor");
    }

    /** Fills the list to 12 entries, then checks the first page, the next page at the bottom, and a row's page. */
    private void pages(Class<? extends Activity> c, String type, String lastId) {
        Activity a = start(c);
        ListView lv = (ListView) a.findViewById(R.id.more_lv);
        // The first page holds 10 rows, so 12 stored entries split into pages of 10 and 2.
        waitFor(() -> lv.getCount() == 10);
        // Selecting the last row of the first page reaches the bottom, which must request the next
        // page and grow the list to 12.
        lv.setSelection(9);
        waitFor(() -> lv.getCount() == 12);
        lv.setSelection(11);
        // The wait takes an already true condition, so the count checked after it is read once the
        // bottom has been reached a second time.
        waitFor(() -> true);
        assertEquals(12, lv.getCount()); // the short page was the last
        // Row 11 is the last entry the caller stored, and the caller passes its id as lastId.
        assertWeb(tapRow(a, R.id.more_lv, 11), lastId, type);
    }

    @Test
    public void moreOrganizationsLoadPageByPage() {
        // Ten organizations join the two already stored, making 12, and the last one is expected
        // to get id 12.
        for (int i = 3; i <= 12; i++) server.store.add("organizations", StubServer.obj("uid", 0, "name", "机构" + i, "logo", ""));
        pages(MoreOrganizationActivity.class, "group", "12");
    }

    @Test
    public void moreInvestorsLoadPageByPage() {
        // The new users take ids 6 to 15 after the existing users; with the two investors already
        // listed, the list reaches 12 entries.
        for (int i = 6; i <= 15; i++) {
            server.store.add("users", StubServer.obj("name", "投资人" + i, "avatar", "", "title", "合伙人", "investor", true,
                    "creator", false, "inquirer", false));
        }
        pages(MoreInvestorsActivity.class, "investor", "15");
    }

    private static void pickPhoto(Activity a, int layoutId) {
        tap(a, layoutId);
        // Item 0 is the camera choice, so the activity then waits for a camera result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 拍照
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // An 8x8 bitmap in the "data" extra is the shape of a camera thumbnail result, and
        // receiveResult feeds it to the activity's result handler.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, data);
    }

    private static void tapCell(Activity a, int gridId, int i) {
        // The grid belongs to a step shown later, so the wait covers the step switch before the
        // view is looked up.
        waitFor(() -> a.findViewById(gridId) != null);
        AdapterView<?> v = list(a, gridId);
        v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
    }

    private static void next(Activity a, int buttonId) {
        tap(a, buttonId);
        // The wait runs after the step button, before any view of the next step is used.
        waitFor(() -> true);
    }

    @Test
    public void certificationGoesThroughFourStepsAndMakesTheUserAnInvestor() {
        loginAs(4);
        InvestorsCheckActivity a = start(InvestorsCheckActivity.class);
        // Submitting before any photo is chosen must be refused with the incomplete-info toast.
        tap(a, R.id.commit_btn);
        assertEquals("您的个人信息还未填写完整", toast());

        String oldAvatar = user(4).optString("avatar");
        pickPhoto(a, R.id.head_layout);
        waitFor(() -> !user(4).optString("avatar").equals(oldAvatar)); // the head is also the new avatar
        pickPhoto(a, R.id.id1_layout);
        // getPhotos is read straight from the activity: it is non-empty after the ID photo and
        // holds two comma-joined entries after the card.
        waitFor(() -> !a.getPhotos().isEmpty());
        tap(a, R.id.commit_btn);
        assertEquals("您的个人信息还未填写完整", toast()); // still no card
        pickPhoto(a, R.id.card_layout);
        waitFor(() -> a.getPhotos().contains(","));
        next(a, R.id.commit_btn);

        tap(a, R.id.jingyan_layout);
        next(a, R.id.id_commit);
        tapCell(a, R.id.round_gv, 1); // 天使轮
        tapCell(a, R.id.round_gv, 3); // A轮
        next(a, R.id.round_commit_btn);
        // Tag cells 0 and 2 are stored in that order as a comma-joined list.
        tapCell(a, R.id.tab_gv, 0);
        tapCell(a, R.id.tab_gv, 2);
        tap(a, R.id.invest_commit_btn);
        // A successful submit finishes the activity, so waiting on isFinishing covers the server
        // round trip.
        waitFor(a::isFinishing);
        assertEquals("已提交投资人认证申请", toast());

        // After submit the user is already flagged as an investor, and the first investorChecks
        // record holds the application.
        assertTrue(user(4).optBoolean("investor"));
        JSONObject r = server.store.list("investorChecks").optJSONObject(0);
        assertEquals(4, r.optInt("uid"));
        assertEquals(1, r.optInt("type"));
        // The chosen round cells, 1 and 3, are stored by their grid positions as a comma list.
        assertEquals("1,3", r.optString("financing"));
        assertEquals("移动互联网,电子商务", r.optString("tags"));
        String[] photos = r.optString("photos").split(",");
        assertEquals(2, photos.length);
        // Each photo URL must name a file the store received; removing the files base URL leaves
        // the store key, and a null file means that upload never happened.
        for (String p : photos) assertTrue(server.store.file(p.replace(StubServer.FILES_URL, "")) != null);
    }

    @Test
    public void anIncompleteApplicationIsRefusedAndTheScreenStays() {
        loginAs(4);
        InvestorsCheckActivity a = start(InvestorsCheckActivity.class);
        next(a, R.id.field_btn); // straight to the last step: no photos, no rounds
        tapCell(a, R.id.tab_gv, 0);
        tap(a, R.id.invest_commit_btn);
        waitForToast("您填写的资料不完整,请填写后重新提交");
        // A refused submit leaves the screen open and the store untouched, with no investor flag
        // and no investorChecks record.
        assertFalse(a.isFinishing());
        assertFalse(user(4).optBoolean("investor"));
        assertEquals(0, server.store.list("investorChecks").length());
    }
}
