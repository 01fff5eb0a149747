/*
 * Each colour row mixes in small shares of the other channels. Blue keeps only 0.70 of itself, and
 * all three colour rows get positive offsets.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Faded warm, sepia-like tone.
 */
public class IFEarlybirdFilter extends GPUImageColorMatrixFilter {
    public IFEarlybirdFilter(Context context) {
        super(new float[]{
                1, 0.10f, 0.05f, 0, 20,
                0.05f, 0.90f, 0.05f, 0, 15,
                0, 0.05f, 0.70f, 0, 20,
                0, 0, 0, 1, 0});
    }
}
