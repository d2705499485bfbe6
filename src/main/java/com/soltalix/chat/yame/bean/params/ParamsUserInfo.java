/*
 * Mutable holder for profile fields: avatar, birthday, gender, intro, invitation code, a review
 * flag and nickname. Each field is boxed or a string, so any of them can be left null, and the
 * setters store whatever they receive without checks.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsUserInfo {
    private String avatar;

    /**
     * A Long, not a date type; nothing here fixes a unit or epoch, so callers decide how it is
     * encoded.
     */
    private Long birthday;

    private Integer gender;

    private String intro;

    private String invitationCode;

    /**
     * An Integer rather than a boolean, so it can hold null or any int, not just two states.
     */
    private Integer needReview;

    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public Long getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public Integer getNeedReview() {
        return needReview;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setNeedReview(Integer needReview) {
        this.needReview = needReview;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
