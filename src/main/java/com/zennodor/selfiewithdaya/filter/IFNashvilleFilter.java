/*
 * Lowers each channel's own weight to 0.90, 0.85 and 0.75 while adding large offsets of 50, 35 and
 * 55. Alpha is unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Faded pink and cream tone.
 */
public class IFNashvilleFilter extends GPUImageColorMatrixFilter {
    public IFNashvilleFilter(Context context) {
        super(new float[]{
                0.90f, 0, 0, 0, 50,
                0, 0.85f, 0, 0, 35,
                0, 0, 0.75f, 0, 55,
                0, 0, 0, 1, 0});
    }
}
