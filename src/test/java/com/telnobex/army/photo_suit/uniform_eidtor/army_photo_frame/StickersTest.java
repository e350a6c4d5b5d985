/*
 * Robolectric tests of stickers in the editor's overlay layout. Each test opens the editor on
 * female_soldier_2 and keeps the overlay in a field. Picture stickers come from a full round trip
 * through IconActivity, and each new sticker is appended as the overlay's last child. Only the
 * newest sticker is in edit. A tap on a sticker's picture puts it in edit, and a tap on its
 * top-left corner then deletes it. Text stickers come from TextDialog and keep their text in a
 * StickerTag; tapping one reopens a new dialog to edit it in place.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.dialog.TextDialog;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.views.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.EditorTest.idle;
import static com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.EditorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
    private MainActivityC editor;
    private RelativeLayout overlay;

    @Before
    public void openEditor() {
        editor = EditorTest.openEditor(R.drawable.female_soldier_2, R.drawable.female_soldier_2_fill);
        overlay = (RelativeLayout) editor.findViewById(R.id.rlIconsContainerOverLay);
    }

    private StickerView pickSticker() {
        editor.findViewById(R.id.ibFemaleStickers).performClick();
        // Captures the request that ibFemaleStickers started, so the picker can be built from its
        // intent and its result routed back with the matching request code.
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        IconActivity icons = Robolectric.buildActivity(IconActivity.class, request.intent).setup().get();
        GridView grid = (GridView) icons.findViewById(R.id.gvImages);
        assertTrue(grid.getCount() > 1);
        // Position 1 with id 1 and a null view; the item listener must not rely on the view
        // argument.
        grid.performItemClick(null, 1, 1);
        Intent result = shadowOf(icons).getResultIntent();
        assertTrue(result.getStringExtra("image_path").startsWith("file:///android_asset/stickers/1/"));
        shadowOf(editor).receiveResult(request.intent, shadowOf(icons).getResultCode(), result);
        // Idling runs any work posted while the result is handled, so the new sticker is in the
        // overlay before it is read.
        idle();
        return (StickerView) overlay.getChildAt(overlay.getChildCount() - 1);
    }

    /** A sticker's picture (200 x 200) starts in the middle of the sticker. */
    private static void tap(StickerView sticker, float dx, float dy) {
        // Offsets are taken from the sticker's centre. For example, with the 200 x 200 picture,
        // (-100, -100) lands on the picture's top-left corner, where the delete handle acts.
        float x = sticker.getWidth() / 2f + dx, y = sticker.getHeight() / 2f + dy;
        touch(sticker, MotionEvent.ACTION_DOWN, x, y);
        touch(sticker, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void aPickedStickerIsInEditAndItsDeleteHandleRemovesIt() {
        StickerView first = pickSticker();
        StickerView second = pickSticker();
        assertEquals(2, overlay.getChildCount());
        // After the second pick the first is no longer in edit, so a corner tap on it removes
        // nothing.
        tap(first, -100, -100);
        assertEquals(2, overlay.getChildCount());

        tap(first, 0, 0);
        tap(first, -100, -100);
        assertEquals(1, overlay.getChildCount());
        assertEquals(second, overlay.getChildAt(0));
        // A down at (1, 1), outside the picture, is not consumed by the remaining sticker.
        assertFalse(second.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    private static void typeAndFinish(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the newest dialog and requires it to be a TextDialog. Pressing done must close it.
        assertTrue(dialog instanceof TextDialog);
        EditText field = (EditText) dialog.findViewById(R.id.etText);
        field.setText(text);
        dialog.findViewById(R.id.btnDone).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void typedTextBecomesAStickerThatReopensTheDialogWhenTapped() {
        editor.findViewById(R.id.ibText).performClick();
        typeAndFinish("Hi");
        idle();
        StickerView sticker = (StickerView) overlay.getChildAt(0);
        // The text lives in the sticker's StickerTag, which the edit test below reads back.
        assertEquals("Hi", ((StickerTag) sticker.getTag()).getText());

        Dialog first = ShadowDialog.getLatestDialog();
        tap(sticker, 0, 0);
        // Tapping opens a fresh dialog instance, prefilled with the sticker's current text.
        assertNotSame(first, ShadowDialog.getLatestDialog());
        EditText field = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etText);
        assertEquals("Hi", field.getText().toString());
        typeAndFinish("Hello");
        // Finishing the edit updates the same sticker's tag rather than adding a second sticker.
        assertEquals(1, overlay.getChildCount());
        assertEquals("Hello", ((StickerTag) sticker.getTag()).getText());
    }

    @Test
    public void anEmptyTextSaysTheBitmapIsNull() {
        editor.findViewById(R.id.ibText).performClick();
        typeAndFinish("");
        // Empty text yields the "Bitmap is null" toast, and no sticker is added.
        assertEquals("Bitmap is null", ShadowToast.getTextOfLatestToast());
        assertEquals(0, overlay.getChildCount());
    }
}
