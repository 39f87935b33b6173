/*
 * Small helpers for activities. They switch the system bars between shown and hidden in
 * immersive-sticky mode, show a short toast from a string resource, and turn dp into whole pixels.
 */
package com.dalnorex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class Utils {
    /**
     * Shows or hides the status and navigation bars. Hidden bars come back for a while on a swipe
     * from the screen's edge (immersive sticky).
     */
    public static void setSystemUIVisible(Activity activity, boolean show) {
        View decorView = activity.getWindow().getDecorView();
        if(show) {
            // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every hiding flag set in the other
            // branch.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /** Shows the string resId in a short toast. */
    public static void makeToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Converts dp to pixels by the display's density, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which casts to 26.
        return (int) (dpValue * scale + 0.5f);
    }
}
