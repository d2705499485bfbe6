/*
 * Converts fractional dp to pixels with the context's display density and reads the screen width
 * in pixels.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size and dp conversion; CommonUtil.dp2px takes whole dp.
 */
public final class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        // The cast truncates toward zero: at density 2.75, 1.5dp is 4.125 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
