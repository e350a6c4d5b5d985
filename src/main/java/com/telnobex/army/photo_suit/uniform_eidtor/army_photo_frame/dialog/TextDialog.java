/*
 * Builds its typeface choices at runtime as radio buttons, one per TYPEFACES entry. On done it
 * maps the checked button back to a typeface and renders the text in black on a transparent
 * bitmap. It then passes the bitmap, text and typeface to the listener and dismisses. The setters
 * must run before show, since onCreate reads the pre-filled values once.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.R;
import com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.listeners.TextDoneListener;

/**
 * Asks for a text and one of the platform's typefaces; done draws the text into a bitmap just
 * large enough for it and hands it on, or null for an empty text.
 */
public class TextDialog extends Dialog {
    /**
     * Kept parallel with TYPEFACE_NAMES: entry i becomes the radio button with id i + 1.
     */
    private static final Typeface[] TYPEFACES = {Typeface.DEFAULT, Typeface.DEFAULT_BOLD, Typeface.SERIF, Typeface.MONOSPACE};
    private static final String[] TYPEFACE_NAMES = {"Sans", "Bold", "Serif", "Mono"};
    private static final float TEXT_SIZE_SP = 40;
    private String text;
    private Typeface typeface = Typeface.DEFAULT;
    private TextDoneListener textDoneListener;

    public TextDialog(Context context) {
        super(context);
    }

    /**
     * Pre-fills the text and typeface (null keeps the empty text and the first typeface). The
     * dialog lays out the same in landscape.
     */
    public TextDialog setLandscape(boolean landscape, String text, Typeface typeface) {
        this.text = text;
        if (typeface != null) {
            this.typeface = typeface;
        }
        return this;
    }

    public TextDialog setTextDoneListener(TextDoneListener textDoneListener) {
        this.textDoneListener = textDoneListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_text);
        final EditText editText = findViewById(R.id.etText);
        final RadioGroup typefaces = findViewById(R.id.rgTypeface);
        editText.setText(text);
        for (int i = 0; i < TYPEFACES.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // Ids start at 1, so every button id is positive and the done handler can tell a
            // checked button from the -1 of no selection.
            button.setId(i + 1);
            button.setText(TYPEFACE_NAMES[i]);
            button.setTypeface(TYPEFACES[i]);
            typefaces.addView(button);
            // An identity match: it finds the pre-filled typeface only when it is one of these
            // shared instances, as any typeface this dialog hands out is.
            if (TYPEFACES[i] == typeface) {
                typefaces.check(button.getId());
            }
        }
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = typefaces.getCheckedRadioButtonId();
                // Id 3 gives TYPEFACES[2], the serif face; with nothing checked, the pre-filled
                // typeface is kept.
                Typeface chosen = checked > 0 ? TYPEFACES[checked - 1] : typeface;
                String value = editText.getText().toString();
                // The listener must be set before done is tapped; an empty text still reports its
                // empty value and typeface.
                textDoneListener.onTextDone(value.isEmpty() ? null : drawText(value, chosen), value, chosen);
                dismiss();
            }
        });
    }

    private Bitmap drawText(String value, Typeface chosen) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(chosen);
        paint.setTextSize(TEXT_SIZE_SP * getContext().getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(value)));
        // ascent is negative, so the height spans the full line: ascent -30 and descent 8 give 38
        // px. The floor of 1 keeps createBitmap away from a zero size, which it rejects.
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The baseline sits at -ascent, so the tallest glyphs start at row 0.
        new Canvas(bitmap).drawText(value, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
