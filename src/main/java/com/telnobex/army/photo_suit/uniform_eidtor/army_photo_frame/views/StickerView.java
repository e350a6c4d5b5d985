/*
 * Keeps the bitmap's whole placement, that is offset, scale and rotation, in one Matrix from
 * bitmap pixels to view pixels. Drawing, handle positions, hit tests and gestures all read or
 * update that matrix, and the bitmap itself is never changed. The first placement waits until both
 * a bitmap and a non-zero size exist, then happens only once. A gesture's mode is chosen on
 * ACTION_DOWN and applied on each move. The listener hears of deletes, raises, selection and
 * clicks.
 */
package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A sticker that fills its parent and draws its bitmap, at first centred (shrunk to fit if it is
 * larger). In edit mode it draws a border and three handles on the bitmap's corners: delete (top
 * left, red), to the top (top right, blue) and scale and rotate by dragging (bottom right, green).
 * A drag on the bitmap moves it; a touch outside the bitmap is left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onClick(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    private static final int NONE = 0, MOVE = 1, SCALE_ROTATE = 2;
    /**
     * Indexes into the corner order of corners(), and also into the handle colours in onDraw.
     */
    private static final int DELETE_CORNER = 0, TOP_CORNER = 1, SCALE_CORNER = 2;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp: at density 2 the handle radius is 24 px, and a touch within 48 px of its corner hits
     * it.
     */
    private final float handleRadius = 12 * getResources().getDisplayMetrics().density;
    private final int touchSlop;
    private Bitmap bitmap;
    /**
     * Once true, later size changes and new bitmaps keep the user's placement instead of
     * re-centring.
     */
    private boolean placed;
    private boolean inEdit;
    private OperationListener operationListener;
    private int action = NONE;
    /**
     * True while a press that began on the bitmap in edit mode still counts as a click.
     */
    private boolean tap;
    private float downX, downY, lastX, lastY;

    public StickerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Placement waits for layout, since a view has no size before it.
        placeBitmap();
    }

    private void placeBitmap() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // A 960 by 400 bitmap in a 480 by 800 view: min(0.5, 2) is 0.5, so it is drawn 480 by 200
        // and offset by (0, 300). A smaller bitmap keeps scale 1.
        float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /** The bitmap's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean onCorner(float[] corners, int corner, float x, float y) {
        return Math.hypot(corners[2 * corner] - x, corners[2 * corner + 1] - y) <= 2 * handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        // Testing in bitmap coordinates follows a rotated bitmap's own outline, not its bounding
        // box; a matrix that can't be inverted counts as a miss.
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        if (!matrix.invert(inverse)) {
            return false;
        }
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(handleRadius / 4);
            paint.setColor(Color.WHITE);
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last edge from the bottom left back to the top left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
            }
            paint.setStyle(Paint.Style.FILL);
            int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
            for (int i = 0; i < colors.length; i++) {
                paint.setColor(colors[i]);
                canvas.drawCircle(c[2 * i], c[2 * i + 1], handleRadius, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                tap = false;
                // Handles win over the bitmap body, and they count only in edit mode.
                if (inEdit && onCorner(c, DELETE_CORNER, x, y)) {
                    // operationListener has no null check, so it must be set before the sticker
                    // can be touched.
                    operationListener.onDeleteClick();
                    return true;
                } else if (inEdit && onCorner(c, TOP_CORNER, x, y)) {
                    bringToFront();
                    operationListener.onTop(this);
                    return true;
                } else if (inEdit && onCorner(c, SCALE_CORNER, x, y)) {
                    action = SCALE_ROTATE;
                } else if (onBitmap(x, y)) {
                    action = MOVE;
                    tap = inEdit;
                    // The press that selects a sticker starts a move but never a click; only a
                    // press on a sticker already in edit mode can become one.
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Refusing ACTION_DOWN sends the rest of this gesture to the views below.
                    return false;
                }
                downX = lastX = x;
                downY = lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    tap = false;
                }
                if (action == MOVE) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (action == SCALE_ROTATE) {
                    float[] o = center();
                    // Uses the ratio of the finger's distances from the bitmap centre: moving from
                    // 100 px to 150 px away scales by 1.5. Turning the finger from east to south
                    // of the centre rotates by 90 degrees.
                    float scale = (float) (Math.hypot(x - o[0], y - o[1]) / Math.hypot(lastX - o[0], lastY - o[1]));
                    double degrees = Math.toDegrees(Math.atan2(y - o[1], x - o[0]) - Math.atan2(lastY - o[1], lastX - o[0]));
                    matrix.postScale(scale, scale, o[0], o[1]);
                    matrix.postRotate((float) degrees, o[0], o[1]);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (tap) {
                    operationListener.onClick(this);
                }
                action = NONE;
                return true;
            default:
                // Other events, such as extra fingers, are kept only while a gesture is active.
                return action != NONE;
        }
    }
}
