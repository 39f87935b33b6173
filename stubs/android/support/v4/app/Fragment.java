/*
 * Stand-in, not the Android support library: an empty class, so that javac can choose among
 * Glide 3's Glide.with overloads, one of which takes it. The app never uses it.
 */
package android.support.v4.app;

public class Fragment {
}
