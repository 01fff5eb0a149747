/*
 * Weights below one lower all three colours, with small shares of green mixed into red and red
 * into blue. Offsets of -10, -15 and -5 darken them further.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Dark purple tone.
 */
public class IFSutroFilter extends GPUImageColorMatrixFilter {
    public IFSutroFilter(Context context) {
        super(new float[]{
                0.90f, 0.05f, 0, 0, -10,
                0, 0.75f, 0, 0, -15,
                0.05f, 0, 0.85f, 0, -5,
                0, 0, 0, 1, 0});
    }
}
