/*
 * Loads and shows a single AdMob interstitial ad at a time. initializeInterstitialAd starts the
 * SDK and loads an ad asynchronously, and on load it installs callbacks that drop the reference
 * once the ad is dismissed or fails to show, so each loaded ad is shown at most once. showAds
 * checks the cached pro flag before showing. showAdsAfterFixedTime defers that check and the show
 * to the main thread.
 */
package com.melmemex.bmi.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.melmemex.bmi.App;
import com.melmemex.bmi.Notification.LocalData;

public class AdsManager {

    private InterstitialAd mInterstitialAd;
    private Context context;
    private LocalData localData;


    public static final String realAdsId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    public static boolean isFullScreenAdsShown = false;

    /**
     * LocalData is built from the application context and caches the pro flag, so a purchase
     * recorded later is not seen by this manager until a new AdsManager is made.
     */
    public AdsManager(Context context) {
        this.context = context;
        localData = new LocalData(context.getApplicationContext());
    }

    /**
     * The ad exists only after onAdLoaded runs, so a showAds call before then only logs. Pass true
     * for isShowInterAdImmediately to show the ad as soon as it arrives. A later successful load
     * replaces the held ad.
     */
    public void initializeInterstitialAd(Activity activityContext, boolean isShowInterAdImmediately) {
        // The load below does not wait for initialization to finish, and the completion callback
        // does nothing.
        MobileAds.initialize(context, initializationStatus -> {

        });

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, realAdsId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        Log.d("ADS", "Ad was clicked.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        Log.d("ADS", "Ad dismissed fullscreen content.");
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e("ADS", "Ad failed to show fullscreen content.");
                        // Dropping the reference after a failed show means the ad is not retried;
                        // another load is needed.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        Log.d("ADS", "Ad recorded an impression.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        Log.d("ADS", "Ad showed fullscreen content.");
                    }
                });

                Log.i("ADS_load", "onAdLoaded");
                // Shows on the activity passed to initializeInterstitialAd, even if a different
                // one is in front by the time loading ends.
                if (isShowInterAdImmediately) {
                    showAds(activityContext);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("ADS_load", loadAdError.toString());
                // Clearing the reference on failure makes showAds skip until a later load
                // succeeds.
                mInterstitialAd = null;
            }
        });

    }

    /**
     * Shows only when the pro flag is false and an ad is held; otherwise it just logs. It starts
     * no new load, so after one show later calls find nothing until initializeInterstitialAd runs
     * again.
     */
    public void showAds( Activity activityContext) {
        if (!localData.getProUpgrade() && mInterstitialAd != null) {
            mInterstitialAd.show(activityContext);
            Log.d("ADS_load", "show");
        } else {
            Log.d("ADS_load", "The interstitial ad wasn't ready yet.");
        }
    }

    /**
     * The delay is in seconds, so 5 becomes 5000 ms. The activity is looked up when the delay
     * ends, not when scheduled, and nothing happens if App reports none.
     */
    public void showAdsAfterFixedTime(int seconds) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Activity curActivity = App.getInstance(context).getCurrentActivity();
            if (curActivity != null) {
                showAds(curActivity);
            }
        }, seconds * 1000);
    }

}
