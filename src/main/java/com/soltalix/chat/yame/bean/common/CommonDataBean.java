/*
 * Gathers several pieces of data into one holder: lists of banners, gifts, anchor profiles and
 * notices, plus single basic data, country info and user info objects. Its field types come from
 * the base, country, gift, user and home UI bean packages. Nothing here ties one field to another,
 * and each field stays null until its setter runs.
 */
package com.soltalix.chat.yame.bean.common;

import com.soltalix.chat.yame.bean.base.BasicData;
import com.soltalix.chat.yame.bean.country.CountryInfoVo;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfile;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannerItem;
import com.soltalix.chat.yame.ui.tabui.home.bean.NoticesItem;

import java.util.List;

public class CommonDataBean {
    /**
     * List setters keep the caller's list object, so later changes made to it, or made through a
     * getter's result, show up in this bean.
     */
    private List<BannerItem> banners;
    /**
     * Single-object fields are also stored by reference, so a getter returns the same object its
     * setter was given.
     */
    private BasicData basicData;
    private CountryInfoVo countryInfo;
    private List<GiftResource> gifts;
    private List<AnchorMultiProfile> multiProfiles;
    private List<NoticesItem> notices;
    private UserInfo userInfo;

    public List<BannerItem> getBanners() {
        return banners;
    }

    public BasicData getBasicData() {
        return basicData;
    }

    public CountryInfoVo getCountryInfo() {
        return countryInfo;
    }

    public List<GiftResource> getGifts() {
        return gifts;
    }

    public List<AnchorMultiProfile> getMultiProfiles() {
        return multiProfiles;
    }

    public List<NoticesItem> getNotices() {
        return notices;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setBanners(List<BannerItem> banners) {
        this.banners = banners;
    }

    public void setBasicData(BasicData basicData) {
        this.basicData = basicData;
    }

    public void setCountryInfo(CountryInfoVo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setGifts(List<GiftResource> gifts) {
        this.gifts = gifts;
    }

    public void setMultiProfiles(List<AnchorMultiProfile> multiProfiles) {
        this.multiProfiles = multiProfiles;
    }

    public void setNotices(List<NoticesItem> notices) {
        this.notices = notices;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
