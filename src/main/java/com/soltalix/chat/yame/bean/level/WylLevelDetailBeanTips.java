/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.soltalix.chat.yame.bean.level;

public class WylLevelDetailBeanTips {

}
