// Stand-in for the AppBrain SDK, which can't be had here: a banner that shows a plain placeholder,
// one solid colour with the word "Ad".
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import standin.AdPlaceholder;

public class AppBrainBanner extends TextView {

    static final int COLOUR = Color.rgb(0, 121, 107);

    public AppBrainBanner(Context context) {
        super(context);
        AdPlaceholder.paint(this, COLOUR, 50);
    }
}
