// Stand-in for the OneSignal push SDK, whose service can't be had here. init() keeps the
// opened-handler, and notificationOpened is the push service's side that hands it an opened
// notification. Tags are kept for this device in its shared preferences.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

public final class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public static final class Builder {
        private final Context mContext;
        private NotificationOpenedHandler mOpenedHandler;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            mOpenedHandler = handler;
            return this;
        }

        public void init() {
            sContext = mContext;
            sOpenedHandler = mOpenedHandler;
        }
    }

    private static Context sContext;
    private static NotificationOpenedHandler sOpenedHandler;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** The push service's side: the user opened a notification or tapped one of its buttons. */
    public static void notificationOpened(OSNotificationOpenResult result) {
        if (sOpenedHandler != null) {
            sOpenedHandler.notificationOpened(result);
        }
    }

    public static void sendTag(String key, String value) {
        tags().edit().putString(key, value).commit();
    }

    /** Answers later on the main thread with the tags kept so far, or null when there are none. */
    public static void getTags(final GetTagsHandler handler) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, ?> kept = tags().getAll();
            handler.tagsAvailable(kept.isEmpty() ? null : new JSONObject(kept));
        });
    }

    private static SharedPreferences tags() {
        return sContext.getSharedPreferences("onesignal_tags", Context.MODE_PRIVATE);
    }
}
