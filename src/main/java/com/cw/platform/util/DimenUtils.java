/*
 * Converts dp to pixels, rounding to the nearest: at density 1.5, 50dp gives (int) 75.5 = 75.
 */
package com.cw.platform.util;

import android.content.Context;

public class DimenUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
