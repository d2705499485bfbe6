/*
 * Holds optional extra profile data: an intro text, a birthday as a Long and a list of topic
 * strings, all null until set.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.List;

public class UserExtraBean {

    private String intro;
    private Long birthday;
    private List<String> topics;

    public Long getBirthday() {
        return birthday;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public List<String> getTopics() {
        return topics;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }
}
