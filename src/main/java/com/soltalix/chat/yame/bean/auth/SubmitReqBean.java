/*
 * Bundles a birthday, an invitation code and a nickname into a mutable bean; nothing is validated
 * and any field may stay null.
 */
package com.soltalix.chat.yame.bean.auth;

public class SubmitReqBean {
    /**
     * Boxed Long, so an unset birthday stays null; it differs in type from the Date birthday in
     * QueryReqResultBean.
     */
    private Long birthday;
    private String invitationCode;
    private String nickName;

    public Long getBirthday() {
        return birthday;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
