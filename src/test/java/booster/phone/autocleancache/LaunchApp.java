/*
 * Boots the app under Robolectric with native graphics and walks up to six screens in turn. It
 * starts from the manifest's launch intent or a named activity with typed extras. It drives each
 * screen through setup and ten seconds of main-looper time, then writes a PNG of its decor view
 * and a text file of its visible texts. It then follows the next started activity while that stays
 * inside the app's package.
 */
package booster.phone.autocleancache;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's LAUNCHER activity (or the class
 * given with -Dactivity=..., extras as -Dextras=KEY=VALUE,KEY=VALUE), runs the main looper, follows each activity
 * that is started, and writes a PNG and the visible texts of each screen under target/screens/.
 * Run: mvn test -Dtest=LaunchApp [-Dactivity=booster.phone.autocleancache.activity.SettingActivityNA]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The output folder can be moved with -Dscreens.dir; mkdirs leaves an existing folder as
        // it is.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Intent intent;
        String activity = System.getProperty("activity", "");
        if (activity.isEmpty()) {
            // Returns null when the package has no launcher activity, and the screen loop below
            // then runs zero times.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, activity);
            // An unset extras property splits into one empty string, which has no "=" and is
            // skipped, so no extras are added.
            for (String pair : System.getProperty("extras", "").split(",")) {
                // The limit of 2 keeps any further "=" in the value, so "URL=a=b" gives key URL
                // and value "a=b".
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    // A digit run too long for an int makes parseInt throw NumberFormatException,
                    // which fails the run.
                    if (kv[1].matches("-?\\d+")) {
                        intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                    } else if (kv[1].matches("true|false")) {
                        intent.putExtra(kv[0], Boolean.parseBoolean(kv[1]));
                    } else {
                        intent.putExtra(kv[0], kv[1]);
                    }
                }
            }
        }
        // Six screens at most, so a pair of activities that keep starting each other cannot loop
        // forever.
        for (int step = 1; intent != null && step <= 6; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("LaunchApp: starting " + cls.getName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            // Setup alone runs only the work already due; idling ten seconds of virtual time also
            // lets delayed posts such as splash timers run before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Activity shown = controller.get();
            String name = String.format("%02d-%s", step, cls.getSimpleName());
            View root = shown.getWindow().getDecorView();
            // A view that was never laid out has zero size, and createBitmap rejects a zero
            // dimension, so each side is clamped to at least 1 pixel.
            int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            try (PrintWriter texts = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
                writeTexts(root, texts);
            }
            System.out.println("LaunchApp: wrote " + new File(dir, name + ".png"));
            // Consumes the oldest start recorded on the application, so the next loop pass takes
            // the screen that this one opened.
            Intent next = shadowOf(app).getNextStartedActivity();
            // A start with no component (an implicit intent) or one aimed at another package ends
            // the walk, because Class.forName could not load it here.
            intent = next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName()) ? next : null;
        }
    }

    /**
     * Writes every non-empty TextView text, one per line, in depth-first order, parents before
     * their children.
     */
    private static void writeTexts(View view, PrintWriter out) {
        // A hidden or gone view is skipped together with its whole subtree, so only texts a user
        // could see are written.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
