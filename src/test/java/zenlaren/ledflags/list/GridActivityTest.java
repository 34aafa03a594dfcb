/*
 * Drives the launcher screen, GridActivity, from start to finish under Robolectric, using the base
 * class's local config server and looper helpers. The tests cover the start path: cookie notice,
 * enter button, the error on a bad flag file, and leaving while it loads. They also cover the ad
 * and banner choices when online, offline or turned off by config. Further tests follow the flag
 * dialog to the full-screen activity and check the promoted cell, the rate-dialog count and
 * translated titles. Two nested subclasses override getInputStream to feed the parser a fixed flag
 * file.
 */
package zenlaren.ledflags.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbrain.AppBrainBanner;
import com.facebook.ads.AdView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import zenlaren.ledflags.AppTestBase;
import zenlaren.ledflags.PreferencesHelper;
import zenlaren.ledflags.R;
import zenlaren.ledflags.RussiaWorldcupFlagsApplication;
import zenlaren.ledflags.VideoHelper;
import zenlaren.ledflags.fullscreenflag.FullScreenActivity;

public class GridActivityTest extends AppTestBase {

    /** A launcher screen whose flag file holds no item. */
    public static class EmptyListGridActivity extends GridActivity {
        @Override
        protected InputStream getInputStream() {
            // An empty root element, so parsing yields no item.
            return new ByteArrayInputStream("<flags/>".getBytes());
        }
    }

    /** A launcher screen whose flag file has an item with an empty title. */
    public static class BrokenItemGridActivity extends GridActivity {
        @Override
        protected InputStream getInputStream() {
            // One item whose title element is empty, the second input that must end in the error
            // dialog.
            return new ByteArrayInputStream("<flags><item><title/></item></flags>".getBytes());
        }
    }

    private static GridView grid(Activity activity) {
        return (GridView) activity.findViewById(R.id.video_list);
    }

    private static View cell(Activity activity, int position) {
        // Asks the adapter for a fresh view, with a null convertView, instead of the one on
        // screen. The cell then reflects the adapter's current state, such as a thumbnail that
        // arrived after the grid was drawn.
        return grid(activity).getAdapter().getView(position, null, grid(activity));
    }

    private static String cellTitle(Activity activity, int position) {
        return ((TextView) cell(activity, position).findViewById(R.id.title)).getText().toString();
    }

    /** Taps a grid cell, then flag number flagType in its dialog: the intent that opens full screen. */
    private static ShadowActivity.IntentForResult openFlag(Activity activity, int position, int flagType) {
        // A null view still reaches the grid's item click listener, with this position and id.
        grid(activity).performItemClick(null, position, position);
        FlagDialog dialog = (FlagDialog) shownDialog();
        int[] ids = {R.id.flag1, R.id.flag2, R.id.flag3};
        // flagType counts from 1, so flag 3 picks ids[2].
        dialog.findViewById(ids[flagType - 1]).performClick();
        assertFalse(dialog.isShowing());
        // Full screen is started for a result, so the intent is taken from the for-result queue,
        // which also carries the request code.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static void returnFromFullScreen(Activity activity) {
        // Opens the first flag of cell 1, then hands back a cancelled result as if the user had
        // left full screen. idle lets the screen's reaction run.
        shadowOf(activity).receiveResult(openFlag(activity, 1, 1).intent, Activity.RESULT_CANCELED, null);
        idle();
    }

    @Test
    public void firstStartWithoutConfigServerShowsCookieNoticeThenEnterButton() {
        GridActivity activity = Robolectric.buildActivity(GridActivity.class).setup().get();
        // resetDevice leaves no config file, so the server answers 404. On a first open the cookie
        // notice appears while the enter button stays hidden.
        runUntil(() -> shownDialog() instanceof AlertDialog);
        View enter = activity.findViewById(R.id.enter_button);
        assertEquals(View.GONE, enter.getVisibility());

        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Lets the neutral button's handler run before the button and the stored first-open flag
        // are checked.
        idle();

        assertEquals(View.VISIBLE, enter.getVisibility());
        assertFalse(PreferencesHelper.getInstance(app).isFirstOpen());
    }

