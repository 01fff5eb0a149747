// Stand-in for GPUImage (an OpenGL renderer, not served here): a CPU replacement. The plain
// filter leaves every pixel as it is; subclasses give a colour matrix applied to each pixel.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImageFilter {
    /** Android's 4x5 colour matrix (R, G, B, A rows, the fifth column an offset), or null. */
    private final float[] colorMatrix;

    public GPUImageFilter() {
        this(null);
    }

    protected GPUImageFilter(float[] colorMatrix) {
        this.colorMatrix = colorMatrix;
    }

    /** Draws the bitmap through the filter's colour transform into a new ARGB_8888 bitmap. */
    Bitmap apply(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        if (colorMatrix != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        }
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
