/*
 * Shows two strings in one TextView, the first enlarged and the second shrunk, both in the given
 * color, by building HTML and parsing it with Html.fromHtml.
 */
package com.soltalix.chat.yame.common.utils;

import android.text.Html;
import android.widget.TextView;

public class TextStyler {

    public static void setTwoSizeText(TextView text1, String s1, String s2,String color) {
        String bigPart = "<font color = \""+color+"\"><big>"+s1+"</big></font>";
        String smallPart = "<font color = \""+color+"\"><small>"+s2+"</small></font>";
        text1.setText(Html.fromHtml(bigPart+smallPart));
    }

}
