/* Stand-in for Google's Mobile Ads SDK, not part of it: the reward that a served ad gives. */
package com.google.android.gms.ads.rewarded;

/**
 * The SDK's RewardItem is an interface; here it is a class that only this package can build.
 */
public class RewardItem {
    private final String mType;
    private final int mAmount;

    RewardItem(String type, int amount) {
        mType = type;
        mAmount = amount;
    }

    public String getType() {
        return mType;
    }

    public int getAmount() {
        return mAmount;
    }
}
