// Stand-in for the AppBrain SDK, which can't be had here: an interstitial's callbacks.
package com.appbrain;

public interface InterstitialListener {

    enum InterstitialError {
        NETWORK_ERROR
    }

    void onAdLoaded();

    void onAdFailedToLoad(InterstitialError error);

    void onPresented();

    void onClick();

    void onDismissed(boolean byUser);
}
