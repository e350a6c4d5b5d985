/*
 * Robolectric tests of FramesActivity, the grid the app launches into. Once storage access is held
 * it fills a RecyclerView. A tap then either starts MainActivityC with the chosen frame and its
 * fill drawable or, in MODE_BACKGROUND, returns the chosen background as the result and finishes.
 * grantStorage has to run before the activity is set up; without it the activity asks for both
 * permissions and builds the grid only in onRequestPermissionsResult. Back goes through the
 * interstitial ad, and the activity finishes only once the ad's dismissal has run on the main
 * looper.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FramesActivityTest {

    /**
     * Grants both storage permissions on the application's shadow, so the activity's check during
     * setup() succeeds and the grid is built at once.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static RecyclerView grid(Activity activity) {
        // Looked up anew on each call because the adapter is attached later when permission
        // arrives; the cast fails if rvFrames is not a RecyclerView.
        return (RecyclerView) activity.findViewById(R.id.rvFrames);
    }

    @Test
    public void tappingAFrameOpensTheEditorWithThatFrameAndItsFill() {
        grantStorage();
        Context app = RuntimeEnvironment.getApplication();
        // Taking the package manager's launch intent proves FramesActivity is the launcher entry.
        // It carries no EXTRA_MODE, so the grid is in frame mode with 40 items, not the 26 of
        // background mode.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(FramesActivity.class.getName(), launch.getComponent().getClassName());
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class, launch).setup().get();
        assertEquals(40, grid(activity).getAdapter().getItemCount());

        // setup() has laid the grid out unscrolled, so child 1 is adapter position 1, which must
        // map to female_soldier_1.
        grid(activity).getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivityC.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing extra fail, since resource ids are never 0.
        assertEquals(R.drawable.female_soldier_1, started.getIntExtra("image_id", 0));
        assertEquals(R.drawable.female_soldier_1_fill, started.getIntExtra("image_fill_id", 0));
    }

    @Test
    public void backgroundModeReturnsTheTappedBackground() {
        grantStorage();
        Intent intent = new Intent().putExtra(FramesActivity.EXTRA_MODE, FramesActivity.MODE_BACKGROUND);
        FramesActivity activity = Robolectric.buildActivity(FramesActivity.class, intent).setup().get();
        assertEquals(26, grid(activity).getAdapter().getItemCount());

        // In background mode a tap sets a result instead of starting an activity; child 2 must
        // give bg2.
        grid(activity).getChildAt(2).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(R.drawable.bg2, shadowOf(activity).getResultIntent().getIntExtra("image_id", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGridWaitsForTheStoragePermission() {
        // Without grantStorage the activity gets no adapter and must have asked for exactly two
        // permissions.
        FramesActivity activity = Robolectric.setupActivity(FramesActivity.class);
        assertNull(grid(activity).getAdapter());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(asked.length == 2);

        // Denial shows a toast and leaves the adapter null. A later grant to the same instance
        // builds the full grid, so no recreation is needed.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied to read your External storage", ShadowToast.getTextOfLatestToast());
        assertNull(grid(activity).getAdapter());

        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(40, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void backShowsTheInterstitialAndFinishesWhenItCloses() {
        grantStorage();
        FramesActivity frames = Robolectric.setupActivity(FramesActivity.class);
        // InterstitialAd.show only posts its displayed and dismissed callbacks, so the activity is
        // not finishing until the main looper is idled.
        frames.onBackPressed();
        assertFalse(frames.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frames.isFinishing());
    }
}
