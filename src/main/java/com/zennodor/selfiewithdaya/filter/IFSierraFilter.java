/*
 * Each colour row mixes all three inputs, with weights summing to 0.95, 0.95 and 0.90, and adds 25
 * to 30, which flattens contrast.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Faded, muted tone.
 */
public class IFSierraFilter extends GPUImageColorMatrixFilter {
    public IFSierraFilter(Context context) {
        super(new float[]{
                0.80f, 0.10f, 0.05f, 0, 30,
                0.05f, 0.80f, 0.10f, 0, 30,
                0.05f, 0.10f, 0.75f, 0, 25,
                0, 0, 0, 1, 0});
    }
}
