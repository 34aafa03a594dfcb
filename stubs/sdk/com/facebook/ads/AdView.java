// Stand-in for the Facebook Audience Network SDK, which can't be had here: a banner that shows a
// plain placeholder, one solid colour with the word "Ad".
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

import standin.AdPlaceholder;

public class AdView extends TextView implements Ad {

    private AdListener mListener;

    private final AdLoad mLoad = new AdLoad() {
        @Override
        void answer(boolean loaded) {
            answer(loaded, AdView.this, mListener);
        }
    };

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        AdPlaceholder.paint(this, AdLoad.COLOUR, adSize.height);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mLoad.load(getContext());
    }

    public void destroy() {
        mLoad.cancel();
    }
}
