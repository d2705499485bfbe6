/*
 * Holds the version name, storage settings, image address prefix, call and messaging credentials,
 * and several mode and counter values as one ObjectBox entity. BasicDataCursor reads the fields
 * through the getters to write a record, and BasicData_ describes each field to the store. Both of
 * them reach the id field directly, which is why it alone is public. Boxed fields may be null and
 * are then left out of the stored record, while the primitive imageMsgLimit always has a value.
 */
package com.soltalix.chat.yame.bean.base;

import io.objectbox.annotation.Entity;

@Entity
public class BasicData {
    /**
     * Primary key: BasicData_.BasicDataIdGetter reads it and BasicDataCursor.put overwrites it
     * with the id the store returns. In ObjectBox a value of 0 asks the store to assign a new id.
     */
    public long id;
    /**
     * Boxed Long, so a missing time stays null and put leaves it out of the record instead of
     * storing 0.
     */
    private Long serverTime;
    //版本号
    private String versionName;
    //oss用的
    private String ossEndpoint;
    //oss用的
    private String ossBucketName;
    //图片地址前缀
    private String imageDomain;
    //声网appid
    private String agoraAppId;
    //rtm登录凭证
    private String agoraRtmToken;
    //融云登录凭证
    private String rongCloudToken;
    //免打扰
    private String dontDisturbMode;
    //下载地址
    private String anchorDownloadUrl;
    //图片消息限制每次采集数
    private int imageMsgLimit;
    //自动匹配
    private Boolean matchMode;
    //工作模式
    private Integer workMode;
    //注册审核数据
    private Integer regStatus;
    //聊天室模式
    private Integer chatRoomMode;
    //签到积分
    private Integer dailySignIn;

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public String getAgoraRtmToken() {
        return agoraRtmToken;
    }

    public String getAnchorDownloadUrl() {
        return anchorDownloadUrl;
    }

    public Integer getChatRoomMode() {
        return chatRoomMode;
    }

    public Integer getDailySignIn() {
        return dailySignIn;
    }

    public String getDontDisturbMode() {
        return dontDisturbMode;
    }

    public String getImageDomain() {
        return imageDomain;
    }

    /**
     * Primitive int, so an unset limit reads as 0, and put writes it on every call, unlike the
     * boxed fields.
     */
    public int getImageMsgLimit() {
        return imageMsgLimit;
    }

    /**
     * Has three states: put leaves null out of the record, while false and true are written as 0
     * and 1.
     */
    public Boolean getMatchMode() {
        return matchMode;
    }

    public String getOssBucketName() {
        return ossBucketName;
    }

    public String getOssEndpoint() {
        return ossEndpoint;
    }

    public Integer getRegStatus() {
        return regStatus;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public Long getServerTime() {
        return serverTime;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Null means no value; put then passes id 0 for this property, so it is not stored.
     */
    public Integer getWorkMode() {
        return workMode;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public void setAgoraRtmToken(String agoraRtmToken) {
        this.agoraRtmToken = agoraRtmToken;
    }

    public void setAnchorDownloadUrl(String anchorDownloadUrl) {
        this.anchorDownloadUrl = anchorDownloadUrl;
    }

    public void setChatRoomMode(Integer chatRoomMode) {
        this.chatRoomMode = chatRoomMode;
    }

    public void setDailySignIn(Integer dailySignIn) {
        this.dailySignIn = dailySignIn;
    }

    public void setDontDisturbMode(String dontDisturbMode) {
        this.dontDisturbMode = dontDisturbMode;
    }

    public void setImageDomain(String imageDomain) {
        this.imageDomain = imageDomain;
    }

    public void setImageMsgLimit(int imageMsgLimit) {
        this.imageMsgLimit = imageMsgLimit;
    }

    public void setMatchMode(Boolean matchMode) {
        this.matchMode = matchMode;
    }

    public void setOssBucketName(String ossBucketName) {
        this.ossBucketName = ossBucketName;
    }

    public void setOssEndpoint(String ossEndpoint) {
        this.ossEndpoint = ossEndpoint;
    }

    public void setRegStatus(Integer regStatus) {
        this.regStatus = regStatus;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    public void setServerTime(Long serverTime) {
        this.serverTime = serverTime;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWorkMode(Integer workMode) {
        this.workMode = workMode;
    }
}
