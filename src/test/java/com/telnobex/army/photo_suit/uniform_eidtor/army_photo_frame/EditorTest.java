/*
 * Drives MainActivityC under Robolectric with real native graphics and checks its output pixel by
 * pixel. Each test opens the editor as the frames grid would. Screens the editor starts for a
 * result are not run by the system; they are popped from the shadow activity one request at a time
 * and answered by hand, either with a child activity's own result or with a picked file uri.
 * Pictures for the picker are drawn here, so their colours at known columns can be checked after
 * cropping, compositing or flipping.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.utils.FileUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics makes Bitmap, Canvas and BitmapFactory work on real pixels, which every getPixel
 * check relies on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private MainActivityC editor;

    /** Opens the editor as a tap in the frames grid does, with storage access granted. */
    static MainActivityC openEditor(int frame, int fill) {
        FramesActivityTest.grantStorage();
        Intent intent = new Intent().putExtra("image_id", frame).putExtra("image_fill_id", fill);
        // setup() runs create, start and resume and makes the window visible, so the editor is
        // fully started before a test reads its views.
        return Robolectric.buildActivity(MainActivityC.class, intent).setup().get();
    }

    @Before
    public void openEditor() {
        editor = openEditor(R.drawable.male_soldier_3, R.drawable.male_soldier_3_fill);
    }

    static void idle() {
        // Advances the main looper's fake clock by two seconds and runs the posted and delayed
        // work that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private Bitmap composite() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivMainPic)).getDrawable()).getBitmap();
    }

    private int pixelOf(int drawable, int x, int y) {
        return BitmapFactory.decodeResource(editor.getResources(), drawable).getPixel(x, y);
    }

    /** Hands the editor's last request for a result to what answers it, as the system would. */
    private ShadowActivity.IntentForResult request() {
        // Each call removes the oldest unanswered request, so requests are read in the order the
        // editor made them.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult request, Activity child) {
        // Passes back whatever code and intent the child stored with setResult, as happens on
        // return from it.
        shadowOf(editor).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private void answer(ShadowActivity.IntentForResult request, Uri picked) {
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** The picker answers with a picture whose left part is red and right part blue; then the cropper runs. */
    private void pickAndCrop(int width, int height, int redWidth) throws IOException {
        ShadowActivity.IntentForResult picker = request();
        // The editor's first request here must be the GET_CONTENT picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        new Canvas(picture).clipRect(0, 0, redWidth, height);
        Bitmap red = Bitmap.createBitmap(redWidth, height, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // For 300 by 200 with 150, columns 0 to 149 are red and 150 to 299 are blue.
        new Canvas(picture).drawBitmap(red, 0, 0, null);
        File file = new File(editor.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(picker, Uri.fromFile(file));
        ShadowActivity.IntentForResult crop = request();
        // The cropper runs for real on the crop request, and whatever result it sets is handed
        // back to the editor.
        answer(crop, Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
    }

    @Test
    public void theEditorCutsTheFillOutOfARandomBackgroundAndDrawsTheFrame() {
        Bitmap composite = composite();
        assertEquals(480, composite.getWidth());
        assertEquals(800, composite.getHeight());
        assertNotEquals(R.drawable.bg_gallery, editor.bgId);
        // Checks the corner pixel against the background and the lower middle against the frame,
        // and expects the centre, where the fill lies, to be transparent.
        assertEquals(pixelOf(editor.bgId, 10, 10), composite.getPixel(10, 10));
        assertEquals(pixelOf(R.drawable.male_soldier_3, 240, 700), composite.getPixel(240, 700));
        assertEquals(0, Color.alpha(composite.getPixel(240, 400)));
    }

    @Test
    public void aBackgroundFromTheGridOrAGalleryCropRecomposes() throws IOException {
        editor.findViewById(R.id.ibBg).performClick();
        ShadowActivity.IntentForResult request = request();
        // Builds the grid the editor asked for from the request's own intent; tile 5 is bg5
        // because tile 0 is the gallery entry.
        FramesActivity grid = Robolectric.buildActivity(FramesActivity.class, request.intent).setup().get();
        ((RecyclerView) grid.findViewById(R.id.rvFrames)).getChildAt(5).performClick();
        answer(request, grid);
        assertEquals(pixelOf(R.drawable.bg5, 10, 10), composite().getPixel(10, 10));

        editor.findViewById(R.id.ibBg).performClick();
        request = request();
        grid = Robolectric.buildActivity(FramesActivity.class, request.intent).setup().get();
        ((RecyclerView) grid.findViewById(R.id.rvFrames)).getChildAt(0).performClick();
        // Tile 0 asks for a gallery picture, so a picker and a cropper follow.
        answer(request, grid);
        pickAndCrop(960, 800, 700);
        assertEquals(480, editor.bgBitmap.getWidth());
        assertEquals(800, editor.bgBitmap.getHeight());
        // Red at column 10 and blue at 470 show that the cropped picture kept both parts in
        // left-to-right order.
        assertEquals(Color.RED, composite().getPixel(10, 10));
        assertEquals(Color.BLUE, composite().getPixel(470, 10));
    }

    @Test
    public void theResizePanelScalesTheFrame() {
        View panel = editor.findViewById(R.id.ll_frame_resize);
        editor.findViewById(R.id.ibResize).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());

        SeekBar height = (SeekBar) editor.findViewById(R.id.sbFrameSize);
        height.setProgress(0);
        // setProgress alone doesn't call onStopTrackingTouch, so it is called here as lifting a
        // finger would.
        shadowOf(height).getOnSeekBarChangeListener().onStopTrackingTouch(height);
        assertEquals("H- 50%", ((TextView) editor.findViewById(R.id.tvFrameSize)).getText().toString());
        // Half size, bottom-aligned and centred: the face moves from (240, 400) to (240, 600).
        assertEquals(0, Color.alpha(composite().getPixel(240, 600)));
        // Where the face was, the background now shows.
        assertEquals(pixelOf(editor.bgId, 240, 400), composite().getPixel(240, 400));

        editor.findViewById(R.id.ibResize).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void aPickedPhotoIsAddedSelectedAndCanBeFlippedRaisedMovedAndDeleted() throws IOException {
        RelativeLayout photos = (RelativeLayout) editor.findViewById(R.id.rlIconsContainer);
        RelativeLayout touches = (RelativeLayout) editor.findViewById(R.id.rlIconsContainerOverLay);
        editor.findViewById(R.id.ibGallery).performClick();
        pickAndCrop(300, 200, 150);
        editor.findViewById(R.id.ibGallery).performClick();
        pickAndCrop(300, 200, 150);
        idle();
        // Each added photo brings one view to each layer: the photo and its touch overlay.
        assertEquals(2, photos.getChildCount());
        assertEquals(2, touches.getChildCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llOptionsBar).getVisibility());

        ImageView first = (ImageView) photos.getChildAt(0);
        View firstTouch = touches.getChildAt(0);
        touch(firstTouch, MotionEvent.ACTION_DOWN, 50, 50);
        // A drag of (30, 40) on the touch view must move the photo beneath it by the same amount.
        touch(firstTouch, MotionEvent.ACTION_MOVE, 80, 90);
        assertEquals(30f, firstTouch.getTranslationX(), 0.5f);
        assertEquals(40f, first.getTranslationY(), 0.5f);
        assertEquals(firstTouch.getTranslationX(), first.getTranslationX(), 0f);

        Bitmap photo = ((BitmapDrawable) first.getDrawable()).getBitmap();
        assertEquals(Color.RED, photo.getPixel(10, 100));
        editor.findViewById(R.id.ibFlip).performClick();
        // Flipping mirrors the photo, so the red left part turns blue at column 10.
        assertEquals(Color.BLUE, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(10, 100));
        editor.findViewById(R.id.ibFlip).performClick();
        // Bitmap equality is identity, so a second flip must give back the very same original
        // bitmap.
        assertEquals(photo, ((BitmapDrawable) first.getDrawable()).getBitmap());

        editor.findViewById(R.id.ibFront).performClick();
        // ibFront is expected to raise the touched first photo to the last, topmost, child index.
        assertEquals(first, photos.getChildAt(1));

        editor.findViewById(R.id.ibDelete).performClick();
        assertEquals(1, photos.getChildCount());
        assertEquals(1, touches.getChildCount());
        // After the delete nothing is selected, so a second delete only shows a message.
        editor.findViewById(R.id.ibDelete).performClick();
        assertEquals("No view is selected!", snackbarText(editor));
    }

    @Test
    public void aTouchOnTheEmptyPhotoLayerDeselectsAndHidesTheOptions() throws IOException {
        editor.findViewById(R.id.ibGallery).performClick();
        pickAndCrop(300, 200, 150);
        idle();
        // Pixel (1, 1) of the photo layer is expected to hold no photo.
        touch(editor.findViewById(R.id.rlIconsContainer), MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        assertFalse(editor.isViewSelected());
        assertEquals(View.GONE, editor.findViewById(R.id.llOptionsBar).getVisibility());
    }

    @Test
    public void shareFileSendsThroughTheFileProviderOrSaysTheAppIsMissing() throws IOException {
        File saved = FileUtils.getInstance(editor).createTempFile(DirType.GALLERY, "share", ".png");
        // A file from the shared GALLERY folder goes out as a content uri of the app's file
        // provider.
        editor.shareFile(editor, "com.instagram.android", saved.getPath());
        Intent sent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.instagram.android", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(editor.getPackageName() + ".fileprovider", stream.getAuthority());

        File outside = new File(editor.getCacheDir(), "outside.png");
        assertTrue(outside.createNewFile());
        // A file outside the GALLERY folder is expected to be deleted, and the missing-app message
        // is expected to show.
        editor.shareFile(editor, "com.twitter.android", outside.getPath());
        assertFalse(outside.exists());
        assertEquals("Could Not Find Twitter APP!", snackbarText(editor));
    }

    @Test
    public void backShowsTheInterstitialAndFinishesWhenItCloses() {
        editor.onBackPressed();
        // Back doesn't finish at once; the finish is expected only after the looper has run.
        assertFalse(editor.isFinishing());
        idle();
        assertTrue(editor.isFinishing());
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at (x, y) in the view's own coordinates, dispatched so the view's
        // listeners and onTouchEvent run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Shows the snackbar that is due, without letting its time run out. */
    static String snackbarText(Activity activity) {
        // idle() without a duration runs only what is due now, so the snackbar shows but its
        // timeout never passes.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
