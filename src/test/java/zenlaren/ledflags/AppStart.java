/*
 * Boots the app under Robolectric with native graphics and saves what its launcher screen shows.
 * The launcher class comes from the package manager's launch intent, so it follows the manifest.
 * runUntil then drives the looper until the enter button is visible or an alert dialog is up. The
 * decor view is drawn into a bitmap, and any showing dialog is painted centred over a dimmed layer
 * before the PNG is written.
 */
package zenlaren.ledflags;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the Application from the manifest, then the launcher activity, its main
 * looper run until startup settles, and a PNG of the screen written to target/screen.png. Its name
 * keeps `mvn test` from running it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        View enter = activity.findViewById(R.id.enter_button);
        AppTestBase.runUntil(() -> enter.getVisibility() == View.VISIBLE
                || AppTestBase.shownDialog() instanceof AlertDialog);

        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        screen.draw(canvas);
        Dialog dialog = AppTestBase.shownDialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Lays a translucent black over the whole screen before the dialog is drawn on top.
            // Alpha 0x99 is 153 of 255.
            canvas.drawColor(0x99000000);
            // Centres the dialog on the screen. For example, a 1080-wide screen with a 900-wide
            // dialog gives an x offset of (1080 - 900) / 2 = 90.
            canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // The path is relative to the working directory, so the target folder must already exist
        // there, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getName() + "; screen written to target/screen.png");
    }
}
