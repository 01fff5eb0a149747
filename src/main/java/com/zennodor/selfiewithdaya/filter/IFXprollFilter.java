/*
 * Stretches red to 1.30 and green to 1.20 with negative offsets. Blue's weight drops to 0.80, but
 * it gains an offset of 40, and alpha is unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Cross-processed: yellow highlights, blue shadows.
 */
public class IFXprollFilter extends GPUImageColorMatrixFilter {
    public IFXprollFilter(Context context) {
        super(new float[]{
                1.30f, 0, 0, 0, -25,
                0, 1.20f, 0, 0, -15,
                0, 0, 0.80f, 0, 40,
                0, 0, 0, 1, 0});
    }
}
