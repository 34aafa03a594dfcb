/*
 * Checks the rate dialog that AppiraterHelper.rateApp shows on a bare activity. For each of its
 * three buttons, the test opens a fresh dialog and checks that a tap outside cannot close it and
 * that nothing has been started yet. It then taps the button and checks that the dialog closed.
 */
package zenlaren.ledflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppiraterHelperTest extends AppTestBase {

    @Test
    public void rateNowOpensStorePageWhileLaterAndCancelOnlyClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Later and cancel go first: the assertNull in the round after each one shows it started
        // nothing. Rate goes last and leaves the one intent checked below.
        for (int button : new int[] {R.id.rateLater, R.id.cancel, R.id.rate}) {
            AppiraterHelper.rateApp(activity);
            Dialog dialog = shownDialog();
            assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
            assertNull(shadowOf(activity).getNextStartedActivity());

            dialog.findViewById(button).performClick();

            assertFalse(dialog.isShowing());
        }
        assertEquals(Uri.parse("market://details?id=zenlaren.ledflags"),
                shadowOf(activity).getNextStartedActivity().getData());
    }
}
