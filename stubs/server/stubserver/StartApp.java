// The start command (README): `mvn test -Dtest=StartApp`. Not a test (surefire's default patterns skip it):
// under Robolectric it starts the server's replacement, launches the manifest's launcher activity, lets it
// go on to the screen it opens, prints that screen's visible texts and writes a PNG of it under target/.
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity first = launch(launch);
            System.out.println("== launched " + first.getClass().getSimpleName());
            // The launcher checks the version and waits out its start task; an offered update is declined.
            run(() -> shadowOf(first).peekNextStartedActivity() != null || dialog() != null, 20000);
            Dialog d = dialog();
            if (d != null) {
                System.out.println("== dialog: " + texts(d.getWindow().getDecorView()));
                View cancel = d.findViewById(app.getResources().getIdentifier("dialog_positive_btn", "id", app.getPackageName()));
                if (cancel == null || !cancel.isShown()) {
                    show(first); // a forced update: the app stays here
                    return;
                }
                System.out.println("== tapping " + ((TextView) cancel).getText());
                cancel.performClick();
                run(() -> shadowOf(first).peekNextStartedActivity() != null, 20000);
            }
            Activity next = launch(shadowOf(first).getNextStartedActivity());
            run(() -> false, 3000); // lets the screen load its data from the server
            show(next);
        } finally {
            server.stop();
        }
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent i) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Idles the main looper until cond holds or the time is up. */
    private static void run(BooleanSupplier cond, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the screen's visible texts and writes target/<Activity>.png. */
    private static void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        System.out.println("== screen " + a.getClass().getSimpleName() + ": " + texts(root));
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        File png = new File("target", a.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture " + png.getAbsolutePath());
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
