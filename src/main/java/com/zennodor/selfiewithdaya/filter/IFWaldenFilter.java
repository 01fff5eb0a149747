/*
 * Adds 30 to red and green while keeping their weights at 1, and scales blue to 0.80. Alpha is
 * left as it is.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Yellow-washed bright tone.
 */
public class IFWaldenFilter extends GPUImageColorMatrixFilter {
    public IFWaldenFilter(Context context) {
        super(new float[]{
                1, 0, 0, 0, 30,
                0, 1, 0, 0, 30,
                0, 0, 0.80f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
