/*
 * Robolectric tests that drive the register, login, forgotten-password, change-password and
 * safe-center screens against the stub server. They read the SMS codes the server logs and the
 * users it stores to check what each screen sent. Answers that come back asynchronously are
 * awaited with waitFor and waitForToast. Screens that start a countdown are built through an
 * ActivityController and destroyed in finally. One test stops the server to see how a failed
 * connection is reported on each screen.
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

import com.ck.utils.Configs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Register, log in, forgotten and changed password, safe center. */
public class AccountsTest extends ServerCase {

    /** The latest SMS code the server wrote to its log for that number, or null. */
    private String smsCode(String mobile) {
        // Scans the whole log and overwrites code on every match, so a number asked for twice
        // yields the code written last, and a number never asked for yields null.
        JSONArray log = server.store.list("sms");
        String code = null;
        for (int i = 0; i < log.length(); i++) {
            JSONObject o = log.optJSONObject(i);
            if (mobile.equals(o.optString("mobile"))) code = o.optString("code");
        }
        return code;
    }

    private static boolean shown(Activity a, int id) {
        // The view must exist; a missing id throws NullPointerException rather than returning
        // false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String next(Activity a) {
        // Null when no activity was started; otherwise the started component's class name, which
        // the tests compare with the expected screen.
        Intent i = started(a);
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Lets a request that changes nothing on the screen come back. */
    private static void settle() throws InterruptedException {
        // With nothing on screen to wait for, this sleeps a fixed 500 ms and then calls waitFor
        // with a condition that is already true.
        Thread.sleep(500);
        waitFor(() -> true);
    }

    @Test
    public void registerWithTheSmsCodeLogsTheNewUserIn() {
        ActivityController<RegisteredActivity> ctl = Robolectric.buildActivity(RegisteredActivity.class).setup();
        RegisteredActivity a = ctl.get();
        try {
            // An 11-digit number the device rejects gets its toast before any request, so the
            // toast is checked without waiting.
            type(a, R.id.username_et, "12345678901");
            tap(a, R.id.register_btn);
            assertEquals("请输入正确的手机号", toast());

            type(a, R.id.username_et, "13912345678");
            tap(a, R.id.register_btn);
            waitFor(() -> shown(a, R.id.regist_layout2));
            assertFalse(shown(a, R.id.regist_layout1));
            // The shown number keeps the first three and last four digits, with xxxx in between.
            assertEquals("139xxxx5678", text(a, R.id.regist_num_tv));
            // The 59-second text appears only after the countdown has ticked, which shows its
            // timer is running.
            waitFor(() -> "59秒".equals(text(a, R.id.seconds_tv))); // the countdown runs

            String code = smsCode("13912345678");
            // The stub's code is six digits; the wrong-code test relies on that format to derive a
            // different, well-formed code.
            assertTrue(code.matches("\\d{6}"));
            type(a, R.id.code_et, code);
            type(a, R.id.pwd_et, "abc_123");
            tap(a, R.id.commit_btn);
            // The underscore fails the device's letters-and-digits check, so no request is sent
            // and no user is created.
            assertEquals("您的密码只能使用英文和数字", toast());
            assertNull(server.store.find("users", "bindMobile", "13912345678"));

            type(a, R.id.pwd_et, "abc123");
            tap(a, R.id.commit_btn);
            waitFor(() -> shown(a, R.id.regist_layout3));
            // On the success step left_btn is GONE, leaving tohome_btn as the way on.
            assertEquals(View.GONE, a.findViewById(R.id.left_btn).getVisibility());

            JSONObject u = server.store.find("users", "bindMobile", "13912345678");
            assertEquals("abc123", u.optString("password"));
            assertTrue(Configs.isLogin(app));
            // Login state in Configs must match the stored user: its token, its id, and its imPwd
            // field kept as Configs' password.
            assertEquals(u.optString("token"), Configs.getToken(app));
            assertEquals(u.optInt("id"), Configs.getUserId(app));
            assertEquals(u.optString("imPwd"), Configs.getPwd(app));
            assertFalse(Configs.getPwd(app).isEmpty());

            tap(a, R.id.tohome_btn);
            assertEquals(CkHomeWithTalkActivity.class.getName(), next(a));
            assertTrue(a.isFinishing());
        } finally {
            ctl.destroy(); // stops the countdown's timer
        }
    }

    @Test
    public void registerRefusesATakenNumberAndAWrongCode() {
        ActivityController<RegisteredActivity> ctl = Robolectric.buildActivity(RegisteredActivity.class).setup();
        RegisteredActivity a = ctl.get();
        try {
            type(a, R.id.username_et, "13800000001");
            tap(a, R.id.register_btn);
            // A taken number is refused by the server before any SMS is logged, and the screen
            // stays on the number step.
            waitForToast("该手机号已注册");
            assertTrue(shown(a, R.id.regist_layout1));
            assertNull(smsCode("13800000001"));

            type(a, R.id.username_et, "13712345678");
            tap(a, R.id.register_btn);
            waitFor(() -> shown(a, R.id.regist_layout2));
            String code = smsCode("13712345678");
            // Adds 1 to the real code modulo 1000000 and pads it to six digits, so the code is
            // always wrong but well-formed; for example 999999 becomes 000000.
            type(a, R.id.code_et, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
            type(a, R.id.pwd_et, "abc123");
            tap(a, R.id.commit_btn);
            waitForToast("验证码错误");
            assertTrue(shown(a, R.id.regist_layout2));
            assertNull(server.store.find("users", "bindMobile", "13712345678"));
            assertFalse(Configs.isLogin(app));

            // back steps back to the number
            tap(a, R.id.left_btn);
            assertTrue(shown(a, R.id.regist_layout1));
            assertFalse(a.isFinishing());
        } finally {
            ctl.destroy();
        }
    }

    @Test
    public void agreementShowsItsText() {
        // next only reports which screen was asked for, so the agreement screen is then started
        // directly to check its text.
        RegisteredActivity r = start(RegisteredActivity.class);
        tap(r, R.id.agreed_tv);
        assertEquals(RegistrationAgreementActivity.class.getName(), next(r));
        RegistrationAgreementActivity a = start(RegistrationAgreementActivity.class);
        assertEquals("用户注册服务协议", text(a, R.id.center_tv));
        assertTrue(text(a, R.id.regist_agreement_tv).contains("短信验证码"));
    }

    @Test
    public void loginStoresTheAnswerAndReturns111() throws Exception {
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.username_et, "13800000004");
        // While the password is empty the login button has no click listener at all, so tapping it
        // would do nothing.
        assertFalse(a.findViewById(R.id.login_btn).hasOnClickListeners()); // password still empty

        type(a, R.id.pwd_et, "12345");
        tap(a, R.id.login_btn);
        // Five characters fail the device's 6-16 length check. settle then gives any stray request
        // time to return before login state is checked.
        assertEquals("请输入6-16位密码", toast());
        settle();
        assertFalse(Configs.isLogin(app));

        type(a, R.id.pwd_et, "123456");
        tap(a, R.id.login_btn);
        waitForToast("密码错误");
        assertFalse(a.isFinishing());

        type(a, R.id.pwd_et, "654321");
        tap(a, R.id.login_btn);
        waitFor(a::isFinishing);
        // The login screen finishes with result code 111 and saves the user's token, id, name and
        // IM password in Configs; user 4's stored values are token-4 and im-4.
        assertEquals(111, shadowOf(a).getResultCode());
        assertTrue(Configs.isLogin(app));
        assertEquals("token-4", Configs.getToken(app));
        assertEquals(4, Configs.getUserId(app));
        assertEquals("赵六", Configs.getName(app));
        assertEquals("im-4", Configs.getPwd(app));
    }

    @Test
    public void registerAndLoginSayWhenTheServerCannotBeReached() {
        ActivityController<RegisteredActivity> ctl = Robolectric.buildActivity(RegisteredActivity.class).setup();
        RegisteredActivity a = ctl.get();
        try {
            type(a, R.id.username_et, "13912345678");
            tap(a, R.id.register_btn);
            waitFor(() -> shown(a, R.id.regist_layout2));
            String code = smsCode("13912345678");
            server.stop(); // the proxy now points at a closed port
            type(a, R.id.code_et, code);
            type(a, R.id.pwd_et, "abc123");
            tap(a, R.id.commit_btn);
            // The failed connection is reported as 请求失败, and the screen stays on the code step.
            waitForToast("请求失败");
            assertTrue(shown(a, R.id.regist_layout2));
        } finally {
            ctl.destroy();
        }
        // Clears the recorded toasts so that the earlier 请求失败 cannot satisfy the next wait.
        org.robolectric.shadows.ShadowToast.reset();
        RegisteredActivity b = start(RegisteredActivity.class);
        type(b, R.id.username_et, "13712345678");
        tap(b, R.id.register_btn);
        waitForToast("请求失败");
        // Asking for the SMS while the server is down leaves the register screen on the number
        // step.
        assertTrue(shown(b, R.id.regist_layout1));

        org.robolectric.shadows.ShadowToast.reset();
        LoginActivity l = start(LoginActivity.class);
        type(l, R.id.username_et, "13800000004");
        type(l, R.id.pwd_et, "654321");
        tap(l, R.id.login_btn);
        waitForToast("请求失败");
        // A login that cannot reach the server neither finishes the screen nor stores login state.
        assertFalse(l.isFinishing());
        assertFalse(Configs.isLogin(app));
    }

    @Test
    public void loginLinksOpenRegisterAndForgottenPassword() {
        LoginActivity a = start(LoginActivity.class);
        tap(a, R.id.regist_tv);
        assertEquals(RegisteredActivity.class.getName(), next(a));
        tap(a, R.id.forgetpwd_tv);
        assertEquals(ForgetPwdActivity.class.getName(), next(a));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        ActivityController<ForgetPwdActivity> ctl = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        ForgetPwdActivity a = ctl.get();
        try {
            type(a, R.id.forget_phonenum_et, "13999999999"); // nobody's number
            tap(a, R.id.forget_commit_btn);
            // An unknown number gets no SMS and the screen stays on the number step; since nothing
            // visible changes, settle is used instead of a wait.
            settle();
            assertTrue(shown(a, R.id.phonenum_layout));
            assertNull(smsCode("13999999999"));

            type(a, R.id.forget_phonenum_et, "13800000004");
            tap(a, R.id.forget_commit_btn);
            waitFor(() -> shown(a, R.id.pwd_check_layout));
            assertEquals("138xxxx0004", text(a, R.id.regist_num_tv));
            type(a, R.id.code_et, smsCode("13800000004"));
            type(a, R.id.forget_newpwd_et, "newpass1");
            tap(a, R.id.forget_commit_btn);
            waitForToast("密码重置成功");
            assertTrue(a.isFinishing());
            // user(4) reads the stored user, whose password the reset has replaced.
            assertEquals("newpass1", user(4).optString("password"));
        } finally {
            ctl.destroy();
        }

        // The old password 654321 is now refused and the new one logs in, which shows the reset
        // reached the server's login check.
        LoginActivity l = start(LoginActivity.class);
        type(l, R.id.username_et, "13800000004");
        type(l, R.id.pwd_et, "654321");
        tap(l, R.id.login_btn);
        waitForToast("密码错误");
        type(l, R.id.pwd_et, "newpass1");
        tap(l, R.id.login_btn);
        waitFor(l::isFinishing);
        assertEquals("token-4", Configs.getToken(app));
    }

    /** Once the screen is closed on the code step, its countdown no longer moves. */
    @Test
    public void closingTheForgottenPasswordScreenStopsItsCountdown() throws Exception {
        ActivityController<ForgetPwdActivity> ctl = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        ForgetPwdActivity a = ctl.get();
        type(a, R.id.forget_phonenum_et, "13800000004");
        tap(a, R.id.forget_commit_btn);
        waitFor(() -> "59秒".equals(text(a, R.id.seconds_tv)));
        tap(a, R.id.left_btn);
        // Driving the controller through pause, stop and destroy runs the screen's lifecycle,
        // which the back tap's finish does not do on its own here.
        ctl.pause().stop().destroy();
        settle();
        String shown = text(a, R.id.seconds_tv);
        Thread.sleep(1500);
        settle();
        // The seconds text is read after destruction and again 1.5 s later; a countdown still
        // running would have changed it in between.
        assertEquals(shown, text(a, R.id.seconds_tv));
    }

    @Test
    public void changePasswordChecksThenTheServerChecksTheOldOne() {
        loginAs(1);
        ChangePwdActivity a = start(ChangePwdActivity.class);
        // The local checks are hit one fault at a time: first a new password that is too short,
        // then a mismatched confirmation, then an old password the server refuses.
        type(a, R.id.oldpwd_et, "123456");
        type(a, R.id.newpwd_et, "abc1");
        type(a, R.id.confirmpwd_et, "abc1");
        tap(a, R.id.commit_btn);
        assertEquals("请确保您的密码长度在6-16位之间", toast());

        type(a, R.id.newpwd_et, "abc123");
        type(a, R.id.confirmpwd_et, "abc124");
        tap(a, R.id.commit_btn);
        assertEquals("两次密码输入不一样", toast());

        type(a, R.id.oldpwd_et, "111111");
        type(a, R.id.confirmpwd_et, "abc123");
        tap(a, R.id.commit_btn);
        waitForToast("原密码错误");
        // A wrong old password leaves the stored password at 123456.
        assertEquals("123456", user(1).optString("password"));

        type(a, R.id.oldpwd_et, "123456");
        tap(a, R.id.commit_btn);
        waitForToast("修改成功");
        assertTrue(a.isFinishing());
        assertEquals("abc123", user(1).optString("password"));
    }

    @Test
    public void safeCenterShowsTheBoundPhoneAndOpensItsScreens() {
        loginAs(1);
        SafeCenterActivity a = start(SafeCenterActivity.class);
        // User 1's bound mobile is 13800000001.
        assertEquals("13800000001", text(a, R.id.phonenum_tv));
        assertEquals("已绑定", text(a, R.id.bangding_tv));
        tap(a, R.id.namecheck_layout);
        assertEquals(MyIdentityActivity.class.getName(), next(a));
        tap(a, R.id.changepwd_layout);
        assertEquals(ChangePwdActivity.class.getName(), next(a));

        // After logout, the change-password row shows a toast and starts LoginActivity for a
        // result with request code 111 instead of opening its screen.
        Configs.logout(app);
        tap(a, R.id.changepwd_layout);
        assertEquals("请先登录", toast());
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(111, r.requestCode);
    }
}
