/*
 * Lowers red to 0.90, raises blue to 1.20 with an offset of 25, and adds 10 to green. Alpha passes
 * through unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Cool, blue tone.
 */
public class IFHudsonFilter extends GPUImageColorMatrixFilter {
    public IFHudsonFilter(Context context) {
        super(new float[]{
                0.90f, 0, 0, 0, 0,
                0, 1, 0, 0, 10,
                0, 0, 1.20f, 0, 25,
                0, 0, 0, 1, 0});
    }
}
