/*
 * Drives the welcome screen and the guide through the stub server and checks where each one leads.
 * The welcome tests set the server's version record and then follow the screen to its next
 * activity, an update dialog or a download. For the city tree they then read the local area table.
 * The guide tests turn, settle or swipe the pager and then check the dots, the opened home screen
 * and the stored first-user flag. The start, wait and tap helpers come from ServerCase.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ck.db.DBEngine;
import com.ck.db.DBhelper;
import com.ck.model.ProvinceModel;
import com.ck.utils.Configs;
import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stubserver.Store;

/** WelcomeActivity (version check, city tree, next screen) and the guide. */
public class StartTest extends ServerCase {

    /**
     * Runs before each test, so the first-run test sees only the city tree that the welcome screen
     * itself stores.
     */
    @Before
    public void emptyAreaTable() {
        // Creates the app's storage folder before any test uses it; the forced-update test later
        // reads the downloaded package from it.
        new File(Configs.ckPath).mkdirs();
        DBEngine.db.execSQL("delete from area");
    }

    /**
     * Edits the stub server's version record in place, so the next version check the app makes
     * reads these values.
     */
    private void setVersion(String latest, String minimum) {
        JSONObject v = server.store.get("version");
        Store.put(v, "latest", latest);
        Store.put(v, "minimum", minimum);
    }

    /** The screen Welcome opens (waits out InitDataTask), checking that it is opened only once. */
    private static String nextScreen(WelcomeActivity a) {
        // Waits for the first started activity, then waits for the activity to finish; the later
        // null check proves no second screen was opened.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        String next = started(a).getComponent().getClassName();
        waitFor(() -> a.isFinishing());
        assertNull(started(a));
        return next;
    }

    @Test
    public void firstRunStoresTheCityTreeAndOpensTheGuideOnce() {
        setVersion("1.0", "1.0");
        WelcomeActivity a = start(WelcomeActivity.class);
        assertEquals(GuideActivity.class.getName(), nextScreen(a));
        List<ProvinceModel> provinces = new DBhelper().getProvinceList();
        // These expected counts and names are the city tree the stub server serves; the province
        // with id 2 has two cities, and that city name maps to area id 202.
        assertEquals(3, provinces.size());
        assertEquals("广东", provinces.get(1).name);
        assertEquals(2, new DBhelper().getCityList(2).size());
        assertEquals(202, new DBhelper().getArea("深圳"));
    }

    @Test
    public void laterRunsGoStraightHomeAndLogIntoChat() {
        setVersion("1.0", "1.0");
        // Marks the guide as already seen, and the stored login for user 5 makes the welcome
        // screen skip the guide.
        Configs.setFirstUser(app);
        loginAs(5);
        assertEquals(CkHomeWithTalkActivity.class.getName(), nextScreen(start(WelcomeActivity.class)));
        assertEquals("5", EMChatManager.getInstance().getCurrentUser()); // the stored login's chat account
    }

    @Test
    public void guideDotsFollowThePageAndOverOpensHome() {
        GuideActivity g = start(GuideActivity.class);
        ViewPager vp = (ViewPager) g.findViewById(R.id.vPager);
        LinearLayout dots = (LinearLayout) g.findViewById(R.id.point_layout);
        assertEquals(3, vp.getAdapter().getCount());
        vp.setCurrentItem(1);
        assertEquals(3, dots.getChildCount());
        // Only the dot of the current page, here position 1, uses the selected drawable; the
        // others keep the plain one.
        assertEquals(R.drawable.home_point_s, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.home_point, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertFalse(g.isFinishing());
        tap(g, R.id.over_btn);
        assertEquals(CkHomeWithTalkActivity.class.getName(), started(g).getComponent().getClassName());
        assertEquals(1, Configs.getFirstUser(app));
        assertTrue(g.isFinishing());
    }

    @Test
    public void settlingOnTheLastGuidePageOpensHome() {
        GuideActivity g = start(GuideActivity.class);
        ((ViewPager) g.findViewById(R.id.vPager)).setCurrentItem(2, false);
        // Jumping straight to the last page without animation is enough to make the guide finish.
        waitFor(g::isFinishing);
        assertEquals(CkHomeWithTalkActivity.class.getName(), started(g).getComponent().getClassName());
        assertEquals(1, Configs.getFirstUser(app));
    }

    @Test
    public void swipingOnPastTheLastGuidePageOpensHomeOnce() {
        GuideActivity g = start(GuideActivity.class);
        ViewPager vp = (ViewPager) g.findViewById(R.id.vPager);
        vp.setCurrentItem(2, false);
        waitFor(g::isFinishing);
        // The guide has already moved on to home; this swipe from x 250 to 50 pushes past the last
        // page to check that it does not start home again.
        long t = SystemClock.uptimeMillis();
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 100, 0));
        for (int x = 200; x >= 50; x -= 50) vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, 100, 0));
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 100, 0));
        assertEquals(CkHomeWithTalkActivity.class.getName(), started(g).getComponent().getClassName());
        // A second read finding nothing proves that only one home screen was started.
        assertNull(started(g));
    }

    @Test
    public void optionalUpdateCanBeDeclined() {
        WelcomeActivity a = start(WelcomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("创点客更新新版本啦~", ((TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        // In this dialog the positive button declines the update, so the flow goes on to the
        // guide.
        d.findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals(GuideActivity.class.getName(), nextScreen(a));
    }

    @Test
    public void aFailedUpdateDownloadGoesOnToTheNextScreen() {
        // Points the update at a package the test expects the download to fail on.
        Store.put(server.store.get("version"), "url", "http://203.0.113.10/raise-api/files/missing.apk");
        WelcomeActivity a = start(WelcomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_btn).performClick();
        // After the download starts, the latest dialog is the progress dialog, which must be
        // closed once the download fails.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals(GuideActivity.class.getName(), nextScreen(a));
        assertEquals("下载失败", toast());
        assertFalse(progress.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeClosedAndDownloadsTheServersPackage() throws Exception {
        // A minimum above the installed version makes the update forced.
        setVersion("1.2", "1.1");
        WelcomeActivity a = start(WelcomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Without the decline button and with back ignored, the forced dialog can only be left by
        // downloading.
        assertEquals(View.GONE, d.findViewById(R.id.dialog_positive_btn).getVisibility());
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isShowing());
        d.findViewById(R.id.dialog_negative_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog also hides its cancel button in forced mode.
        assertEquals(View.GONE, progress.findViewById(R.id.cancelBtn_4).getVisibility());
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent install = started(a);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        File apk = new File(Configs.ckPath, "temp");
        // The install intent views the temp file the package was downloaded into.
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        byte[] served = server.store.file("ck-1.1.apk");
        assertEquals(served.length, apk.length());
        // File size and final progress both equal the served package's length, so progress counts
        // bytes.
        assertEquals(served.length, ((ProgressBar) progress.findViewById(R.id.upload_progress)).getProgress());
        // The welcome screen stays open while the installer runs.
        assertFalse(a.isFinishing());
    }
}
