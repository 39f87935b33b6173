/*
 * End-to-end tests of the local-picture background. A picture copied into shared DCIM storage is
 * picked through the stub selector, and the result is handed back to MainActivity, which must show
 * it through Glide and show it again on a fresh launch. The other tests cover the refusal path
 * without storage permissions and a saved picture type with no path. assertGlideLoads has to mix
 * real sleeps and fake-clock idling, because Glide decodes off the main thread.
 */
package com.dalnorex.clock;

import static com.dalnorex.clock.MainActivityTest.click;
import static com.dalnorex.clock.MainActivityTest.idleFor;
import static com.dalnorex.clock.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.donkingliang.imageselector.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class LocalPictureTest {
    /** Waits for Glide, on its own threads, to put the picture into the clock image. */
    static void assertGlideLoads(ImageView image) throws InterruptedException {
        // Up to 100 rounds, each sleeping 50 ms of real time so Glide's threads can finish, then
        // running 100 ms of main-looper time so the posted result lands; this gives up after about
        // 5 s of real time.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof GlideDrawable); i++) {
            Thread.sleep(50);
            idleFor(100);
        }
        assertTrue(image.getDrawable() instanceof GlideDrawable);
    }

    @Test
    public void pickedPictureIsLoadedSavedAndRestored() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivityTest.STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // mkdirs returns false if the folder already exists, so this assert expects a fresh
        // external storage for each test.
        assertTrue(new File(dir, "Camera").mkdirs());
        // The app's own red_circle.png is copied as the only image, so the stub selector lists it
        // at position 0.
        Files.copy(Paths.get("src/main/res/drawable/red_circle.png"), new File(dir, "Camera/sky.png").toPath());
        MainActivity activity = launch().get();
        click(activity, R.id.settings_image, R.id.settings_local_picture_text);

        // The selector's intent is taken from MainActivity's start-for-result request, so the
        // request code matches when the result is sent back.
        Intent selector = shadowOf(activity).getNextStartedActivityForResult().intent;
        ImageSelectorActivity picker = Robolectric.buildActivity(ImageSelectorActivity.class, selector).setup().get();
        // The stub picker's content view is its ListView, so it is the first child of
        // android.R.id.content.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are delivered by hand.
        shadowOf(activity).receiveResult(selector, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertGlideLoads(activity.findViewById(R.id.click_image));

        // A second launch must load the picture from what the first run saved.
        assertGlideLoads(launch().get().findViewById(R.id.click_image));
    }

    @Test
    public void withoutStoragePermissionsLocalPictureOnlyToasts() {
        MainActivity activity = launch().get();
        // Activities started during launch are cleared, so the null check below sees only what the
        // click started.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.settings_image, R.id.settings_local_picture_text);
        assertEquals(activity.getString(R.string.no_read_storage), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savedPictureTypeWithEmptyPathShowsTheRedCircle() {
        // These keys in the "config" preferences are the state MainActivity reads at launch:
        // picture type 2 with an empty path.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putInt("image.type", 2).putString("picture.path", "").apply();
        ImageView image = launch().get().findViewById(R.id.click_image);
        // Lets any image update posted during launch run before the check.
        idleFor(100);
        assertEquals(R.drawable.red_circle, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
