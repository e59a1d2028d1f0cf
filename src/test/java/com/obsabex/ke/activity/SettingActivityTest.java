/*
 * Tests SettingActivity: the message toggle and its persistence in Configs, rows that open other
 * screens, the update check, and logout and login. The update check is covered for an up-to-date
 * app, a newer version, a forced version, and a failed download. Update tests edit the stub
 * server's version record before the screen starts, then follow the dialogs through ShadowDialog.
 * The app's own version is 1.0, as the about screen shows.
 */
package com.obsabex.ke.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.ck.utils.Configs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubserver.Store;

public class SettingActivityTest extends ServerCase {

    /**
     * Reads the resource id the toggle's background was created from, so its state shows as
     * R.drawable.open or R.drawable.close.
     */
    private static int drawn(SettingActivity a) {
        return shadowOf(a.findViewById(R.id.message_status).getBackground()).getCreatedFromResId();
    }

    @Test
    public void messageStatusTogglesAndIsKept() {
        SettingActivity a = start(SettingActivity.class);
        assertEquals(R.drawable.open, drawn(a));
        tap(a, R.id.message_status);
        assertEquals(R.drawable.close, drawn(a));
        assertFalse(Configs.getMessageStatus(app));
        // A fresh screen also shows close, so the choice was kept in Configs and not only in the
        // view.
        assertEquals(R.drawable.close, drawn(start(SettingActivity.class)));
        tap(a, R.id.message_status);
        assertEquals(R.drawable.open, drawn(a));
        assertTrue(Configs.getMessageStatus(app));
    }

    @Test
    public void rowsOpenTheirScreensAndAboutUsShowsTheVersion() {
        SettingActivity a = start(SettingActivity.class);
        tap(a, R.id.feedback_btn);
        assertEquals(FeedBackActivity.class.getName(), started(a).getComponent().getClassName());
        tap(a, R.id.help_btn);
        assertEquals(HelpActivity.class.getName(), started(a).getComponent().getClassName());
        tap(a, R.id.aboutus_btn);
        Intent about = started(a);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity u = start(AboutUsActivity.class, about);
        assertEquals("版本号:1.0", text(u, R.id.version_tv));
        assertEquals("关于我们", text(u, R.id.center_tv));
    }

    @Test
    public void checkUpdateWithTheLatestVersionToastsNoUpdate() {
        // latest equal to the app's 1.0 means no update: only a toast, and no dialog at all.
        Store.put(server.store.get("version"), "latest", "1.0");
        SettingActivity a = start(SettingActivity.class);
        tap(a, R.id.checkupdate);
        waitForToast("暂时没有更新");
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    /** A newer version: the dialog offers 取消 and 更新; 更新 downloads the package and opens it for install. */
    @Test
    public void newerVersionOffersTheUpdateAndDownloadsIt() throws Exception {
        SettingActivity a = start(SettingActivity.class);
        tap(a, R.id.checkupdate);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("创点客更新新版本啦~", ((android.widget.TextView) d.findViewById(R.id.dialog_message)).getText().toString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_positive_btn).getVisibility());
        // In this dialog the button in the negative slot is the one that starts the download.
        d.findViewById(R.id.dialog_negative_btn).performClick();
        assertFalse(d.isShowing());
        // The package downloads to a file named temp under Configs.ckPath.
        File apk = new File(Configs.ckPath, "temp");
        waitFor(() -> {
            // peek leaves the intent queued, so started can still read it below.
            Intent i = shadowOf(a).peekNextStartedActivity();
            return i != null && Intent.ACTION_VIEW.equals(i.getAction());
        });
        assertEquals(apk.getAbsolutePath(), started(a).getData().getPath());
        // The opened file is the downloaded one and it is not empty.
        assertTrue(apk.length() > 0);
    }

    /** Below the minimum version the update is forced: no 取消, and the progress can't be cancelled. */
    @Test
    public void versionBelowTheMinimumForcesTheUpdate() {
        JSONObject v = server.store.get("version");
        Store.put(v, "latest", "1.2");
        // A minimum of 1.1 is above the app's 1.0, so the update is forced.
        Store.put(v, "minimum", "1.1");
        SettingActivity a = start(SettingActivity.class);
        tap(a, R.id.checkupdate);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // With the positive button gone, the update is the only choice.
        assertEquals(View.GONE, d.findViewById(R.id.dialog_positive_btn).getVisibility());
        d.findViewById(R.id.dialog_negative_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The update button opens a second, progress dialog, and its cancel button is hidden.
        assertTrue(progress != d && progress.isShowing());
        assertEquals(View.GONE, progress.findViewById(R.id.cancelBtn_4).getVisibility());
    }

    /** A failed download closes the progress, even a forced one, and says so. */
    @Test
    public void aFailedDownloadClosesTheProgressAndSaysSo() {
        JSONObject v = server.store.get("version");
        Store.put(v, "latest", "1.2");
        Store.put(v, "minimum", "1.1");
        // The url names a file the server lacks, so the download fails.
        Store.put(v, "url", "http://203.0.113.10/raise-api/files/missing.apk");
        SettingActivity a = start(SettingActivity.class);
        tap(a, R.id.checkupdate);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative_btn).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        waitForToast("下载失败");
        // The progress closes on failure even though this update is forced.
        assertFalse(progress.isShowing());
    }

    @Test
    public void logoutLogsOutOrOpensLogin() {
        loginAs(1);
        SettingActivity a = start(SettingActivity.class);
        assertEquals("退出登录", text(a, R.id.logout_btn));
        tap(a, R.id.logout_btn);
        assertFalse(Configs.isLogin(app));
        // Logout clears the token to an empty string as well as the login flag.
        assertEquals("", Configs.getToken(app));
        assertEquals("登录", text(a, R.id.logout_btn));
        // Once logged out, the same button opens LoginActivity instead.
        tap(a, R.id.logout_btn);
        Intent login = started(a);
        assertNotNull(login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A result with code 111 from login turns the label back to 退出登录.
        shadowOf(a).receiveResult(login, 111, new Intent());
        assertEquals("退出登录", text(a, R.id.logout_btn));
    }
}
