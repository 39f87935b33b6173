/*
 * Stand-in for Google's Mobile Ads SDK, not part of it: a load answers on the main thread, loaded
 * when a test serves an ad (see ServedAd), else no fill; a show plays nothing, and at once gives
 * the reward and closes.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ServedAd;

public class RewardedAd {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RewardItem mRewardItem = null;

    /**
     * Context and ad unit ID are ignored, and a load ignores its request too, so its result
     * depends only on ServedAd.served() when loadAd is called.
     */
    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        ServedAd served = ServedAd.served();
        mMainHandler.post(() -> {
            if (served == null) {
                callback.onRewardedAdFailedToLoad(ServedAd.NO_FILL);
            } else {
                mRewardItem = new RewardItem(served.rewardType, served.rewardAmount);
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mRewardItem != null;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        mMainHandler.post(() -> {
            callback.onUserEarnedReward(mRewardItem);
            callback.onRewardedAdClosed();
        });
    }
}
