package com.soltalix.chat.yame.bean.base;

/**
 * The envelope of every backend response: a code (0 on success), a message and the data.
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
