package com.soltalix.chat.yame.bean.base;

/**
 * Response envelope of every API call; code 0 means success.
 */
public class HttpBaseBean<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
