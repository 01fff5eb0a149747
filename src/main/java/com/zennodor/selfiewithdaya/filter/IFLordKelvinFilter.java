/*
 * Raises red to 1.20 plus a tenth of green, with an offset of 30. It adds 10 to green, cuts blue's
 * weight to 0.60, and leaves alpha unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Strong orange tone.
 */
public class IFLordKelvinFilter extends GPUImageColorMatrixFilter {
    public IFLordKelvinFilter(Context context) {
        super(new float[]{
                1.20f, 0.10f, 0, 0, 30,
                0, 1, 0, 0, 10,
                0, 0, 0.60f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
