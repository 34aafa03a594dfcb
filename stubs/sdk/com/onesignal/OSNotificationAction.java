// Stand-in for the OneSignal push SDK, which can't be had here: the action the user took.
package com.onesignal;

public class OSNotificationAction {
    /** The id of the button tapped. */
    public String actionID;
}
