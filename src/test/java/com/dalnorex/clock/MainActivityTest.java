/*
 * Shared helpers (launch, idleFor, waitReal, click, text) that AdsTest and LocalPictureTest
 * import, plus tests of the clock screen. The tests cover ticking, the double-tap quit, the
 * settings panel, font colour, date format, background, permissions, the about dialog and
 * quitting. Each persistence test changes a setting and then calls launch again in the same test,
 * so a second activity must read the stored value. Fake-clock waits use idleFor. waitReal is for
 * the clock's ticks, which a real thread posts and which only real time produces.
 */
package com.dalnorex.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Both storage permissions; the order matters where the test passes grant results by position.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Starts MainActivity from the launcher's intent, as the launcher does. */
    static ActivityController<MainActivity> launch() {
        // The intent resolves the manifest's launcher activity, so the test starts the app the way
        // a user would.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalnorex.clock");
        // setup() takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** Runs what the main thread has due after ms more of its clock. */
    static void idleFor(long ms) {
        // Moves the main looper's fake clock ahead by ms and runs every task that becomes due, so
        // delayed posts fire without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets BackgroundThread post ticks for ms of real time, then runs them. */
    static void waitReal(long ms) throws InterruptedException {
        // Sleeping lets the real thread post; idle() then runs what is queued without moving the
        // fake clock.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each click is followed by 1000 ms of fake time, so a chain such as settings and then an
     * entry sees the panel's delayed work finish first. It also means every id in a chain moves
     * the clock by 1 s.
     */
    static void click(MainActivity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idleFor(1000);
        }
    }

    static String text(MainActivity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTickingClockThatStopsAndRestarts() throws InterruptedException {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        Set<String> separators = new HashSet<>();
        // Five samples 600 ms apart span 3 s of real time, long enough for the blinking separator
        // to show both ":" and " ".
        for (int i = 0; i < 5; i++) {
            waitReal(600);
            separators.add(text(activity, R.id.point_text));
        }
        assertEquals(Set.of(":", " "), separators);
        // Two digits, two spaces, two digits, as in "09  41".
        assertTrue(text(activity, R.id.clock_text).matches("\\d\\d  \\d\\d"));
        assertEquals(new SimpleDateFormat("dd - MM - yyyy").format(new Date()), text(activity, R.id.date_text));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        controller.pause().stop();
        // Runs any ticks queued before the stop, so the baseline is the last value shown.
        waitReal(0);
        String stopped = text(activity, R.id.point_text);
        // 1.3 s with no change shows the ticking really stopped.
        waitReal(1300);
        assertEquals(stopped, text(activity, R.id.point_text));
        controller.start();
        // Within 300 ms of start the separator has changed, so ticking resumes promptly.
        waitReal(300);
        assertNotEquals(stopped, text(activity, R.id.point_text));
    }

    @Test
    public void doubleTapQuitsOnlyWithinHalfASecond() {
        MainActivity activity = launch().get();
        View clock = activity.findViewById(R.id.click_image);
        clock.performClick();
        // Taps 600 ms apart are too slow to quit.
        idleFor(600);
        clock.performClick();
        assertFalse(activity.isFinishing());
        // 499 ms after the last tap, a tap counts as the second of a double tap and finishes the
        // activity.
        idleFor(499);
        clock.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapWithPanelOpenOnlyClosesIt() {
        MainActivity activity = launch().get();
        // The panel is now open, and 1 s has passed.
        click(activity, R.id.settings_image);
        View clock = activity.findViewById(R.id.click_image);
        clock.performClick();
        // Two quick taps do not quit, because a tap while the panel is open only closes it.
        clock.performClick();
        assertFalse(activity.isFinishing());
        // The panel reads GONE only after 500 ms more have run.
        idleFor(500);
        assertEquals(View.GONE, activity.findViewById(R.id.settings_layout).getVisibility());
    }

    @Test
    public void settingsPanelOpensAndCloses() {
        MainActivity activity = launch().get();
        View panel = activity.findViewById(R.id.settings_layout);
        // Each closer is an array so it can be passed to click's varargs; the settings icon
        // toggles the panel shut.
        int[][] closers = {{R.id.settings_image}, {R.id.click_image}, {R.id.settings_cancel_settings_text}};
        for (int[] closer : closers) {
            click(activity, R.id.settings_image);
            assertEquals(View.VISIBLE, panel.getVisibility());
            click(activity, closer);
            assertEquals(View.GONE, panel.getVisibility());
        }
    }

    @Test
    public void doubleTapSwitchIsSavedAndRestored() {
        MainActivity activity = launch().get();
        click(activity, R.id.settings_image);
        ((Switch) activity.findViewById(R.id.settings_double_click_switch)).setChecked(false);

        activity = launch().get();
        assertFalse(((Switch) activity.findViewById(R.id.settings_double_click_switch)).isChecked());
        View clock = activity.findViewById(R.id.click_image);
        clock.performClick();
        clock.performClick();
        // With double tap off, two quick taps must not finish the new activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fontColourIsAppliedSavedAndRestored() {
        MainActivity activity = launch().get();
        // The chain opens the panel, opens the colour list and picks dark red.
        click(activity, R.id.settings_image, R.id.settings_font_color_text, R.id.font_color_red_dark_text);
        int red = activity.getColor(android.R.color.holo_red_dark);
        assertEquals(red, ((TextView) activity.findViewById(R.id.point_text)).getCurrentTextColor());
        assertEquals(red, ((TextView) activity.findViewById(R.id.date_text)).getCurrentTextColor());

        activity = launch().get();
        // The restored colour is checked on clock_text, a view not checked before the relaunch.
        assertEquals(red, ((TextView) activity.findViewById(R.id.clock_text)).getCurrentTextColor());
    }

    @Test
    public void dateFormatIsAppliedSavedAndRestored() throws InterruptedException {
        String expected = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        MainActivity activity = launch().get();
        click(activity, R.id.settings_image, R.id.settings_date_type_text, R.id.date_type3_tv);
        // The date text changes on a real-thread tick, so real time must pass before the check.
        waitReal(1500);
        assertEquals(expected, text(activity, R.id.date_text));

        activity = launch().get();
        waitReal(500);
        assertEquals(expected, text(activity, R.id.date_text));
    }

    @Test
    public void backgroundIsSetASecondLaterSavedAndRestored() {
        MainActivity activity = launch().get();
        ImageView image = activity.findViewById(R.id.click_image);
        // Clicked directly rather than through click, so no 1000 ms pass between the taps and the
        // timing below starts at the tap.
        activity.findViewById(R.id.settings_image).performClick();
        activity.findViewById(R.id.settings_green_leaves_text).performClick();
        Drawable none = image.getDrawable();
        idleFor(900);
        // At 900 ms the drawable is still the very same object; the change happens at 1000 ms.
        assertSame(none, image.getDrawable());
        idleFor(100);
        assertEquals(R.drawable.green_leaves, shadowOf(image.getDrawable()).getCreatedFromResId());

        image = launch().get().findViewById(R.id.click_image);
        // On relaunch the saved background appears without the one-second delay.
        assertEquals(R.drawable.green_leaves, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void storagePermissionsAreAskedAtStartAndARefusalToasts() {
        MainActivity activity = launch().get();
        // Compared as sets, so the order of the request does not matter.
        assertEquals(Set.of(STORAGE), Set.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // Request code 1, with READ granted (0, PERMISSION_GRANTED) and WRITE refused (-1,
        // PERMISSION_DENIED); one refusal is enough for the toast.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{0, -1});
        assertEquals(activity.getString(R.string.no_read_storage), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsItsDialogAndClosingItHidesTheBars() {
        MainActivity activity = launch().get();
        click(activity, R.id.settings_image, R.id.settings_about_text);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.about_msg), shadowOf(dialog).getMessage().toString());
        View decor = activity.getWindow().getDecorView();
        // The bars are shown first, so the check below proves that closing the dialog hid them
        // again.
        decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the dismissal posted to the main thread.
        idleFor(0);
        assertFalse(dialog.isShowing());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void quitFinishes() {
        MainActivity activity = launch().get();
        click(activity, R.id.settings_image, R.id.settings_quit_app_text);
        assertTrue(activity.isFinishing());
    }
}
