/*
 * Process-wide singleton over the default SharedPreferences that stores a launch counter, a
 * first-open flag and an open-from-rate flag. Each setter commits synchronously before returning.
 */
package zenlaren.ledflags;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    protected static PreferencesHelper instancia;
    protected Context context;

    protected SharedPreferences sharedPreferences;
    private final String PREFERENCES_FIRST_OPEN = "prefrences_first_open";
    private final String PREFERENCES_TIMES_OPENED = "prefrences_times_opened";
    private final String PREFERENCES_OPEN_FROM_RATE = "preferences_horoscope_from_rate";

    protected PreferencesHelper(Context context) {
        this.context = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first context passed is kept for the life of the process; later calls ignore their
     * argument and return the same object.
     */
    public static PreferencesHelper getInstance(Context context) {
        if (instancia == null) {
            instancia = new PreferencesHelper(context);
        }
        return instancia;
    }

    public int getTimesOpened() {
        // Returns 0 until incrementTimesOpened first runs.
        return sharedPreferences.getInt(PREFERENCES_TIMES_OPENED, 0);
    }

    public void incrementTimesOpened() {
        // Example: a stored 3 becomes 4, committed before the method returns; with no stored value
        // the result is 1.
        int current = getTimesOpened();
        sharedPreferences.edit().putInt(PREFERENCES_TIMES_OPENED, current + 1).commit();
    }

    public boolean isFirstOpen() {
        // Defaults to true until setIsFirstOpen(false) is stored. The open-from-rate flag below
        // defaults to false and is set by the application's notification handler.
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_OPEN, isFirstOpen).commit();
    }

    public boolean isOpenFromRate() {
        return sharedPreferences.getBoolean(PREFERENCES_OPEN_FROM_RATE, false);
    }

    public void setOpenFromRate(boolean isOpenFromRate) {
        sharedPreferences.edit().putBoolean(PREFERENCES_OPEN_FROM_RATE, isOpenFromRate).commit();
    }
}
