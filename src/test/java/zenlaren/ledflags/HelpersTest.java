/*
 * Checks two helpers against Robolectric's shadowed system services.
 * ConnectionHelper.isInternetOnline is tested over set Wi-Fi and mobile states.
 * PreferencesHelper's flags and open counter are tested for surviving a freshly built singleton,
 * which the base class clears before each test.
 */
package zenlaren.ledflags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class HelpersTest extends AppTestBase {

    /**
     * The coarse state follows the detailed one: CONNECTED maps to CONNECTED, and anything else,
     * CONNECTING included, maps to DISCONNECTED.
     */
    private static NetworkInfo network(int type, NetworkInfo.DetailedState state) {
        return ShadowNetworkInfo.newInstance(state, type, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void onlineOnlyWhenWifiOrMobileIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row holds the Wi-Fi state, then the mobile state. The third row shows that a
        // network that is still connecting does not count as online.
        NetworkInfo.DetailedState[][] wifiMobileOnline = {
                {NetworkInfo.DetailedState.CONNECTED, NetworkInfo.DetailedState.DISCONNECTED},
                {NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.DetailedState.CONNECTED},
                {NetworkInfo.DetailedState.CONNECTING, NetworkInfo.DetailedState.DISCONNECTED}};
        boolean[] expected = {true, true, false};
        for (int i = 0; i < expected.length; i++) {
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifiMobileOnline[i][0]));
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, wifiMobileOnline[i][1]));
            assertEquals(expected[i], ConnectionHelper.isInternetOnline(app));
        }
    }

    @Test
    public void preferenceFlagsAndCounterAreKeptInDefaultPreferences() {
        PreferencesHelper preferences = PreferencesHelper.getInstance(app);
        assertTrue(preferences.isFirstOpen());
        assertFalse(preferences.isOpenFromRate());
        preferences.setIsFirstOpen(false);
        preferences.setOpenFromRate(true);
        preferences.incrementTimesOpened();
        preferences.incrementTimesOpened();

        // Clearing the singleton makes getInstance build a new helper. The asserts below then read
        // back what was stored, not what the old object held.
        PreferencesHelper.instancia = null;
        preferences = PreferencesHelper.getInstance(app);
        assertFalse(preferences.isFirstOpen());
        assertTrue(preferences.isOpenFromRate());
        assertEquals(2, preferences.getTimesOpened());
        // Reading the raw default preferences pins the stored key name, spelling included. It also
        // shows the count was written there: two increments from 0 give 2.
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("prefrences_times_opened", 0));
    }
}
