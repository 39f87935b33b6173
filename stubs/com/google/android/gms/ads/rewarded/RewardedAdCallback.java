/* Stand-in for Google's Mobile Ads SDK, not part of it: the callbacks of a rewarded ad's show. */
package com.google.android.gms.ads.rewarded;

/**
 * Lacks the SDK's onRewardedAdOpened and onRewardedAdFailedToShow, so a show here can only report
 * the reward and the close.
 */
public abstract class RewardedAdCallback {
    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem rewardItem);
}
