/*
 * Stretches red by 1.30 and green by 1.20, then subtracts 30, 30 and 40 from red, green and blue,
 * which deepens the dark tones.
 */
package com.zennodor.selfiewithdaya.filter;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;

/**
 * Vivid, contrasty warm tone.
 */
public class IFHefeFilter extends GPUImageColorMatrixFilter {
    public IFHefeFilter(Context context) {
        super(new float[]{
                1.30f, 0, 0, 0, -30,
                0, 1.20f, 0, 0, -30,
                0, 0, 1, 0, -40,
                0, 0, 0, 1, 0});
    }
}
