// Stand-in for the Facebook Audience Network SDK, which can't be had here: an interstitial whose
// show() opens a plain placeholder, one solid colour with the word "Ad".
package com.facebook.ads;

import android.content.Context;

import standin.AdPlaceholder;

public class InterstitialAd implements Ad {

    private final Context mContext;
    private InterstitialAdListener mListener;
    private boolean mLoaded = false;

    private final AdLoad mLoad = new AdLoad() {
        @Override
        void answer(boolean loaded) {
            mLoaded = loaded;
            answer(loaded, InterstitialAd.this, mListener);
        }
    };

    public InterstitialAd(Context context, String placementId) {
        mContext = context;
    }

    public void setAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mLoad.load(mContext);
    }

    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean show() {
        if (!mLoaded) {
            return false;
        }
        mLoaded = false;
        AdPlaceholder.show(mContext, AdLoad.COLOUR, () -> {
            if (mListener != null) {
                mListener.onInterstitialDismissed(this);
            }
        });
        if (mListener != null) {
            mListener.onInterstitialDisplayed(this);
        }
        return true;
    }

    public void destroy() {
        mLoad.cancel();
    }
}
