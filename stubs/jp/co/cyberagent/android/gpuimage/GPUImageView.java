// Stand-in for GPUImage (an OpenGL renderer, not served here): a view that shows its image
// through the current filter, rendered on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
    private final GPUImage image;
    private Bitmap source;

    public GPUImageView(Context context) {
        super(context);
        image = new GPUImage(context);
    }

    public void setImage(Bitmap bitmap) {
        source = bitmap;
        setImageBitmap(capture());
    }

    public void setFilter(GPUImageFilter filter) {
        image.setFilter(filter);
        if (source != null) {
            setImageBitmap(capture());
        }
    }

    /** The image with the current filter applied. */
    public Bitmap capture() {
        return image.getBitmapWithFilterApplied(source);
    }
}
