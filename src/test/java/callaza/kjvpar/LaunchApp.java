/*
 * Runs under Robolectric as a JUnit test but asserts nothing. It takes the launcher activity from
 * the package manager's launch intent, starts it, lets the main looper run queued work, then draws
 * the window's decor view into a bitmap and writes it as a PNG. If drawing throws a runtime or
 * linkage error, it walks the view tree and prints the text of each shown TextView instead. NATIVE
 * graphics mode and the w360dp-h640dp-xhdpi qualifier give the window a real size to draw into.
 */
package callaza.kjvpar;

import android.app.Activity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, as Android would from the manifest's MAIN/LAUNCHER
 * entry, and saves a picture of its screen as target/start-screen.png; where no picture can be
 * drawn, it prints the texts on the screen instead. Not a test: run it with
 * mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class comes from the intent, so it follows whatever the manifest marks as
        // launcher.
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // Runs posted work such as fragment transactions, so the drawn screen is complete.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        File file = new File("target/start-screen.png");
        // The path is relative to the working directory; FileOutputStream throws if target is
        // missing, and that error is not caught below. try-with-resources closes the stream on
        // both paths.
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("Saved a picture of the screen: " + file.getAbsolutePath());
        } catch (RuntimeException | LinkageError e) {
            System.out.println("No picture could be drawn (" + e + "); the texts on the screen:");
            printTexts(screen);
        }
    }

    /**
     * isShown is false if the view or any ancestor is not visible, so hidden texts are skipped;
     * groups are walked depth first, in child order.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
