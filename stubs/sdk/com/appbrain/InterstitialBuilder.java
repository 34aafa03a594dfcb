// Stand-in for the AppBrain SDK, which can't be had here: an interstitial that loads when the device
// reports a connected network, answering later on the main thread, and whose show() opens a plain
// placeholder, one solid colour with the word "Ad".
package com.appbrain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import standin.AdPlaceholder;

public class InterstitialBuilder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialListener mListener;
    private boolean mLoaded = false;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        mListener = listener;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        final boolean online = AdPlaceholder.online(context);
        mHandler.post(() -> {
            mLoaded = online;
            if (mListener == null) {
                return;
            }
            if (online) {
                mListener.onAdLoaded();
            } else {
                mListener.onAdFailedToLoad(InterstitialListener.InterstitialError.NETWORK_ERROR);
            }
        });
        return this;
    }

    public boolean show(Context context) {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        AdPlaceholder.show(context, AppBrainBanner.COLOUR, () -> {
            if (mListener != null) {
                mListener.onDismissed(true);
            }
        });
        if (mListener != null) {
            mListener.onPresented();
        }
        return true;
    }
}
