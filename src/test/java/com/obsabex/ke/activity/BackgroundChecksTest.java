/*
 * Robolectric tests for the inquiry list and its my-checks tab, the report form, the inquirer
 * certification steps and the my-identity screen. They run against the stub server's stored users,
 * projects, inquiries and cities. Helpers read text from any view, press buttons on the latest
 * dialog, wait for a list to reach a row count, and feed a camera picture into a certification
 * photo slot. Photo uploads are confirmed by reading a step's private urls buffer through
 * reflection. Some tests change the server mid-flow: they add an inquiry meanwhile, hold an
 * endpoint on a latch, or expire a token.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ck.db.DBhelper;
import com.ck.model.ProvinceModel;
import com.ck.utils.Configs;
import com.ck.utils.Json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/** The inquiry lists, the report, the inquirer certification and my identity. */
public class BackgroundChecksTest extends ServerCase {

    /**
     * Takes any View rather than an Activity, so it also reads rows built by getView and the
     * dialog's decor view.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Taps a button of the CustomDialog on screen and returns the dialog's message. */
    static String dialog(int button) {
        // Waits until the latest dialog is showing, then reads dialog_message before clicking,
        // because the click may dismiss it. A button of 0 only reads the message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = text(d.getWindow().getDecorView(), R.id.dialog_message);
        if (button != 0) d.findViewById(button).performClick();
        return msg;
    }

    static ListView rows(Activity a, int id, int count) {
        // Waits for the view, its adapter and the row count together, because the adapter appears
        // only once an answer arrives. The count must match exactly, so a list with more rows
        // never satisfies the wait.
        waitFor(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter() != null
                && ((ListView) a.findViewById(id)).getAdapter().getCount() == count);
        return a.findViewById(id);
    }

    @Test
    public void anInquirerTakesAnOpenProject() {
        loginAs(3); // 王五 checks 社区医疗 already; 校园二手 is unpublished
        InquireListActivity a = start(InquireListActivity.class);
        ListView lv = rows(a, R.id.inquire_lv, 1);
        waitFor(() -> a.getUserModel() != null); // fetched (110): opened without a user model
        // getView builds a fresh row from the adapter; clicking its buttons runs whatever
        // listeners the adapter set, even though the row is not on screen.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("智能农场", text(row, R.id.projectname_tv));
        assertEquals("200万元", text(row, R.id.count_tv));
        lv.performItemClick(row, 0, 0);
        Intent details = started(a);
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The project id is passed to the details screen as a String extra, "1".
        assertEquals("1", details.getStringExtra("id"));

        row.findViewById(R.id.apply_btn).performClick();
        assertTrue(dialog(R.id.dialog_negative_btn).startsWith("您正在申请的\"智能农场\"项目的背调")); // 确定
        // The server records the inquiry under uid 3, the logged-in user. The open list then drops
        // to 0 rows and a success dialog shows.
        waitFor(() -> server.store.find("inquiries", "projectId", 1) != null);
        assertEquals(3, server.store.find("inquiries", "projectId", 1).optInt("uid"));
        rows(a, R.id.inquire_lv, 0);
        assertTrue(dialog(0).startsWith("恭喜您申请成功"));
    }

