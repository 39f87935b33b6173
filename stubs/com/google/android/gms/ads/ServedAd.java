/*
 * Stand-in for Google's Mobile Ads SDK, not part of it: no ad server can be reached here, so every
 * load answers "no fill" unless a test's own call hands this stand-in an ad to serve.
 */
package com.google.android.gms.ads;

public final class ServedAd {
    /** The SDK's error code for a request that no ad fills. */
    public static final int NO_FILL = 3;

    private static volatile ServedAd sServed = null;

    public final String headline;
    public final String body;
    public final String callToAction;
    public final String store;
    public final String rewardType;
    public final int rewardAmount;

    public ServedAd(String headline, String body, String callToAction, String store,
                    String rewardType, int rewardAmount) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.store = store;
        this.rewardType = rewardType;
        this.rewardAmount = rewardAmount;
    }

    /** For tests only: the loads that follow deliver ad; null brings back "no fill". */
    public static void serve(ServedAd ad) {
        sServed = ad;
    }

    public static ServedAd served() {
        return sServed;
    }
}
