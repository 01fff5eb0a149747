/*
 * Keeps a decoded bitmap and a crop rectangle stored in bitmap pixels, so the rectangle does not
 * change when the view is resized. Drawing and touch both rebuild the same fit-centre matrix from
 * the current view size. onDraw maps the rectangle onto the screen to shade everything outside it.
 * onTouchEvent maps finger positions back into bitmap pixels, decides what was grabbed on
 * touch-down, and resizes or moves the rectangle on each move. getCroppedImage cuts the rectangle
 * straight from the bitmap, so the output keeps the image's full resolution.
 */
package com.zennodor.selfiewithdaya.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an image fitted into the view with a crop window over it. Dragging near an edge or a
 * corner moves that edge, dragging inside moves the window; the window stays within the image.
 */
public class CropImageView extends View {
    /**
     * Bit flags for grab. A corner is two sides ORed together, for example LEFT | TOP = 3, while
     * MOVE is always used alone.
     */
    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private Bitmap bitmap;
    /** The crop window, in the image's own pixels. It starts as the whole image. */
    private final RectF window = new RectF();
    /**
     * Scratch matrix that imageMatrix overwrites on every call.
     */
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private boolean fixedAspectRatio;
    /**
     * What the current gesture drags, set on touch-down. A value of 0 means the touch began
     * outside the window's reach, and the moves that follow leave the window as it is.
     */
    private int grab;
    /**
     * Previous touch point in image pixels, so each move applies only the change since the last
     * event.
     */
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the image off the UI thread and shows it when ready. */
    public void setImageUriAsync(final Uri uri) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // try-with-resources closes the stream. Any exception, including a Uri the
                // resolver cannot open, gives a null bitmap.
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Runs on the UI thread, so the bitmap and window are replaced only there. A null
                // result clears the image and keeps the old window, and both drawing and touch
                // skip a null bitmap.
                bitmap = result;
                if (result != null) {
                    window.set(0, 0, result.getWidth(), result.getHeight());
                }
                invalidate();
            }
        }.execute();
    }

    /** True keeps the window's width-to-height ratio while an edge is dragged. */
    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
    }

    /** The part of the original image under the window, in the image's own pixels. */
    public Bitmap getCroppedImage() {
        Rect r = new Rect();
        window.round(r);
        // The float window is rounded to whole pixels: a window from (12.4, 0) to (112.6, 100)
        // gives a 101x100 bitmap starting at x 12.
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** Maps the image's pixels to the view: fitted and centred. */
    private Matrix imageMatrix() {
        // Rebuilt from the current sizes on every call, so a layout change never leaves a stale
        // mapping. For example, a 200x100 image in a 320x320 view is scaled by 1.6 and placed 80
        // px from the top.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        Matrix m = imageMatrix();
        canvas.drawBitmap(bitmap, m, paint);
        RectF shown = new RectF();
        // The window in view coordinates, used both for the hole in the shade and for the frame.
        m.mapRect(shown, window);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(image);
        Paint shade = new Paint();
        shade.setColor(0x99000000);
        canvas.save();
        // Clipping out the window and then filling the whole image darkens only the part that will
        // be cut away. save and restore remove the clip before the frame is drawn.
        canvas.clipRect(shown, Region.Op.DIFFERENCE);
        canvas.drawRect(image, shade);
        canvas.restore();
        Paint frame = new Paint();
        frame.setColor(0xffffffff);
        frame.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels wide.
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawRect(shown, frame);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix m = imageMatrix();
        Matrix inverse = new Matrix();
        m.invert(inverse);
        float[] p = {event.getX(), event.getY()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A 24 dp touch tolerance converted to image pixels by dividing by the matrix
                // scale. At density 2 and scale 1.6 this is 48 / 1.6 = 30 image pixels.
                float slop = 24 * getResources().getDisplayMetrics().density / m.mapRadius(1);
                RectF reach = new RectF(window);
                reach.inset(-slop, -slop);
                grab = 0;
                // Left is tested before right and top before bottom, so on a window narrower than
                // twice the slop a touch near both edges picks left or top. A touch inside the
                // reach but away from every edge moves the whole window.
                if (reach.contains(p[0], p[1])) {
                    if (Math.abs(p[0] - window.left) < slop) grab |= LEFT;
                    else if (Math.abs(p[0] - window.right) < slop) grab |= RIGHT;
                    if (Math.abs(p[1] - window.top) < slop) grab |= TOP;
                    else if (Math.abs(p[1] - window.bottom) < slop) grab |= BOTTOM;
                    if (grab == 0) grab = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drag(p[0] - lastX, p[1] - lastY);
                invalidate();
                break;
        }
        // Stored for every action, touch-down included, so the first move is measured from the
        // touch-down point.
        lastX = p[0];
        lastY = p[1];
        return true;
    }

    /** Moves the grabbed edges, or the whole window, by dx, dy image pixels, within the image. */
    private void drag(float dx, float dy) {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        if (grab == MOVE) {
            // Each offset is clamped to the room left on that side. A 50 px move right with 20 px
            // to spare moves the window 20 px, and its size does not change.
            window.offset(clamp(dx, -window.left, w - window.right), clamp(dy, -window.top, h - window.bottom));
            return;
        }
        // The smallest side allowed is a tenth of the image's shorter side, 10 px for a 200x100
        // image. Each grabbed edge is clamped between the image border and the opposite edge less
        // this minimum.
        float min = Math.min(w, h) / 10;
        RectF r = new RectF(window);
        if ((grab & LEFT) != 0) r.left = clamp(r.left + dx, 0, r.right - min);
        if ((grab & RIGHT) != 0) r.right = clamp(r.right + dx, r.left + min, w);
        if ((grab & TOP) != 0) r.top = clamp(r.top + dy, 0, r.bottom - min);
        if ((grab & BOTTOM) != 0) r.bottom = clamp(r.bottom + dy, r.top + min, h);
        if (fixedAspectRatio) {
            // The ratio comes from the window as it was before this drag. When a side edge moved,
            // the height follows the new width, growing upward when top is also grabbed. When only
            // top or bottom moved, the right edge follows the new height.
            float ratio = window.width() / window.height();
            if ((grab & (LEFT | RIGHT)) != 0) {
                if ((grab & TOP) != 0) r.top = r.bottom - r.width() / ratio;
                else r.bottom = r.top + r.width() / ratio;
            } else {
                r.right = r.left + r.height() * ratio;
            }
            // If keeping the ratio would push the window past the image, the whole step is dropped
            // and the window keeps its previous shape.
            if (r.left < 0 || r.top < 0 || r.right > w || r.bottom > h) {
                return;
            }
        }
        window.set(r);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
