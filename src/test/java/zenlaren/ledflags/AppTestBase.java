package zenlaren.ledflags;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import configserver.ConfigServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zenlaren.ledflags.list.GridActivity;

/**
 * Runs the app as Android would, against the config server stand-in on this machine, whose folder
 * each test fills with the config it needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The tests' config server, started on first use: AppStart shares the looper helpers below and
     * keeps the server that its command line names.
     */
    protected static final class Served {
        public static final Path FOLDER;
        public static final String URL;

        static {
            try {
                FOLDER = Files.createTempDirectory("ledflags-config");
                Files.createDirectories(FOLDER.resolve("apps"));
                URL = "http://127.0.0.1:" + ConfigServer.start(0, FOLDER).getAddress().getPort() + "/";
                System.setProperty("ledflags.configUrl", URL);
            } catch (IOException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    protected Context app;

    @Before
    public void resetDevice() throws IOException {
        // The helper keeps the first context it is given: each test's app gets its own.
        PreferencesHelper.instancia = null;
        app = RuntimeEnvironment.getApplication();
        serveConfig(null);
    }

    /** Serves this config JSON, or none (404) when null. */
    protected static void serveConfig(String json) throws IOException {
        Path file = Served.FOLDER.resolve("apps/app_133");
        if (json == null) {
            Files.deleteIfExists(file);
        } else {
            Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        }
    }

    protected void goOffline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, its clock and the background threads until the condition holds. */
    protected static void runUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app did not get there");
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The dialog on top is an ad stand-in's placeholder. */
    protected static boolean adShown() {
        Dialog dialog = shownDialog();
        View content = dialog == null ? null : dialog.findViewById(android.R.id.content);
        return content != null && ((ViewGroup) content).getChildAt(0) instanceof TextView
                && "Ad".equals(((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString());
    }

    /** Starts the launcher screen, past the cookie notice, up to its enter button. */
    protected GridActivity startToEnterButton() {
        PreferencesHelper.getInstance(app).setIsFirstOpen(false);
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        View enter = activity.findViewById(R.id.enter_button);
        runUntil(() -> enter.getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Starts the launcher screen and enters the grid. */
    protected GridActivity startToGrid() {
        GridActivity activity = startToEnterButton();
        activity.findViewById(R.id.enter_button).performClick();
        View grid = activity.findViewById(R.id.post_splash_view);
        runUntil(() -> {
            Dialog ad = shownDialog();
            if (ad != null) {
                ad.dismiss();
            }
            return grid.getVisibility() == View.VISIBLE;
        });
        return activity;
    }
}
