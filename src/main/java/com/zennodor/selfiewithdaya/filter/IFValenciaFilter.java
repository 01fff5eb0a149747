/*
 * Scales red by 1.08, green by 0.98 plus 0.02 of red, and blue by 0.82, with offsets of 20, 8 and
 * 18.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Warm faded tone.
 */
public class IFValenciaFilter extends GPUImageColorMatrixFilter {
    public IFValenciaFilter(Context context) {
        super(new float[]{
                1.08f, 0, 0, 0, 20,
                0.02f, 0.98f, 0, 0, 8,
                0, 0, 0.82f, 0, 18,
                0, 0, 0, 1, 0});
    }
}
