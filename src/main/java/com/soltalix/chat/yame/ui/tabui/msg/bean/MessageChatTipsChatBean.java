package com.soltalix.chat.yame.ui.tabui.msg.bean;

/***
 * 开始相聊
 */
public class MessageChatTipsChatBean {

}
