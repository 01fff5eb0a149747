/*
 * Keeps each channel close to its own value with small cross-mixes and cuts blue to 0.90. It adds
 * offsets of 25, 20 and 10, and alpha is unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Soft warm glow.
 */
public class IFRiseFilter extends GPUImageColorMatrixFilter {
    public IFRiseFilter(Context context) {
        super(new float[]{
                1.05f, 0.05f, 0, 0, 25,
                0, 1, 0.05f, 0, 20,
                0, 0, 0.90f, 0, 10,
                0, 0, 0, 1, 0});
    }
}
