// Stand-in for the Facebook Audience Network SDK, which can't be had here: answers a load later on
// the main thread, loaded when the device reports a connected network and a network error otherwise.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import standin.AdPlaceholder;

abstract class AdLoad {

    static final int COLOUR = Color.rgb(59, 89, 152);

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    void load(Context context) {
        final boolean online = AdPlaceholder.online(context);
        mHandler.post(() -> answer(online));
    }

    /** Reports the answer to the ad's listener, if it has one. */
    abstract void answer(boolean loaded);

    void answer(boolean loaded, Ad ad, AdListener listener) {
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onAdLoaded(ad);
        } else {
            listener.onError(ad, AdError.NETWORK_ERROR);
        }
    }

    void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
