/*
 * Base activity that loads one Audience Network interstitial in onCreate, loads it again after
 * each dismissal, and lets subclasses show it when they ask. showInterstitialAd(listener) stores
 * the caller's listener in a shared field. The internal dismissal callback passes the event on to
 * that listener after it starts the next load. The boolean result tells the caller whether an ad
 * was shown, so it can go on at once when none was ready. onDestroy frees the interstitial and, if
 * set, the banner field, so subclasses must call super.onDestroy.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdManagerActivity extends AppCompatActivity {

    private final String TAG = FacebookAdManagerActivity.class.getSimpleName();
    /**
     * Null unless something assigns it; onDestroy frees it only when set.
     */
    AdView adView;
    /**
     * Created in onCreate, so showInterstitialAd and onDestroy assume onCreate has already run.
     */
    private InterstitialAd interstitialAd;
    /**
     * Holds the listener from the latest showInterstitialAd(listener) call. Each call replaces it
     * and nothing clears it, so a later dismissal of an ad shown with the no-argument variant
     * still reaches this listener.
     */
    InterstitialAdListener externalAdListener;

    private void requestNewInterstitial() {
        interstitialAd.loadAd();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialize the Audience Network SDK
        AudienceNetworkAds.initialize(this);
        // The placement id is read from string resources, not hard-coded.
        interstitialAd = new InterstitialAd(this, getString(R.string.fb_interstitial_ad_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
                // Starts the next load right after dismissal so that isAdLoaded can turn true
                // again before the next show request.
                interstitialAd.loadAd();//load ad again
                // Stays null when only the no-argument show method has been used.
                if (externalAdListener != null) {
                    externalAdListener.onInterstitialDismissed(ad);
                }
            }

            // Only logs; nothing here retries, so isAdLoaded stays false and both show methods do
            // nothing.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        });
        // Starts the first load. Until it finishes, showInterstitialAd returns false and shows
        // nothing.
        interstitialAd.loadAd();

    }


    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Freed before super.onDestroy so that no callback runs against a destroyed activity's ad.
        interstitialAd.destroy();
        super.onDestroy();
    }

    public void showInterstitialAd() {

        // When no ad is loaded this does nothing, and the caller is not told.
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }


    }

    public boolean showInterstitialAd(InterstitialAdListener listener) {
        // The listener is stored even when the method returns false. A false result means no
        // dismissal callback will come for this request, so the caller must go on by itself.
        externalAdListener = listener;
        if (interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Empty defaults, and the dismissal handed on to onAdClosed, so subclasses only implement
     * onAdClosed. As a non-static inner class it needs an activity instance.
     */
    public abstract class AdClosedListener implements InterstitialAdListener {
        /**
         * Called from onInterstitialDismissed after the shown ad is closed.
         */
        public abstract void onAdClosed();

        @Override
        public void onInterstitialDismissed(Ad ad) {
            onAdClosed();
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {

        }

        @Override
        public void onAdLoaded(Ad ad) {

        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }


    }


}
