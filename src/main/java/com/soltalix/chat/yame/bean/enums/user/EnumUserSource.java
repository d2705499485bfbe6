package com.soltalix.chat.yame.bean.enums.user;

/**
 * Where the account signs in from, sent as ParamsLogin.source.
 */
public enum EnumUserSource {

    GOOGLE(1);

    private final int value;

    EnumUserSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
