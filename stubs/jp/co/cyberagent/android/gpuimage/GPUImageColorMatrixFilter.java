// Stand-in for GPUImage (an OpenGL renderer, not served here): a CPU colour-matrix filter.
package jp.co.cyberagent.android.gpuimage;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    /** colorMatrix is Android's 4x5 layout: each output channel from R, G, B, A and an offset. */
    public GPUImageColorMatrixFilter(float[] colorMatrix) {
        super(colorMatrix);
    }
}
