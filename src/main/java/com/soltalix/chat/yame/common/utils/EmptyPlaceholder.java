/*
 * Declares an empty final class that holds no state or behaviour.
 */
package com.soltalix.chat.yame.common.utils;

public final class EmptyPlaceholder {

}
