/*
 * Tests StartProjectActivity in two modes: creator certification and project creation, plus a
 * launch that only certifies. Certification covers the avatar, ID photos and identity fields;
 * creation covers the field, stage and round pickers and the description limit. Each picker screen
 * is started by hand from the intent the activity sent for a result and driven there. deliver then
 * hands its result back, since Robolectric does not route it. pickPhoto answers the chooser dialog
 * and the gallery with a PNG from the stub server's files, and saved and get compare the locally
 * saved copy with the bytes the server serves at the uploaded URL.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ck.utils.Configs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Creator certification and creating a project (StartProjectActivity and its pickers). */
public class StartProjectTest extends ServerCase {

    /** Taps the view, picks 从相册选择 and answers the gallery with a real PNG. */
    private void pickPhoto(Activity a, int id) throws Exception {
        // The tap opens an item dialog, and item 1 is the album choice.
        tap(a, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The gallery request is taken from the started-for-result queue, so the dialog must have
        // started it.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        byte[] png = server.store.file("avatar2.png");
        // Written to a temp file so the result can carry a file URI the activity reads back.
        File f = File.createTempFile("pick", ".png");
        Files.write(f.toPath(), png);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** The picture the app saved for the view (its tag names it under Configs.ckUploadPath). */
    private static byte[] saved(Activity a, int id) throws Exception {
        // The tag is appended directly to ckUploadPath, so that path has to end in a separator.
        return Files.readAllBytes(new File(Configs.ckUploadPath + a.findViewById(id).getTag()).toPath());
    }

    /** Answers the activity that a started for a result with what the picker b set, as Android would. */
    private static void deliver(Activity a, Intent request, Activity b) {
        ShadowActivity sb = shadowOf(b);
        // b must have finished, so its result code and intent are final before they are handed
        // over.
        assertTrue(b.isFinishing());
        shadowOf(a).receiveResult(request, sb.getResultCode(), sb.getResultIntent());
    }

    private static Intent nextForResult(Activity a) {
        // Consumes the next for-result start; a second call returns the one after it.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /**
     * Reads the whole body at url; a failed fetch throws.
     */
    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void aNewUserIsCertifiedWithAvatarAndIdPhotosThenStepsOnAndBack() throws Exception {
        loginAs(4);
        StartProjectActivity a = start(StartProjectActivity.class);
        // User 4 is not a creator, so creation is refused with a toast and the certification step
        // opens with the user's name and phone prefilled.
        assertEquals("您还未进行创客认证,请认证后再发起项目", toast());
        assertEquals("创客认证", text(a, R.id.center_tv));
        assertEquals("赵六", text(a, R.id.username_et));
        assertEquals("13800000004", text(a, R.id.phonenum_et));

        // avatar: picked, uploaded, served back, set as the user's avatar
        pickPhoto(a, R.id.head_iv);
        waitForToast("更换头像成功");
        String avatar = user(4).optString("avatar");
        assertTrue(avatar.startsWith("http://203.0.113.10/raise-api/files/"));
        // The server serves exactly the bytes saved locally, so the upload kept the picture
        // unchanged.
        assertArrayEquals(saved(a, R.id.head_iv), get(avatar));

        // ID photos
        tap(a, R.id.postmsg_layout);
        Intent toId = nextForResult(a);
        IdentityInfoActivity id = start(IdentityInfoActivity.class, toId);
        pickPhoto(id, R.id.image1_btn);
        // Waits by reflection until the private urls field is non-empty, meaning the upload
        // answered.
        waitFor(() -> ReflectionHelpers.getField(id, "urls").toString().length() > 0);
        tap(id, R.id.commit_btn);
        // The identity screen closes with result code 777 and the URLs under idurls.
        assertEquals(777, shadowOf(id).getResultCode());
        String idurl = shadowOf(id).getResultIntent().getStringExtra("idurls");
        // One photo gives one URL, with no comma joining several.
        assertFalse(idurl.contains(","));
        // Both picks used the same seed PNG, hence the equal bytes.
        assertArrayEquals(saved(a, R.id.head_iv), get(idurl)); // the same picture as the avatar's
        deliver(a, toId, id);
        assertEquals("已上传", text(a, R.id.post_tv));

        type(a, R.id.idcard_et, "440101199001011234");
        type(a, R.id.email_et, "zhaoliu@example.com");
        tap(a, R.id.commit_btn);
        waitForToast("认证成功");
        // After success the same screen switches to project creation.
        waitFor(() -> "创建项目".equals(text(a, R.id.center_tv)));
        assertTrue(user(4).optBoolean("creator"));
        JSONObject c = server.store.list("certifications").getJSONObject(0);
        assertEquals(4, c.optInt("uid"));
        assertEquals("赵六", c.optString("name"));
        assertEquals("440101199001011234", c.optString("idcard"));
        assertEquals("13800000004", c.optString("mobile"));
        assertEquals("zhaoliu@example.com", c.optString("mail"));
        assertEquals(idurl, c.optString("idPhotos"));

        // back steps back, then closes
        tap(a, R.id.left_btn);
        // A condition that is already true just idles the main looper once, letting posted work
        // run.
        waitFor(() -> true);
        assertEquals("创客认证", text(a, R.id.center_tv));
        assertFalse(a.isFinishing());
        // The first back returned to certification, and this second one closes the screen.
        tap(a, R.id.left_btn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aCreatorCreatesAProjectWithFieldStageAndRound() throws Exception {
        loginAs(1);
        StartProjectActivity a = start(StartProjectActivity.class);
        assertEquals("创建项目", text(a, R.id.center_tv));
        // Creation mode has no commit_btn.
        assertNull(a.findViewById(R.id.commit_btn));
        type(a, R.id.companyname_et, "绿野科技");
        type(a, R.id.projectname_et, "阳台菜园");
        type(a, R.id.moneylead_et, "李四");
        // next_btn checks the fields in order: field, then stage, then round, then description,
        // each with its own toast.
        tap(a, R.id.next_btn);
        assertEquals("请选择项目所属领域", toast());

        tap(a, R.id.field_layout);
        Intent req = nextForResult(a);
        ChooseFieldActivity f = start(ChooseFieldActivity.class, req);
        GridView gv = f.findViewById(R.id.tab_gv);
        // Item 3 is clicked twice, which deselects it, leaving items 0 and 2 joined by a comma.
        for (int i : new int[] {0, 2, 3, 3}) gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
        tap(f, R.id.done_btn);
        deliver(a, req, f);
        assertEquals("移动互联网,电子商务", text(a, R.id.field_tv));
        tap(a, R.id.next_btn);
        assertEquals("请选择项目推进阶段", toast());

        tap(a, R.id.project_state_layout);
        req = nextForResult(a);
        SingleTypeActivity s = start(SingleTypeActivity.class, req);
        assertEquals("项目阶段", text(s, R.id.center_tv));
        ((RadioGroup) s.findViewById(R.id.radiogroup)).getChildAt(1).performClick();
        tap(s, R.id.single_btn);
        deliver(a, req, s);
        assertEquals("研发中", text(a, R.id.project_status_tv));
        tap(a, R.id.next_btn);
        assertEquals("请选择项目的融资阶段", toast());

        tap(a, R.id.money_state_layout);
        req = nextForResult(a);
        s = start(SingleTypeActivity.class, req);
        assertEquals("融资阶段", text(s, R.id.center_tv));
        ((RadioGroup) s.findViewById(R.id.radiogroup)).getChildAt(3).performClick();
        tap(s, R.id.single_btn);
        deliver(a, req, s);
        assertEquals("A轮", text(a, R.id.money_status_tv));
        tap(a, R.id.next_btn);
        assertEquals("您还没有填写项目简介", toast());
        // Nothing is sent until every check passes; the three seeded projects remain.
        assertEquals(3, server.store.list("projects").length());

        EditText intro = a.findViewById(R.id.introduction_et);
        // Appended through the Editable so the text watchers run as they would for typing.
        intro.getText().append("阳台上种菜的智能花盆"); // as the keyboard types into the field
        assertEquals("10/25", text(a, R.id.textnum_tv));
        // 10 plus 16 is 26 characters against a limit of 25, so only the first 25 are kept.
        intro.getText().append("一二三四五六七八九十一二三四五六"); // 26 characters: the last is dropped
        String description = "阳台上种菜的智能花盆一二三四五六七八九十一二三四五";
        assertEquals(description, intro.getText().toString());
        assertEquals("25/25", text(a, R.id.textnum_tv));
        tap(a, R.id.next_btn);
        waitFor(a::isFinishing);
        assertEquals("项目创建成功,进入审核阶段", toast());
        // Index 3 is the new project, after the three seeded.
        JSONObject p = server.store.list("projects").getJSONObject(3);
        assertEquals(1, p.optInt("uid"));
        assertEquals("阳台菜园", p.optString("name"));
        assertEquals("绿野科技", p.optString("company"));
        assertEquals(description, p.optString("description"));
        assertEquals("李四", p.getJSONObject("leader").optString("name"));
        assertEquals(1, p.optInt("phase"));
        assertEquals(3, p.optInt("financing"));
        assertEquals("电子商务", p.getJSONArray("tags").getJSONObject(1).optString("tag"));

        // it shows in my projects, and its details
        MineProjectActivity m = start(MineProjectActivity.class);
        ListView lv = m.findViewById(R.id.myproject_lv);
        // User 1 lists three projects, and the new one is at position 2.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        ProjectDetailsActivity d = start(ProjectDetailsActivity.class, started(m));
        waitFor(() -> "阳台菜园".equals(text(d, R.id.name_tv)));
        assertEquals("李四", text(d, R.id.project_leadername_tv));
    }

    @Test
    public void certificationOnlyStepRefusesBlankFieldsAndStaysAfterSuccess() {
        loginAs(1);
        // iscreate false opens certification alone, even though user 1 is already a creator.
        Intent i = new Intent(app, StartProjectActivity.class).putExtra("iscreate", false);
        StartProjectActivity a = start(StartProjectActivity.class, i);
        assertEquals("创客认证", text(a, R.id.center_tv));
        assertEquals("张三", text(a, R.id.username_et));
        tap(a, R.id.commit_btn);
        // The name is prefilled but the ID number is blank, so nothing is stored.
        waitForToast("请填写姓名和身份证号");
        assertEquals(0, server.store.list("certifications").length());

        type(a, R.id.idcard_et, "440101198801011234");
        tap(a, R.id.commit_btn);
        waitForToast("认证成功");
        assertEquals(1, server.store.list("certifications").length());
        // In this mode a successful certification keeps the screen on the certification step and
        // open.
        assertEquals("创客认证", text(a, R.id.center_tv));
        assertFalse(a.isFinishing());
    }
}
