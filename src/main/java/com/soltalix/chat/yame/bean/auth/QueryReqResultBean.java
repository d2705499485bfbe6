/*
 * Carries a birthday, an invitation code and a nickname as a mutable bean; every field starts null
 * and each setter stores its argument unchecked.
 */
package com.soltalix.chat.yame.bean.auth;

import java.util.Date;

public class QueryReqResultBean {

    /**
     * Kept as a java.util.Date, while SubmitReqBean holds its birthday as a Long.
     */
    private Date birthday;

    private String invtCode;

    private String nickName;

    public Date getBirthday() {
        return birthday;
    }

    public String getInvtCode() {
        return invtCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public void setInvtCode(String invtCode) {
        this.invtCode = invtCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
