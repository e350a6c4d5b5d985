/*
 * Robolectric tests of the save path, which shares the image between activities through the static
 * Global.bitmap. Saving in the editor shows a progress dialog that cannot be cancelled, renders
 * the rl_content layout into Global.bitmap and opens FilterMainActivity. FilterMainActivity reads
 * Global.bitmap when set up, applies a filter to its preview and, on save, writes a creation into
 * the gallery folder and opens GalleryActivity. GalleryActivity lists that folder newest first.
 * The editor is opened and idled through EditorTest's helpers.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.imagefilters.FilterMainActivity;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.FileUtils;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

import static com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.EditorTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode makes bitmaps hold real pixels, which the size and grayscale checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest {

    @Test
    public void saveRendersTheEditorIntoTheFilterScreen() {
        MainActivityC editor = EditorTest.openEditor(R.drawable.male_soldier_1, R.drawable.male_soldier_1_fill);
        // Runs the AsyncTask's background work inline on the clicking thread. Its completion is
        // still posted to the paused main looper, so the dialog is showing after the click and
        // closed only after idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        editor.findViewById(R.id.ibSave).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());
        idle();
        assertFalse(progress.isShowing());
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(FilterMainActivity.class.getName(), started.getComponent().getClassName());
        View content = editor.findViewById(R.id.rl_content);
        // The render uses the laid-out size of rl_content, so Global.bitmap matches that view
        // exactly.
        assertEquals(content.getWidth(), Global.bitmap.getWidth());
        assertEquals(content.getHeight(), Global.bitmap.getHeight());
    }

    @Test
    public void aFilterChangesThePreviewAndSaveAddsTheNewestCreation() throws IOException {
        // Set before FilterMainActivity is built, because the activity takes its input from
        // Global.bitmap during setup. The colour (200, 40, 40) has unequal channels, so a
        // grayscale result must differ from it.
        Global.bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Global.bitmap.eraseColor(Color.rgb(200, 40, 40));
        FilterMainActivity filters = Robolectric.setupActivity(FilterMainActivity.class);
        GalleryActivity empty = Robolectric.setupActivity(GalleryActivity.class);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tvEmpty).getVisibility());

        filters.findViewById(R.id.btnGrayscale).performClick();
        // Pixel (5, 5) of the preview is read back; grayscale is checked as red equal to green
        // equal to blue.
        int gray = ((BitmapDrawable) ((ImageView) filters.findViewById(R.id.ivFilterPreview)).getDrawable()).getBitmap().getPixel(5, 5);
        assertNotEquals(Global.bitmap.getPixel(5, 5), gray);
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));

        // An older gallery file, dated one minute back, makes the list hold two entries.
        // Newest-first order must then put the new creation at position 0.
        File older = FileUtils.getInstance(filters).createTempFile(DirType.GALLERY, "older", ".png");
        assertTrue(older.setLastModified(System.currentTimeMillis() - 60_000));
        filters.findViewById(R.id.btnSave).performClick();
        Intent started = shadowOf(filters).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());

        // The gallery is started from the filter screen's own intent, so it sees the folder after
        // the save.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, started).setup().get();
        GridView grid = (GridView) gallery.findViewById(R.id.gvImages);
        assertEquals(2, grid.getCount());
        assertTrue(((String) grid.getItemAtPosition(0)).contains("creation_"));
    }

    @Test
    public void saveDialogYesOpensTheCreations() {
        MainActivityC editor = EditorTest.openEditor(R.drawable.male_soldier_1, R.drawable.male_soldier_1_fill);
        // saveDialog is called directly. Its positive button must open GalleryActivity and finish
        // the editor once the looper is idled.
        editor.saveDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
