/*
 * Holds a user's detail profile: uid, online state, nickname, country code and icon, gender,
 * follow state, region, age, topics, image and album URLs, intro, feed items, fan count and
 * per-minute charge. It is marked as an ObjectBox @Entity with a public id field. Apart from that
 * it is a plain holder whose getters return the stored references as they are.
 */
package com.soltalix.chat.yame.bean.user;

import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedBean;

import io.objectbox.annotation.Entity;

import java.util.List;

@Entity
public class UserDetailBean {
    /**
     * Public and without accessors, unlike every other field here; it is 0 until it is set.
     */
    public long id;
    /**
     * Every scalar field from here on is a boxed type, so any of them can be null and must be
     * checked before unboxing.
     */
    private Long uid;
    private Integer online;
    private String nickName;
    private String countryIcon;
    private String countryCode;
    private Integer gender;
    private Integer followed;
    private String region;
    private Integer age;
    /**
     * The three String lists are stored and returned by reference, so changes made through a
     * getter's result show up in this object.
     */
    private List<String> topics;
    private List<String> imgUrls;
    private List<String> albumResUrls;
    private String intro;
    /**
     * Each item is a DiscoverFeedBean from the find.bean package; the list may be null.
     */
    private List<DiscoverFeedBean> feeds;
    private Long fansNumber;
    private Integer chargePerMin;

    public Integer getAge() {
        return age;
    }

    public List<String> getAlbumResUrls() {
        return albumResUrls;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public Long getFansNumber() {
        return fansNumber;
    }

    public List<DiscoverFeedBean> getFeeds() {
        return feeds;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public String getIntro() {
        return intro;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public String getRegion() {
        return region;
    }

    public List<String> getTopics() {
        return topics;
    }

    public Long getUid() {
        return uid;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAlbumResUrls(List<String> albumResUrls) {
        this.albumResUrls = albumResUrls;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setFansNumber(Long fansNumber) {
        this.fansNumber = fansNumber;
    }

    public void setFeeds(List<DiscoverFeedBean> feeds) {
        this.feeds = feeds;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
