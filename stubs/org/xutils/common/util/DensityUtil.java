/*
 * Stand-in for xUtils' DensityUtil (xUtils is not served): dp to pixels with the display's density.
 */
package org.xutils.common.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
