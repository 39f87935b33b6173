/*
 * Stand-in for Google's Mobile Ads SDK, not part of it: a plain banner view that answers each
 * load on the main thread, with onAdLoaded when a test serves an ad (see ServedAd), else no fill.
 * destroy drops an answer that is still pending.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener mAdListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        boolean filled = ServedAd.served() != null;
        // With no listener set this throws on the main thread; the SDK's AdView loads without one.
        mHandler.post(() -> {
            if (filled) {
                mAdListener.onAdLoaded();
            } else {
                mAdListener.onAdFailedToLoad(ServedAd.NO_FILL);
            }
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
