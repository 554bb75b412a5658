package com.mirero.msdk.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Dimension units turned into pixels on this device's screen.
 */
public enum DimensUtil {
    dip;

    public int toPx(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics()));
    }
}
