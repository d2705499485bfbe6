/*
 * Declares an empty final class with no fields or methods.
 */
package com.soltalix.chat.yame.common.utils;

public final class PlaceholderHolder {
}
