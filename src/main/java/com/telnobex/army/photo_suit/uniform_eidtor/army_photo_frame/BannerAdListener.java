package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Logs load errors under the tag "BannerAd". The other callbacks do nothing.
 */
class BannerAdListener implements AdListener {
    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Log.e("BannerAd", adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Ad loaded callback
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
    }
}
