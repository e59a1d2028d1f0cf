/*
 * Stores the screen density dpi in a static field when an instance is constructed; until then
 * getDmDensityDpi returns 0, and each new instance overwrites it.
 */
package com.ck.utils;

import android.content.Context;

/**
 * 屏幕密度：构造时从 Context 读取，之后静态取用。
 */
public class DensityUtil {

    private static float dmDensityDpi = 0.0f;

    public DensityUtil(Context context) {
        dmDensityDpi = context.getResources().getDisplayMetrics().densityDpi;
    }

    public static float getDmDensityDpi() {
        return dmDensityDpi;
    }
}
