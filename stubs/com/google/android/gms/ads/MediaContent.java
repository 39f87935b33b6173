/* Stand-in for Google's Mobile Ads SDK, not part of it: a served ad's media, empty here. */
package com.google.android.gms.ads;

public class MediaContent {
}
