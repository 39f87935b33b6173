/* Stand-in for Google's Mobile Ads SDK, not part of it: the callbacks of a rewarded ad load. */
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