    @Test
    public void aProjectTakenMeanwhileIsRefused() {
        loginAs(3);
        InquireListActivity a = start(InquireListActivity.class);
        ListView lv = rows(a, R.id.inquire_lv, 1);
        waitFor(() -> a.getUserModel() != null);
        // User 5's inquiry is added after the list has loaded, so the screen still offers project
        // 1 and the server must refuse the take; the stored inquiry keeps uid 5.
        server.store.add("inquiries", StubServer.obj("uid", 5, "projectId", 1, "ctime", 0));
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.apply_btn).performClick();
        dialog(R.id.dialog_negative_btn);
        waitForToast("该项目已有人在背调");
        assertEquals(5, server.store.find("inquiries", "projectId", 1).optInt("uid"));
    }

    @Test
    public void someoneWhoIsNoInquirerIsOfferedTheCertification() {
        loginAs(4);
        Intent i = new Intent(app, InquireListActivity.class).putExtra("user", Configs.getUserModel()); // as the Mine tab
        InquireListActivity a = start(InquireListActivity.class, i);
        ListView lv = rows(a, R.id.inquire_lv, 1);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.apply_btn).performClick();
        assertTrue(dialog(R.id.dialog_negative_btn).startsWith("您还不具备背景调查人的资格")); // 立即申请
        assertEquals(InquirerCheckActivity.class.getName(), started(a).getComponent().getClassName());
        // Declining adds nothing; only the one existing inquiry remains.
        assertEquals(1, server.store.list("inquiries").length());
    }

    @Test
    public void myChecksOpenTheReportAndCanBeGivenUp() {
        loginAs(3);
        InquireListActivity a = start(InquireListActivity.class);
        rows(a, R.id.inquire_lv, 1);
        // my_layout switches to the my-checks tab, whose own list is myinquire_lv.
        tap(a, R.id.my_layout);
        ListView lv = rows(a, R.id.myinquire_lv, 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("社区医疗", text(row, R.id.projectname_tv));
        row.findViewById(R.id.apply_btn).performClick(); // 提交调查报告
        // A one-slot array lets the lambda keep the started intent, since a lambda can only
        // capture effectively final locals.
        Intent[] report = new Intent[1];
        waitFor(() -> (report[0] = started(a)) != null);
        assertEquals(InquireReportActivity.class.getName(), report[0].getComponent().getClassName());
        assertEquals("2", report[0].getStringExtra("id"));

        row.findViewById(R.id.expenses_btn).performClick(); // 放弃背调
        waitForToast("已放弃此次背调");
        waitFor(() -> a.findViewById(R.id.no_project_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, server.store.list("inquiries").length());
        // Giving up deletes the inquiry and sets the project's inquireStatus to 0, which is why
        // the open list grows to 2 rows.
        assertEquals(0, server.store.byId("projects", 2).optInt("inquireStatus"));
        tap(a, R.id.tostart_btn);
        rows(a, R.id.inquire_lv, 2); // 社区医疗 is open again
    }

    @Test
    public void checksClosedBeforeAFailedAnswerArrivesKeepTheUser() throws Exception {
        loginAs(3);
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.atomic.AtomicBoolean asked = new java.util.concurrent.atomic.AtomicBoolean();
        java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        // Gets the original myInquiry handler from the server's private endpoints map. The wrapper
        // then flags that the request arrived, blocks on the latch, and delegates to that handler
        // once released.
        java.util.Map<String, StubServer.Endpoint> endpoints = org.robolectric.util.ReflectionHelpers.getField(server, "endpoints");
        StubServer.Endpoint answer = endpoints.get("myInquiry");
        server.on("myInquiry", req -> {
            asked.set(true);
            held.await();
            answered.set(true);
            return answer.handle(req);
        });
        org.robolectric.android.controller.ActivityController<InquireListActivity> c =
                org.robolectric.Robolectric.buildActivity(InquireListActivity.class).setup();
        rows(c.get(), R.id.inquire_lv, 1);
        tap(c.get(), R.id.my_layout);
        waitFor(asked::get);
        c.pause().stop().destroy(); // the screen closes while my checks are on their way
        user(3).put("token", "expired"); // and the login runs out meanwhile: the answer is a failure
        held.countDown();
        waitFor(answered::get);
        // After the held answer has returned, a pause and a passing waitFor give the handler time
        // to run. A null toast shows the failure reached the destroyed screen without producing a
        // toast.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(null, toast());
    }

    @Test
    public void theReportIsCheckedInOrderAndStoredOnTheCheck() {
        loginAs(3);
        InquireReportActivity a = start(InquireReportActivity.class,
                new Intent(app, InquireReportActivity.class).putExtra("id", "2"));
        // Required fields are checked in order (time, then address, then summary), and each tap
        // reports only the first one missing.
        tap(a, R.id.commit_btn);
        assertEquals("请填写调查时间", toast());
        tap(a, R.id.report_time_tv);
        ResumeTest.pick(2025, 6, 15);
        assertEquals("2025-06-15", text(a, R.id.report_time_tv));
        tap(a, R.id.commit_btn);
        assertEquals("请填写调查公司地址", toast());
        type(a, R.id.report_address_et, "杭州市西湖区文三路1号");
        tap(a, R.id.commit_btn);
        assertEquals("请填写背调概要", toast());
        type(a, R.id.introduction_et, "团队与场地属实");
        tap(a, R.id.commit_btn);
        waitForToast("已提交背调报告");
        JSONObject r = server.store.find("inquiries", "projectId", 2).optJSONObject("report");
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months count from 0, so 5 is June. clear() zeroes the time of day in the
        // default zone, and the server keeps seconds, hence the division by 1000.
        c.set(2025, 5, 15);
        assertEquals(c.getTimeInMillis() / 1000, r.optLong("inquiryTime"));
        assertEquals("杭州市西湖区文三路1号", r.optString("address"));
        assertEquals("团队与场地属实", r.optString("content"));
    }

    @Test
    public void theCertificationMakesTheUserAnInquirer() throws Exception {
        // The stub's city tree is parsed into ProvinceModels and saved through DBhelper before the
        // screen opens, ahead of the area pick later on.
        JSONArray tree = server.store.list("cities");
        List<ProvinceModel> areas = new ArrayList<>();
        for (int i = 0; i < tree.length(); i++) areas.add(new ProvinceModel().parseJson(new Json(tree.optJSONObject(i))));
        new DBhelper().saveArea(areas);
        loginAs(4);
        InquirerCheckActivity a = start(InquirerCheckActivity.class);
        // Opening the certification screen starts DialogActivity at once; that intent is reused to
        // start the notice and close it.
        Intent notice = started(a);
        assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
        DialogActivity d = start(DialogActivity.class, notice);
        tap(d, R.id.close_btn);
        assertTrue(d.isFinishing());

        type(a, R.id.real_name_et, "赵六");
        type(a, R.id.phonenum_et, "1380000");
        // A seven-digit phone number fails the local number check.
        tap(a, R.id.next2_btn);
        assertEquals("请输入正确的手机号", toast());
        type(a, R.id.phonenum_et, "13800000004");
        type(a, R.id.email_et, "zhaoliu@example.com");
        tap(a, R.id.next2_btn);
        waitFor(() -> a.findViewById(R.id.shenfen_et) != null);
        assertEquals("未填写", text(a, R.id.shenfen_et));

        tap(a, R.id.shenfen_et); // ID photos
        waitFor(() -> a.findViewById(R.id.image1_btn) != null);
        assertEquals("身份信息", text(a, R.id.center_tv));
        // fragments index 2 is the ID-photo step and index 4 the work-photo step; photo waits on
        // each step's urls buffer.
        photo(a, R.id.image1_btn, a.fragments.get(2));
        tap(a, R.id.id_btn);
        waitFor(() -> "已填写".equals(text(a, R.id.shenfen_et)));

        tap(a, R.id.gongzuo_et); // work info
        waitFor(() -> a.findViewById(R.id.gongzuo_upload_et) != null);
        assertEquals("未上传", text(a, R.id.gongzuo_upload_et));
        tap(a, R.id.gongzuo_upload_et);
        waitFor(() -> a.findViewById(R.id.work_image1) != null);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null); // the work photos step goes back to the work info
        waitFor(() -> a.fragments.get(4).isHidden());
        tap(a, R.id.gongzuo_upload_et);
        photo(a, R.id.work_image1, a.fragments.get(4));
        tap(a, R.id.job_upload_btn);
        waitFor(() -> "已上传".equals(text(a, R.id.gongzuo_upload_et)));
        type(a, R.id.company_name_et, "宁波调研社");
        type(a, R.id.title_et, "调查员");
        tap(a, R.id.address_et);
        ResumeTest.pick(2, 1); // 浙江 宁波
        assertEquals("浙江宁波", text(a, R.id.address_et));
        tap(a, R.id.gongzuo_btn);
        waitFor(() -> "已填写".equals(text(a, R.id.gongzuo_et)));

        assertFalse(a.findViewById(R.id.next3_btn).isClickable()); // no address yet: not committable
        type(a, R.id.dizhi_et, "宁波市海曙区中山路2号");
        tap(a, R.id.inquire_agreement_layout);
        Intent agreement = started(a);
        InquireAgreementActivity g = start(InquireAgreementActivity.class, agreement);
        assertTrue(text(g, R.id.regist_agreement_tv).startsWith("背调人服务协议"));
        tap(a, R.id.next3_btn);
        waitFor(a::isFinishing);
        assertEquals("已提交认证", toast());
        assertTrue(user(4).optBoolean("inquirer"));
        JSONObject cert = server.store.find("inquirers", "uid", 4);
        assertEquals("赵六", cert.optString("name"));
        assertEquals("13800000004", cert.optString("mobile"));
        assertEquals("宁波调研社", cert.optString("company"));
        // The picked area is stored by its id, 302 here.
        assertEquals(302, cert.optInt("jobAreaId"));
        // Both photo fields hold URLs under the stub server's files address.
        assertTrue(cert.optString("idPhotos").startsWith(StubServer.FILES_URL));
        assertTrue(cert.optString("jobPhotos").startsWith(StubServer.FILES_URL));
    }

    @Test
    public void myChecksCountTheHoursLeftOfTheir48() {
        loginAs(3);
        // Taken 1800 seconds ago, the check has 48 hours minus half an hour left, 47.5 hours,
        // which is shown whole as 47.
        int taken = (int) (System.currentTimeMillis() / 1000) - 1800; // half an hour ago
        server.store.add("inquiries", StubServer.obj("uid", 3, "projectId", 1, "ctime", taken));
        InquireListActivity a = start(InquireListActivity.class);
        tap(a, R.id.my_layout);
        // The added inquiry is the second row, in the order the server answers.
        ListView lv = rows(a, R.id.myinquire_lv, 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("智能农场", text(row, R.id.projectname_tv));
        assertEquals("距离背调结束时间还有47小时", text(row, R.id.lasttime_tv));
    }

    @Test
    public void aMobileOf199IsTakenAndEachPhotoIsSentOnce() throws Exception {
        loginAs(4);
        InquirerCheckActivity a = start(InquirerCheckActivity.class);
        type(a, R.id.real_name_et, "赵六");
        type(a, R.id.phonenum_et, "19900000004");
        type(a, R.id.email_et, "zhaoliu@example.com");
        tap(a, R.id.next2_btn);
        waitFor(() -> a.findViewById(R.id.shenfen_et) != null);
        // A number starting with 199 passes the local check and is kept on the model.
        assertEquals("19900000004", a.getInquirerModel().getMobile());

        tap(a, R.id.shenfen_et);
        waitFor(() -> a.findViewById(R.id.image1_btn) != null);
        photo(a, R.id.image1_btn, a.fragments.get(2));
        photo(a, R.id.image2_btn, a.fragments.get(2));
        // settle waits for two URLs and then a further half second, so a photo uploaded twice
        // would show up as a third URL in the count below.
        settle(a.fragments.get(2), 2);
        tap(a, R.id.id_btn);
        // Exactly two comma-separated URLs are expected: one per photo, none repeated.
        assertEquals(2, a.getInquirerModel().getIdPhotos().split(",").length);

        tap(a, R.id.gongzuo_et);
        waitFor(() -> a.findViewById(R.id.gongzuo_upload_et) != null);
        tap(a, R.id.gongzuo_upload_et);
        waitFor(() -> a.findViewById(R.id.work_image1) != null);
        photo(a, R.id.work_image1, a.fragments.get(4));
        photo(a, R.id.work_image2, a.fragments.get(4));
        settle(a.fragments.get(4), 2);
        tap(a, R.id.job_upload_btn);
        assertEquals(2, a.getInquirerModel().getJobPhotos().split(",").length);
    }

    /** Waits for the step to hold n uploaded URLs, then a moment more for any upload still under way. */
    private static void settle(Object step, int n) throws Exception {
        java.lang.reflect.Field urls = step.getClass().getDeclaredField("urls");
        urls.setAccessible(true);
        waitFor(() -> {
            try {
                // The buffer is read through toString and split on commas, so an empty buffer
                // still counts as 1; n must be at least 2 for this wait to mean anything.
                return urls.get(step).toString().split(",").length >= n;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
        Thread.sleep(500);
        waitFor(() -> true);
    }

    /** Picks a camera picture into the slot and waits for the step to hold its uploaded URL. */
    private void photo(InquirerCheckActivity a, int slot, Object step) throws Exception {
        tap(a, slot);
        // Takes item 0 of the picker dialog, then returns an 8x8 bitmap under "data" with
        // RESULT_OK to the camera intent it started.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 拍照
        Intent camera = started(a);
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, data);
        java.lang.reflect.Field urls = step.getClass().getDeclaredField("urls");
        urls.setAccessible(true);
        waitFor(() -> {
            try {
                // Here the field is cast to StringBuffer, and any content at all ends the wait.
                return ((StringBuffer) urls.get(step)).length() > 0;
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void myIdentityShowsTheRolesAndOpensTheirCertifications() {
        loginAs(3);
        MyIdentityActivity a = start(MyIdentityActivity.class); // from the home: fetched (110)
        waitFor(() -> a.findViewById(R.id.diao_layout).getVisibility() == View.VISIBLE);
        // For user 3, diao_btn is gone while ck_btn and tou_btn show.
        assertEquals(View.GONE, a.findViewById(R.id.diao_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ck_btn).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tou_btn).getVisibility());
        tap(a, R.id.ck_btn);
        Intent create = started(a);
        assertEquals(StartProjectActivity.class.getName(), create.getComponent().getClassName());
        // The default of true makes a missing iscreate extra fail this check, so false must be
        // passed explicitly.
        assertFalse(create.getBooleanExtra("iscreate", true));
        tap(a, R.id.tou_btn);
        assertEquals(InvestorsCheckActivity.class.getName(), started(a).getComponent().getClassName());

        loginAs(4); // from the Mine tab with its model
        // User 4 passes its user model in the intent, sees diao_btn, and that button opens
        // InquirerCheckActivity.
        MyIdentityActivity b = start(MyIdentityActivity.class,
                new Intent(app, MyIdentityActivity.class).putExtra("usermodel", Configs.getUserModel()));
        assertEquals(View.VISIBLE, b.findViewById(R.id.diao_btn).getVisibility());
        tap(b, R.id.diao_btn);
        assertEquals(InquirerCheckActivity.class.getName(), started(b).getComponent().getClassName());
    }
}
