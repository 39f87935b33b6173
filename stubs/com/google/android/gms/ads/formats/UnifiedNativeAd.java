/*
 * Stand-in for Google's Mobile Ads SDK, not part of it: a native ad made from what a test serves
 * (see ServedAd), with no media and no video.
 */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

/**
 * Unlike the SDK's UnifiedNativeAd, which is abstract and is made by the SDK's loader, this stub
 * is built directly from four plain strings.
 */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    private final String mHeadline;
    private final String mBody;
    private final String mCallToAction;
    private final String mStore;

    public UnifiedNativeAd(String headline, String body, String callToAction, String store) {
        mHeadline = headline;
        mBody = body;
        mCallToAction = callToAction;
        mStore = store;
    }

    public String getHeadline() {
        return mHeadline;
    }

    public String getBody() {
        return mBody;
    }

    public String getCallToAction() {
        return mCallToAction;
    }

    public String getStore() {
        return mStore;
    }

    public MediaContent getMediaContent() {
        return new MediaContent();
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    /** This stand-in holds nothing to free. */
    public void destroy() {
    }
}
