/*
 * Stand-in for Google's Mobile Ads SDK, not part of it: answers each native ad load on the main
 * thread, with a new ad made from what a test serves (see ServedAd), else no fill.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeAdListener;
    private final AdListener mAdListener;

    private AdLoader(Builder builder) {
        mNativeAdListener = builder.mNativeAdListener;
        mAdListener = builder.mAdListener;
    }

    public void loadAd(AdRequest request) {
        ServedAd served = ServedAd.served();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (served == null) {
                mAdListener.onAdFailedToLoad(ServedAd.NO_FILL);
            } else {
                mNativeAdListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(
                        served.headline, served.body, served.callToAction, served.store));
            }
        });
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener mNativeAdListener;
        private AdListener mAdListener;

        /**
         * Both arguments are ignored; the SDK's builder keeps them to request ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            mNativeAdListener = listener;
            return this;
        }

        /**
         * The options are dropped; the SDK applies them to the native ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
