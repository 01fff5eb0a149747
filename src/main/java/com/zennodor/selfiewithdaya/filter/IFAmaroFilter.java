/*
 * Scales red by 1.15 and green by 1.10, each with an offset of 10. Blue keeps its weight of 1 and
 * gets an offset of 30, and alpha is unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Bright, airy tone with blue shadows.
 */
public class IFAmaroFilter extends GPUImageColorMatrixFilter {
    public IFAmaroFilter(Context context) {
        super(new float[]{
                1.15f, 0, 0, 0, 10,
                0, 1.10f, 0, 0, 10,
                0, 0, 1, 0, 30,
                0, 0, 0, 1, 0});
    }
}
