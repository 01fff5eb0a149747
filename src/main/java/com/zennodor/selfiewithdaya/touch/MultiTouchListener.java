package com.zennodor.selfiewithdaya.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that moves a view with one finger and scales and rotates it with two.
 */
public class MultiTouchListener implements View.OnTouchListener {
    /** The fingers' last positions in the parent's space, or null after a finger was lifted. */
    private float[] last;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int count = Math.min(event.getPointerCount(), 2);
        float[] now = new float[count * 2];
        for (int i = 0; i < count; i++) {
            now[2 * i] = event.getX(i);
            now[2 * i + 1] = event.getY(i);
        }
        // The view's own transform maps the touch into fixed coordinates that don't move with it.
        view.getMatrix().mapPoints(now);
        if (action == MotionEvent.ACTION_MOVE && last != null && last.length == now.length) {
            if (count == 1) {
                view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
                view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
            } else {
                float scale = view.getScaleX() * spacing(now) / spacing(last);
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle(now) - angle(last));
                view.setTranslationX(view.getTranslationX() + (now[0] + now[2] - last[0] - last[2]) / 2);
                view.setTranslationY(view.getTranslationY() + (now[1] + now[3] - last[1] - last[3]) / 2);
            }
        }
        // A lifted finger leaves the others to start afresh on their next move.
        last = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? null : now;
        return true;
    }

    private static float spacing(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static float angle(float[] p) {
        return (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
    }
}
