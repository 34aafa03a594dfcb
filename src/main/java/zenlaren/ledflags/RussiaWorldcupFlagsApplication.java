/*
 * Application subclass that keeps a static reference to itself, holds a shared list of VideoHelper
 * entries, and sets up OneSignal push notifications at startup. Opening a notification through the
 * action with id id0 marks the app as opened from rate in PreferencesHelper and launches the store
 * page.
 */
package zenlaren.ledflags;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.List;

import org.json.JSONObject;

public class RussiaWorldcupFlagsApplication extends Application {

    protected static RussiaWorldcupFlagsApplication instancia;

    /**
     * The framework creates the Application once per process before any activity, so getInstance
     * returns it from then on and null before.
     */
    public RussiaWorldcupFlagsApplication() {
        instancia = this;
    }

    public static RussiaWorldcupFlagsApplication getInstance() {
        return instancia;
    }


    private class NotificationHandler implements OneSignal.NotificationOpenedHandler {

        private final Application application;

        public NotificationHandler(Application application) {
            this.application = application;
        }

        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            try {
                // Any other action id opens nothing. So does a null action or actionID, whose
                // NullPointerException is caught below.
                if (result.action.actionID.equals("id0")) {
                    PreferencesHelper.getInstance(application).setOpenFromRate(true);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(application.getString(R.string.appirator_market_url), application.getPackageName())));
                    // Required because the activity is started from an Application context, which
                    // has no task of its own.
                    marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    application.startActivity(marketIntent);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }


    private List<VideoHelper> videoList;

    public List<VideoHelper> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoHelper> videoList) {
        this.videoList = videoList;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // Notifications handler
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler(this))
                .init();
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                // Only a device with no tags yet gets broadcast=yes, so later launches that see
                // the stored tag skip the send.
                if (tags == null || tags.length() == 0) {
                    OneSignal.sendTag("broadcast", "yes");
                }
            }
        });
    }
}
