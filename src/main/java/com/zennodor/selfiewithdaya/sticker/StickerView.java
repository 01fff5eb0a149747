/*
 * Keeps one bitmap and one matrix from its pixels to the view, and drawing, hit testing and both
 * handles all go through that matrix. The first sizing fits the picture. A touch-down chooses
 * between delete, scale-and-rotate, drag or ignore. Each later move then adds either a
 * translation, or a scale and rotation about the picture's centre, to the matrix. The host must
 * set an OperationListener before touches reach the picture or its delete handle, because those
 * touches call it.
 */
package com.zennodor.selfiewithdaya.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture laid over the photo. In edit mode it has a frame, a delete handle on its top-left
 * corner and a scale/rotate handle on its bottom-right corner. One finger on the picture moves it.
 */
public class StickerView extends View {

    /**
     * Callbacks to the host. A tap on the delete handle calls onDeleteClick, and a touch on the
     * picture calls onEdit and then onTop with this view.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The gesture chosen on touch-down, kept until the next touch-down.
     */
    private static final int NONE = 0, DRAG = 1, TURN = 2;

    private Bitmap bitmap;
    /** Maps the bitmap's pixels to the view. */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Handle radius of 14 dp in pixels. Taps count within one and a half radii of a handle's
     * centre, which is 42 px at density 2.
     */
    private final float handle;
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handle = 14 * getResources().getDisplayMetrics().density;
    }

    /**
     * Does not reset the matrix. Because the fit in onSizeChanged happens only at the first
     * sizing, the bitmap should be set before the view is first laid out.
     */
    public void SetStickBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /** On the first layout the picture is centred, at most half the view's size and never enlarged. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // oldw is 0 only at the first sizing, so later resizes keep the user's moves. For example,
        // a 400x400 picture in an 800x600 view is scaled by min(1, 1, 0.75) = 0.75 to 300x300 and
        // placed at (250, 150).
        if (oldw == 0 && bitmap != null) {
            float s = Math.min(1, Math.min(w / 2f / bitmap.getWidth(), h / 2f / bitmap.getHeight()));
            matrix.setScale(s, s);
            matrix.postTranslate((w - bitmap.getWidth() * s) / 2, (h - bitmap.getHeight() * s) / 2);
        }
    }

    /** The picture's corners on the view: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] c = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(c);
        return c;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] c = corners();
        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setColor(0xffffffff);
        line.setStrokeWidth(handle / 7);
        // The indices wrap with % 8, so the last side joins the fourth corner back to the first.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], line);
        }
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(0xffe53935);
        // The handles are placed through the matrix, so after a rotation they stay on the same
        // corners of the picture, not of the screen.
        canvas.drawCircle(c[0], c[1], handle, fill);
        float d = handle / 2;
        canvas.drawLine(c[0] - d, c[1] - d, c[0] + d, c[1] + d, line);
        canvas.drawLine(c[0] - d, c[1] + d, c[0] + d, c[1] - d, line);
        fill.setColor(0xff1e88e5);
        canvas.drawCircle(c[4], c[5], handle, fill);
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
                // Handles are tested before the body, and only in edit mode, so outside edit mode
                // a touch on a corner drags the picture. Returning false for a miss lets the touch
                // reach views underneath, and this view then gets no further events from that
                // gesture.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) < handle * 1.5) {
                    mode = NONE;
                    // NONE makes every move in the rest of this gesture do nothing.
                    operationListener.onDeleteClick();
                } else if (inEdit && Math.hypot(x - c[4], y - c[5]) < handle * 1.5) {
                    mode = TURN;
                } else if (contains(x, y)) {
                    mode = DRAG;
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    float[] mid = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(mid);
                    // The scale is the ratio of the finger's distances from the centre, and the
                    // turn is the change in its angle around the centre. Moving from 100 px to 150
                    // px away scales by 1.5, and both changes are applied about the centre so it
                    // stays in place.
                    float s = (float) (Math.hypot(x - mid[0], y - mid[1]) / Math.hypot(lastX - mid[0], lastY - mid[1]));
                    float turn = (float) Math.toDegrees(Math.atan2(y - mid[1], x - mid[0]) - Math.atan2(lastY - mid[1], lastX - mid[0]));
                    matrix.postScale(s, s, mid[0], mid[1]);
                    matrix.postRotate(turn, mid[0], mid[1]);
                }
                invalidate();
                break;
        }
        // Kept for every action, so the first move is measured from the touch-down point.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Maps the touch back into bitmap pixels, so the hit test follows rotation and scale rather
     * than the view's rectangular bounds.
     */
    private boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }
}
