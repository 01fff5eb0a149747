/*
 * Stretches red to 1.30 with an offset of 10 and subtracts 10 from green. Blue's weight drops to
 * 0.70 with an offset of -20, and alpha is unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Burnt orange tone.
 */
public class IFToasterFilter extends GPUImageColorMatrixFilter {
    public IFToasterFilter(Context context) {
        super(new float[]{
                1.30f, 0, 0, 0, 10,
                0, 1, 0, 0, -10,
                0, 0, 0.70f, 0, -20,
                0, 0, 0, 1, 0});
    }
}
