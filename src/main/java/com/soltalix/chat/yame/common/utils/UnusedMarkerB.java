/*
 * Empty final type that ImageUploader's one-argument constructor takes and ignores.
 */
package com.soltalix.chat.yame.common.utils;

public final class UnusedMarkerB {
}
