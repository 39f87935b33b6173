/*
 * Robolectric tests of the app's banner, native and rewarded ads, run against the stubbed ads SDK.
 * Each test first chooses what ServedAd hands out, then launches MainActivity. It moves the main
 * looper's fake clock, and where needed the ad thread's looper, and checks which ad views are
 * shown. The served ad is static, so serveNothing resets it after every test; otherwise the next
 * test's loads would get an ad it never asked for.
 */
package com.dalnorex.clock;

import static com.dalnorex.clock.MainActivityTest.click;
import static com.dalnorex.clock.MainActivityTest.idleFor;
import static com.dalnorex.clock.MainActivityTest.launch;
import static com.dalnorex.clock.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.google.android.gms.ads.ServedAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * AD has no store and STORE_AD names one; the tests use this difference to choose between the
     * native ad that is kept and the one that is dropped and reloaded.
     */
    static final ServedAd AD = new ServedAd("Headline", "Body", "Install", null, "coins", 10);
    static final ServedAd STORE_AD = new ServedAd("Store", "Body", "Install", "Google Play", "coins", 10);
    /**
     * 15 × 60 × 1000 = 900000 ms.
     */
    static final long FIFTEEN_MINUTES = 15 * 60 * 1000;

    @After
    public void serveNothing() {
        // Back to no fill, so that static state does not leak into the next test.
        ServedAd.serve(null);
    }

    /** Runs what the ad thread and then the main thread have due after ms more of the clock. */
    static void idleAdsFor(long ms) {
        // The main thread runs first so that whatever it posts to the ad thread is queued. Then
        // the looper whose thread is named AdThread is drained. The final idleFor(0) runs what the
        // ad thread posted back to the main thread, without moving the clock.
        idleFor(ms);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // The isAlive check skips loopers left by threads that have already ended.
            if (looper.getThread().getName().equals("AdThread") && looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        idleFor(0);
    }

    @Test
    public void bannerShowsFifteenMinutesAfterLoadingUntilClosed() {
        ServedAd.serve(AD);
        MainActivity activity = launch().get();
        View banner = activity.findViewById(R.id.adView);
        View close = activity.findViewById(R.id.pass_ad_image2);
        // At 899900 ms the banner must still be hidden, and at exactly 900000 ms it must be
        // showing.
        idleFor(FIFTEEN_MINUTES - 100);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        idleFor(100);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertEquals(View.INVISIBLE, banner.getVisibility());
        assertEquals(View.INVISIBLE, close.getVisibility());
    }

    @Test
    public void bannerClosedBeforeItShowsNeverShows() {
        ServedAd.serve(AD);
        MainActivity activity = launch().get();
        // Closing before the 15-minute mark must cancel the later show, even after 30 minutes.
        activity.findViewById(R.id.pass_ad_image2).performClick();
        idleFor(FIFTEEN_MINUTES * 2);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bannerOfADestroyedActivityNeverShows() {
        ServedAd.serve(AD);
        // The activity is only created and then destroyed, never started or resumed; a loaded
        // banner must still never appear.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().destroy().get();
        idleFor(FIFTEEN_MINUTES * 2);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bannerWithNoFillNeverShows() {
        // Nothing is served, so both stub loaders answer NO_FILL.
        MainActivity activity = launch().get();
        idleFor(FIFTEEN_MINUTES * 2);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void nativeAdWithNoStoreShowsUntilClosed() {
        ServedAd.serve(AD);
        MainActivity activity = launch().get();
        // Zero ms is enough: the stub answers at once, and this only hops the load through the ad
        // thread and back.
        idleAdsFor(0);
        View place = activity.findViewById(R.id.score_ad_place);
        assertEquals(View.VISIBLE, place.getVisibility());
        assertEquals("Headline", text(activity, R.id.ad_headline));
        assertEquals("Body", text(activity, R.id.ad_body));
        assertEquals("Install", text(activity, R.id.ad_call_to_action));
        activity.findViewById(R.id.pass_ad_image).performClick();
        // After the close tap, the place must be GONE once 10 s of both loopers have run.
        idleAdsFor(10 * 1000);
        assertEquals(View.GONE, place.getVisibility());
    }

    @Test
    public void nativeAdWithAStoreIsDroppedAndAnotherLoadedFiveSecondsLater() {
        ServedAd.serve(STORE_AD);
        MainActivity activity = launch().get();
        idleAdsFor(0);
        View place = activity.findViewById(R.id.score_ad_place);
        // The store-carrying ad leaves the place GONE.
        assertEquals(View.GONE, place.getVisibility());
        // A store-less ad is served now, so the reload that follows is kept.
        ServedAd.serve(AD);
        // At 4900 ms nothing has reloaded yet; the next 100 ms reach 5000 ms, when the reload's ad
        // makes the place VISIBLE.
        idleAdsFor(4900);
        assertEquals(View.GONE, place.getVisibility());
        idleAdsFor(100);
        assertEquals(View.VISIBLE, place.getVisibility());
    }

    @Test
    public void loadedRewardedAdShowsOnceBeforeTheSelector() {
        // Granted storage permissions make the local-picture entry open the selector;
        // LocalPictureTest shows that without them it only toasts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.STORAGE);
        ServedAd.serve(AD);
        MainActivity activity = launch().get();
        // Both rounds must start the selector and nothing else. The rewarded ad's closing is
        // logged once across the two rounds, so the ad is shown only before the first.
        for (int i = 0; i < 2; i++) {
            click(activity, R.id.settings_image, R.id.settings_local_picture_text);
            assertEquals(ImageSelectorActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // Null here proves the tap started exactly one activity.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
        // The count reads Robolectric's captured log for MainActivity.TAG.
        assertEquals(1, ShadowLog.getLogsForTag(MainActivity.TAG).stream()
                .filter(log -> log.msg.contains("onRewardedAdClosed")).count());
    }
}
