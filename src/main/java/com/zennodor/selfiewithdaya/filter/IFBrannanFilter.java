/*
 * Raises red to 1.20 plus a tenth of green and darkens red and green with offsets of -20 and -10.
 * Blue's weight drops to 0.80, and alpha is unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Contrasty yellow tone.
 */
public class IFBrannanFilter extends GPUImageColorMatrixFilter {
    public IFBrannanFilter(Context context) {
        super(new float[]{
                1.20f, 0.10f, 0, 0, -20,
                0, 1.05f, 0, 0, -10,
                0, 0, 0.80f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
