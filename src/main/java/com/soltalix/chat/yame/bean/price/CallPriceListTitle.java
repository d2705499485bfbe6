/*
 * Empty class with no fields or methods; it supplies only a type.
 */
package com.soltalix.chat.yame.bean.price;

public class CallPriceListTitle {
}
