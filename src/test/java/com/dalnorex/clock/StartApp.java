/*
 * Launches MainActivity under Robolectric and prints the clock, separator and date texts four
 * times, about a second apart, as a console run of the app. Each round sleeps in real time so the
 * ticking thread can post, then drains the main looper so the texts update before printing.
 */
package com.dalnorex.clock;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command (mvn -B test -Dtest=StartApp) runs it. Robolectric, the
 * app's host here, starts MainActivity as the launcher does; for a few seconds this prints what
 * the clock shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws InterruptedException {
        MainActivity activity = MainActivityTest.launch().get();
        for (int i = 0; i < 4; i++) {
            Thread.sleep(1000);
            // Without draining the main looper, the posted ticks would never run and every line
            // would print the same texts.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("[" + MainActivityTest.text(activity, R.id.clock_text) + "] ["
                    + MainActivityTest.text(activity, R.id.point_text) + "] ["
                    + MainActivityTest.text(activity, R.id.date_text) + "]");
        }
    }
}
