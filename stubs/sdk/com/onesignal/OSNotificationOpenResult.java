// Stand-in for the OneSignal push SDK, which can't be had here: what the user opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotificationAction action;
}
