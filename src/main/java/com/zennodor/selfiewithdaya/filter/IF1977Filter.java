/*
 * Scales red by 1.10 with an offset of 25 and mixes a tenth of blue into green. It lifts all three
 * colour rows and passes alpha through unchanged.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Faded pink tone.
 */
public class IF1977Filter extends GPUImageColorMatrixFilter {
    public IF1977Filter(Context context) {
        super(new float[]{
                1.10f, 0, 0, 0, 25,
                0, 0.90f, 0.10f, 0, 10,
                0, 0.05f, 0.95f, 0, 20,
                0, 0, 0, 1, 0});
    }
}
