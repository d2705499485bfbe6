package com.soltalix.chat.yame.bean.common;

// 占位item
public class EmptyViewBean {
}
