/*
 * Checks what the application class does with the OneSignal push library. At start it tags a
 * device that has no tags, and opening a notification is handled by its action ID. Tags come back
 * through an asynchronous callback, so deviceTags idles the main looper before reading the answer.
 */
package zenlaren.ledflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import zenlaren.ledflags.list.GridActivity;

public class RussiaWorldcupFlagsApplicationTest extends AppTestBase {

    private static JSONObject deviceTags() {
        // A one-slot array lets the lambda store the answer, since a lambda can only capture
        // effectively final locals. The slot is still null if the callback has not run by the time
        // idle returns.
        JSONObject[] tags = new JSONObject[1];
        OneSignal.getTags(answer -> tags[0] = answer);
        idle();
        return tags[0];
    }

    private static void openNotification(String actionId) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.action = new OSNotificationAction();
        result.action.actionID = actionId;
        OneSignal.notificationOpened(result);
    }

    @Test
    public void startTagsAnUntaggedDeviceForBroadcast() throws Exception {
        assertTrue(app instanceof RussiaWorldcupFlagsApplication);
        assertEquals("yes", deviceTags().getString("broadcast"));
    }

    @Test
    public void startLeavesExistingTagsAlone() throws Exception {
        OneSignal.sendTag("team", "spain");
        JSONObject tags = deviceTags();
        assertEquals(1, tags.length());
        assertEquals("spain", tags.getString("team"));
    }

    @Test
    public void rateActionOpensStorePageAndTheNextLaunchClosesAtOnce() {
        // Action ID id0 is handled as rate. It starts the store page from the application context,
        // which Android only allows with FLAG_ACTIVITY_NEW_TASK, and it sets the open-from-rate
        // flag.
        openNotification("id0");

        Intent store = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=zenlaren.ledflags"), store.getData());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(PreferencesHelper.getInstance(app).isOpenFromRate());

        // The flag makes the next launch finish at once and then clears itself, so only that one
        // launch is skipped.
        GridActivity grid = Robolectric.buildActivity(GridActivity.class).setup().get();
        assertTrue(grid.isFinishing());
        assertFalse(PreferencesHelper.getInstance(app).isOpenFromRate());
    }

    @Test
    public void otherActionsDoNothing() {
        // Any other action ID starts nothing and leaves the flag unset.
        openNotification("id1");
        assertNull(shadowOf((Application) app).getNextStartedActivity());
        assertFalse(PreferencesHelper.getInstance(app).isOpenFromRate());
    }
}
