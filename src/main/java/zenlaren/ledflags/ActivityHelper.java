/*
 * Base activity that subclasses extend to get a slide animation on creation, a banner ad in the
 * layout's bannerAd container, and ad cleanup on destroy. loadBannerAd reads mConfig, so a
 * subclass must assign it and set a layout containing bannerAd before calling it. When the first
 * banner fails, the container is emptied and refilled with an AppBrain banner. onDestroy releases
 * the banner and any interstitial the subclass created.
 */
package zenlaren.ledflags;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.appbrain.AppBrainBanner;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

public class ActivityHelper extends Activity {

    public ProgressDialogHelper mLoadingDialog;

    protected Config mConfig;

    protected AdView mAdView;
    protected InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called right after super.onCreate so the slide animation replaces the default one;
        // subclasses can override overrideTransition to change or drop it.
        overrideTransition();

    }

    protected void overrideTransition() {
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    protected void loadBannerAd() {

        final LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerAd);

        // A null mConfig, as before any config has arrived, is treated like banners turned off and
        // hides the container.
        if (mConfig != null && mConfig.isShowBannerAd()) {

            mAdView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

            // Add the ad view to your activity layout
            bannerLayout.addView(mAdView);

            // Set an ad listener to remove the ad container if no ad loads
            // or to log a message if an ad loads
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    Log.e("onErrorBanner", "facebook errorCODE: " + error.getErrorCode() + " - message:" + error.getErrorMessage());
                    // Clearing the failed view first leaves the container holding only the
                    // fallback banner added next.
                    bannerLayout.removeAllViews();
                    loadAppbrainBanner();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("adLoaded", "facebook banner loaded");
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            // Request an ad
            mAdView.loadAd();

        } else {
            bannerLayout.setVisibility(LinearLayout.GONE);
        }
    }

    protected void loadAppbrainBanner() {

        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.bannerAd);

        if (bannerLayout != null) {
            AppBrainBanner banner = new AppBrainBanner(this);
            bannerLayout.addView(banner);
        }

    }

    @Override
    protected void onDestroy() {
        // Each ad is destroyed only if it was created, and before super.onDestroy tears down the
        // activity.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
