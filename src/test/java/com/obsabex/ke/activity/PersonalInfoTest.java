/*
 * Covers the personal info form and its copy that starts empty. It checks fields prefilled from
 * the logged-in user, area picking, saving to the stub server's user record, and a stale token
 * keeping the form open. It also checks ID photo and avatar uploads. The @Before step parses the
 * store's city tree into ProvinceModel objects and saves them with DBhelper, so the area picker
 * has provinces and cities to offer. Each test then logs in, starts a screen and checks the store
 * after submit.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.ck.db.DBhelper;
import com.ck.model.ProvinceModel;
import com.ck.utils.Configs;
import com.ck.utils.Json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The personal info form (and its copy that starts empty). */
public class PersonalInfoTest extends ServerCase {

    /** The area table as the start fills it from cityTree (provinces 北京, 广东, 浙江). */
    @Before
    public void fillAreas() {
        JSONArray tree = server.store.list("cities");
        List<ProvinceModel> list = new ArrayList<>();
        // Each province is parsed with its cities from the store's cities list.
        for (int i = 0; i < tree.length(); i++) list.add(new ProvinceModel().parseJson(new Json(tree.optJSONObject(i))));
        new DBhelper().saveArea(list);
    }

    @Test
    public void theFormIsPrefilledAndItsChangesGoToTheUser() {
        loginAs(1);
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        assertEquals("张三", text(a, R.id.username_et));
        assertEquals("深圳大学", text(a, R.id.xuexiao_et));
        assertEquals("深圳", text(a, R.id.suozai_tv));
        type(a, R.id.username_et, "张小三");
        type(a, R.id.phonenum_et, "13900000009");
        tap(a, R.id.sexy_btn); // male -> female
        // The picker options appear asynchronously, so the wait on pwOptions comes before the area
        // picker is opened.
        waitFor(() -> a.pwOptions != null);
        tap(a, R.id.address_layout);
        ResumeTest.pick(2, 1); // 浙江 宁波
        // The label joins the province and city names with no separator.
        assertEquals("浙江宁波", text(a, R.id.suozai_tv));
        tap(a, R.id.commit_btn);
        waitFor(a::isFinishing);
        assertEquals("个人资料提交成功", toast());
        JSONObject u = user(1);
        assertEquals("张小三", u.optString("name"));
        assertEquals("13900000009", u.optString("mobile"));
        // Sex is stored as a string code: "2" after switching to female here, and "1" after
        // switching to male in the next test.
        assertEquals("2", u.optString("sex"));
        // cityId is the picked city's id, and area keeps only the city name, without the province.
        assertEquals(302, u.optInt("cityId"));
        assertEquals("宁波", u.optString("area"));
        assertEquals("深圳大学", u.optString("school"));
        // The home screen's mine tab must show the new name, so the saved change reaches what the
        // home screen loads.
        CkHomeWithTalkActivity home = start(CkHomeWithTalkActivity.class);
        tap(home, R.id.mine_rb);
        waitFor(() -> home.findViewById(R.id.username_tv) != null && "张小三".equals(text(home, R.id.username_tv)));
    }

    @Test
    public void withoutAPickTheStoredAreaIsKeptAndAnErrorKeepsTheFormOpen() {
        loginAs(3);
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        tap(a, R.id.sexy_btn); // female -> male
        tap(a, R.id.commit_btn);
        waitFor(a::isFinishing);
        // With no area picked, the stored cityId is kept, while the sex change is still saved.
        assertEquals(301, user(3).optInt("cityId"));
        assertEquals("1", user(3).optString("sex"));

        // A stale token makes the server refuse the update, so the form must show the re-login
        // toast and stay open.
        Configs.setToken(app, "stale");
        PersonalInfoActivity b = start(PersonalInfoActivity.class);
        tap(b, R.id.commit_btn);
        waitForToast("登录已失效，请重新登录");
        assertFalse(b.isFinishing());
    }

    @Test
    public void withNoUserFetchedASubmitWithoutAnAreaAsksForOne() {
        loginAs(1);
        // With the cached user model cleared, the form has no stored area, so a submit without a
        // pick asks for one.
        Configs.setUserModel(null);
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        type(a, R.id.username_et, "张三");
        tap(a, R.id.commit_btn);
        waitForToast("请选择所在地");
        assertFalse(a.isFinishing());
    }

    /** Two ID photos give two URLs: the first is not uploaded again with the second. */
    @Test
    public void eachIdPhotoIsUploadedOnce() throws Exception {
        IdentityInfoActivity a = start(IdentityInfoActivity.class);
        for (int id : new int[] { R.id.image1_btn, R.id.image2_btn }) {
            tap(a, id);
            // Item 0 of the dialog's list is the camera choice, so each button waits for a camera
            // result.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 拍照
            Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, data);
        }
        // The fixed one-second sleep gives both uploads time to finish before the result is read.
        Thread.sleep(1000);
        waitFor(() -> true);
        tap(a, R.id.commit_btn);
        // The idurls extra must hold exactly two comma-separated URLs.
        assertEquals(2, shadowOf(a).getResultIntent().getStringExtra("idurls").split(",").length);
    }

    @Test
    public void aNewAvatarIsUploadedAndChanged() {
        loginAs(4);
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        tap(a, R.id.head_iv);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 拍照
        Intent camera = started(a);
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, data);
        waitForToast("更换头像成功");
        // The avatar must differ from the seeded one, and the store must hold the file the new URL
        // names once the files base URL is removed.
        assertNotEquals("http://203.0.113.10/raise-api/files/avatar4.png", user(4).optString("avatar"));
        assertTrue(server.store.file(user(4).optString("avatar").replace("http://203.0.113.10/raise-api/files/", "")) != null);
    }

    @Test
    public void aFailedAvatarUploadIsShown() {
        loginAs(4);
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        server.stop(); // the proxy now points at a closed port
        tap(a, R.id.head_iv);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0); // 拍照
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, data);
        // The failed upload is reported with the request-failure toast.
        waitForToast("请求失败");
    }

    @Test
    public void theUpdateFormStartsEmptyAndStaysOpenAfterSubmit() {
        loginAs(2);
        PersonalInfoUpdateActivity a = start(PersonalInfoUpdateActivity.class);
        // Nothing is prefilled here, even though user 2 is logged in.
        assertEquals("", text(a, R.id.username_et));
        type(a, R.id.username_et, "李小四");
        tap(a, R.id.address_layout);
        ResumeTest.pick(1, 0); // 广东 广州
        tap(a, R.id.commit_btn);
        waitForToast("个人资料提交成功");
        // This form stays open after a successful submit, unlike PersonalInfoActivity, which
        // finishes.
        assertFalse(a.isFinishing());
        assertEquals("李小四", user(2).optString("name"));
        assertEquals(201, user(2).optInt("cityId"));
        assertEquals("广州", user(2).optString("area"));
    }
}
