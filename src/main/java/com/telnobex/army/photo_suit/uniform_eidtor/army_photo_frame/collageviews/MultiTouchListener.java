package com.telnobex.army.photo_suit.uniform_eidtor.army_photo_frame.collageviews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger; with two it also scales and rotates it by the fingers'
 * distance and angle. Points are taken in the parent's coordinates, so a view that moves under the
 * finger, or another view with the same place and transform, moves alike.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private SelectionListener selectionListener;
    /** x, y of the fingers' middle, then, with two fingers, their distance and angle. */
    private float[] last;

    public MultiTouchListener setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (selectionListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                selectionListener.onDown(view);
            }
            selectionListener.onTouch(view, event);
        }
        float[] now = measure(view, event);
        if (action == MotionEvent.ACTION_MOVE && last != null && last.length == now.length) {
            view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
            view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
            if (now.length == 4 && last[2] > 0) {
                float scale = now[2] / last[2];
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation() + (float) Math.toDegrees(now[3] - last[3]));
            }
        }
        boolean fingersChange = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL;
        last = fingersChange ? null : now;
        return true;
    }

    private static float[] measure(View view, MotionEvent event) {
        float[] points = new float[event.getPointerCount() > 1 ? 4 : 2];
        for (int i = 0; i < points.length / 2; i++) {
            points[2 * i] = event.getX(i);
            points[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        for (int i = 0; i < points.length; i += 2) {
            points[i] += view.getLeft();
            points[i + 1] += view.getTop();
        }
        if (points.length == 2) {
            return points;
        }
        float dx = points[2] - points[0];
        float dy = points[3] - points[1];
        return new float[]{(points[0] + points[2]) / 2, (points[1] + points[3]) / 2,
                (float) Math.hypot(dx, dy), (float) Math.atan2(dy, dx)};
    }
}
