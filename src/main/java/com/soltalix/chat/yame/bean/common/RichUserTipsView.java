/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.soltalix.chat.yame.bean.common;

public class RichUserTipsView {
}
