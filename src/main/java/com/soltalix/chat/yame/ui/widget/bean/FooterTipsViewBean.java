/*
 * Empty class with no fields or methods, so instances carry nothing.
 */
package com.soltalix.chat.yame.ui.widget.bean;

public class FooterTipsViewBean {
}
