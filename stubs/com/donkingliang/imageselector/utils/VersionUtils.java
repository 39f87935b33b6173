/* Replacement for the image selector library's VersionUtils, not the library itself. */
package com.donkingliang.imageselector.utils;

import android.os.Build;

public class VersionUtils {
    /** True on Android 10 (Q) and later. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