    @Test
    public void emptyOrBrokenFlagListEndsInErrorDialogThatClosesTheScreen() {
        // Both bad inputs must take the same path: an alert whose positive button finishes the
        // activity.
        for (Class<? extends GridActivity> screen : List.of(EmptyListGridActivity.class,
                BrokenItemGridActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            runUntil(() -> shownDialog() instanceof AlertDialog);
            AlertDialog error = (AlertDialog) shownDialog();

            error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();

            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void leavingWhileLoadingShowsNoLaterDialog() throws InterruptedException {
        // Back before the config answers.
        Robolectric.buildActivity(GridActivity.class).create().get().onBackPressed();
        // Real time passes so work off the main thread can finish, then queued main-thread
        // callbacks are drained. None of them may show a dialog for the screen that was left.
        Thread.sleep(1000);
        idle();
        assertNull(shownDialog());

        // Closed in the two seconds between the parse and the cookie notice.
        ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class).setup();
        // A non-null list means parsing finished, so the screen is now waiting before the cookie
        // notice.
        runUntil(() -> RussiaWorldcupFlagsApplication.getInstance().getVideoList() != null);
        controller.pause().stop().destroy();
        // Advances the clock three seconds, past the two-second wait, so a notice still scheduled
        // would have shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(shownDialog() instanceof AlertDialog);
    }

    @Test
    public void flagCellOpensItsRotatedFlagsFullScreenAtFullBrightness() {
        // The system brightness starts below full, so the 1f checked later must come from the
        // window itself.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        GridActivity activity = startToGrid();
        grid(activity).performItemClick(null, 1, 1);
        FlagDialog dialog = (FlagDialog) shownDialog();
        for (int id : new int[] {R.id.flag1, R.id.flag2, R.id.flag3}) {
            BitmapDrawable flag = (BitmapDrawable) ((ImageView) dialog.findViewById(id)).getDrawable();
            // All three dialog images must decode to 40 by 60 pixels.
            assertEquals(40, flag.getBitmap().getWidth());
            assertEquals(60, flag.getBitmap().getHeight());
        }

        ShadowActivity.IntentForResult started = openFlag(activity, 1, 3);
        // Request code 200 marks the full-screen launch. The extras carry the cell position and
        // the flag number, counted from 1.
        assertEquals(200, started.requestCode);
        assertEquals(FullScreenActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.intent.getIntExtra(VideoHelper.EXTRA_VIDEO_INDEX, -1));
        assertEquals(3, started.intent.getIntExtra(VideoHelper.EXTRA_FLAG_INDEX, -1));

        ActivityController<FullScreenActivity> controller =
                Robolectric.buildActivity(FullScreenActivity.class, started.intent).setup();
        FullScreenActivity fullScreen = controller.get();
        ImageView flag = (ImageView) fullScreen.findViewById(R.id.fullScreenFlag);
        // Cell 1 with flag 3 must resolve to this drawable, which shows the two extras pick both
        // the item and its variant.
        assertEquals(R.drawable.germany_flag3, shadowOf(flag.getDrawable()).getCreatedFromResId());
        WindowManager.LayoutParams window = fullScreen.getWindow().getAttributes();
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // 1f is the window's full brightness, and pausing must set it back to something else.
        assertEquals(1f, window.screenBrightness, 0f);
        controller.pause();
        assertTrue(fullScreen.getWindow().getAttributes().screenBrightness != 1f);

        // Recreated after the process was killed, with no list held in memory.
        RussiaWorldcupFlagsApplication.getInstance().setVideoList(null);
        // With no list in memory, full screen cannot resolve its index, and it finishes at once.
        assertTrue(Robolectric.buildActivity(FullScreenActivity.class, started.intent).setup().get().isFinishing());
    }

    @Test
    public void backClosesTheGridWithTheSlideTransition() {
        GridActivity activity = startToGrid();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void onlineEnterShowsSplashAdThenGridWithNetworkBanner() {
        GridActivity activity = startToEnterButton();
        activity.findViewById(R.id.enter_button).performClick();
        // With a network, tapping enter shows the splash ad as a dialog, and the grid stays hidden
        // until the dialog is dismissed.
        runUntil(AppTestBase::adShown);
        assertEquals(View.GONE, activity.findViewById(R.id.post_splash_view).getVisibility());

        shownDialog().dismiss();
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.post_splash_view).getVisibility());
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.bannerAd);
        // The banner is added later, so the loop waits for exactly one child of the network banner
        // type.
        runUntil(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void offlineEnterFallsThroughAppBrainToGridWithAppBrainBanner() {
        // With no active network, the splash step ends without any dialog, and the banner is the
        // AppBrain one instead.
        goOffline();
        GridActivity activity = startToEnterButton();
        activity.findViewById(R.id.enter_button).performClick();
        runUntil(() -> activity.findViewById(R.id.post_splash_view).getVisibility() == View.VISIBLE);
        assertNull(shownDialog());

        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.bannerAd);
        runUntil(() -> banner.getChildCount() == 1 && banner.getChildAt(0) instanceof AppBrainBanner);
    }

    @Test
    public void returnFromFullScreenBeforeTheRateCountShowsListAd() {
        GridActivity activity = startToGrid();
        returnFromFullScreen(activity);
        assertTrue(adShown());
    }

    @Test
    public void configWithoutSplashAndBannerGoesStraightToGridWithBannerHidden() throws Exception {
        // With both ads off, a single click must show the grid at once, with no looper run in
        // between, and the banner container must be hidden.
        serveConfig("{\"showSplashAd\": false, \"showBannerAd\": false}");
        GridActivity activity = startToEnterButton();
        activity.findViewById(R.id.enter_button).performClick();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.post_splash_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bannerAd).getVisibility());
        assertNull(shownDialog());
    }

    @Test
    public void promotedEntryTakesCellZeroAndFlagCellsShiftByOne() throws Exception {
        // The thumbnail file goes into the served folder, so the URL in the config below points at
        // the local server.
        Files.copy(java.nio.file.Paths.get("stubs/server/sample/promo.png"), Served.FOLDER.resolve("promo.png"),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The config gives the promoted entry's name, thumbnail URL and store link.
        serveConfig("{\"showSplashAd\": false, \"showRefCruzada\": true, \"promotedAppName\": \"Promo\","
                + " \"promotedAppThumb\": \"" + Served.URL + "promo.png\","
                + " \"promotedAppLink\": \"market://details?id=com.example.promoted\"}");
        GridActivity activity = startToGrid();

        assertEquals("Promo", cellTitle(activity, 0));
        assertEquals("Spain", cellTitle(activity, 1));
        // The thumbnail downloads off the main thread, so cell 0 is rebuilt until its preview
        // holds a bitmap.
        runUntil(() -> ((BitmapDrawable) ((ImageView) cell(activity, 0).findViewById(R.id.preview))
                .getDrawable()).getBitmap() != null);

        grid(activity).performItemClick(null, 0, 0);
        // Tapping the promoted cell opens its link with a view intent instead of the flag dialog.
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.promoted"), promo.getData());

        // Cell 2 carries list index 1: the promoted entry shifts every flag cell by one.
        assertEquals(1, openFlag(activity, 2, 2).intent.getIntExtra(VideoHelper.EXTRA_VIDEO_INDEX, -1));
    }

    @Test
    public void rateDialogShowsOnTheConfiguredReturn() throws Exception {
        // With appiraterViews set to 2, the first return from full screen shows the list ad and
        // the second shows the rate dialog.
        serveConfig("{\"showSplashAd\": false, \"appiraterViews\": 2}");
        GridActivity activity = startToGrid();
        returnFromFullScreen(activity);
        assertTrue(adShown());
        shownDialog().dismiss();

        returnFromFullScreen(activity);

        // The rate dialog is recognised by its rate button.
        assertTrue(shownDialog().findViewById(R.id.rate) != null);
    }

    @Test
    public void flagListFollowsTheDeviceLanguage() {
        Locale device = Locale.getDefault();
        // Each row holds a language, a country and the expected title for cell 0. The Dutch row
        // expects the English title.
        String[][] expected = {{"pt", "BR", "Espanha"}, {"zh", "CN", "西班牙"}, {"es", "ES", "España"}, {"nl", "NL", "Spain"}};
        try {
            for (String[] language : expected) {
                Locale.setDefault(new Locale(language[0], language[1]));
                assertEquals(language[2], cellTitle(startToGrid(), 0));
            }
        } finally {
            // Restores the default locale even when an assert fails, so later tests run under the
            // device's own language.
            Locale.setDefault(device);
        }
    }
}
