package com.obsabex.ke.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.ck.model.UserModel;
import com.ck.utils.Configs;
import com.ck.utils.Json;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the screen tests: the server's replacement runs for each test; helpers to wait and read. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    protected StubServer server;
    protected Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        Configs.setUserModel(null); // a static: not reset by Robolectric between tests
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until cond holds: requests run on background threads and answer on the main thread. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    public static <T extends Activity> T start(Class<T> c) {
        return start(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    public static <T extends Activity> T start(Class<T> c, Intent i) {
        ActivityController<T> ctl = Robolectric.buildActivity(c, i).setup();
        return ctl.get();
    }

    /** The activity the given one started last, or null. */
    public static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        View v = a.findViewById(id);
        v.performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The seed's user with this id, as the server holds it. */
    public JSONObject user(int id) {
        return server.store.find("users", "id", id);
    }

    /** Leaves Configs as a login of the seed's user leaves them (token, id, chat password, name, user model). */
    public void loginAs(int id) {
        JSONObject u = user(id);
        Configs.setToken(app, u.optString("token"));
        Configs.setUserId(app, id);
        Configs.setPwd(app, u.optString("imPwd"));
        Configs.setName(app, u.optString("name"));
        Configs.setLogin(app, true);
        UserModel m = new UserModel();
        m.parseJson(new Json(StubServer.userView(u)));
        Configs.setUserModel(m);
    }
}
