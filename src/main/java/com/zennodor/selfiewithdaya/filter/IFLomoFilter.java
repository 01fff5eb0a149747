/*
 * Raises red to 1.20 and green to 1.30 with offsets of -20 and -25, and trims blue to 0.90. Alpha
 * passes through unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Cross-processed green and yellow tone.
 */
public class IFLomoFilter extends GPUImageColorMatrixFilter {
    public IFLomoFilter(Context context) {
        super(new float[]{
                1.20f, 0, 0, 0, -20,
                0, 1.30f, 0, 0, -25,
                0, 0, 0.90f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
