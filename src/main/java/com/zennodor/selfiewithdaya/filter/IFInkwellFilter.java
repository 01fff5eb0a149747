/*
 * All three colour rows hold the same luma weights, 0.299 R + 0.587 G + 0.114 B, so the output
 * channels are equal. For example, (160, 60, 40) becomes about 88.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Black and white.
 */
public class IFInkwellFilter extends GPUImageColorMatrixFilter {
    public IFInkwellFilter(Context context) {
        super(new float[]{
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
