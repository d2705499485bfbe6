/*
 * Empty final type that OssImageUploader's one-argument constructor takes and ignores.
 */
package com.soltalix.chat.yame.common.utils;

public final class UnusedMarkerA {}
