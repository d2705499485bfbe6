/*
 * Writes the given cutout mode straight into a window's layout parameters, with no checks.
 */
package com.soltalix.chat.yame.common.utils.qui;

import android.view.WindowManager;

public final class DisplayCutoutHelper {

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int cutoutMode) {
        layoutParams.layoutInDisplayCutoutMode = cutoutMode;
    }
}
