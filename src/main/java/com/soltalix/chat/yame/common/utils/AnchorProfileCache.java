/*
 * Picks the name and avatar the anchor shows to a message target and stamps them onto outgoing
 * message content. processContent finds the target's platform in BoxCacheUtil's local record. If
 * it is not there, it asks the server on an IO thread and continues on the main thread. withSender
 * then asks getProfile for a profile: the session's multi-profile whose platform matches, or a new
 * one built from the session's own user info. The continuation runs synchronously on a cache hit
 * and later otherwise.
 */
package com.soltalix.chat.yame.common.utils;

import android.net.Uri;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfile;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.bean.user.UserPlatformBean;

import java.util.function.Consumer;

import api.UserApi;
import app.message2.RongMessageManager;
import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.model.MessageContent;

/**
 * The anchor shows herself to each platform's users with that platform's avatar and nickname (the
 * multi-profiles the session holds); without one for a platform she shows her own.
 */
public class AnchorProfileCache {
    private static final AnchorProfileCache INSTANCE = new AnchorProfileCache();

    public static AnchorProfileCache getInstance() {
        return INSTANCE;
    }

    /**
     * On a match this returns the session's stored profile itself. A null platform, a null list or
     * no match returns a fresh object instead.
     */
    public AnchorMultiProfile getProfile(Integer platform) {
        if (platform != null && UserSession.getInstance().getAnchorMultiProfiles() != null) {
            for (AnchorMultiProfile profile : UserSession.getInstance().getAnchorMultiProfiles()) {
                // Calling platform.equals keeps the profile's Integer boxed, so a profile with a
                // null platform never matches and nothing throws.
                if (platform.equals(profile.getPlatform())) {
                    return profile;
                }
            }
        }
        // A logged-in session is required here, because a null user info would throw on
        // getNickName.
        UserInfo me = UserSession.getInstance().getUserInfo();
        AnchorMultiProfile own = new AnchorMultiProfile();
        own.setNickName(me.getNickName());
        own.setAvatar(me.getAvatar());
        return own;
    }

    /**
     * Sets the sender details the target's platform should see on content, then hands it to next.
     * The target's platform comes from the cache, else from the server (then cached); when that
     * fails the own profile is used.
     */
    public void processContent(MessageContent content, String targetId, Consumer<MessageContent> next) {
        // targetId must be a decimal number; otherwise Long.valueOf throws NumberFormatException
        // before next is called.
        Long uid = Long.valueOf(targetId);
        UserPlatformBean cached = BoxCacheUtil.findUserPlatform(uid);
        if (cached != null) {
            next.accept(withSender(content, cached.getPlatform()));
            return;
        }
        // On a cache miss the request runs on Schedulers.io, and both callbacks run on the main
        // thread, so next does too.
        RetrofitUtil.getRetrofit().create(UserApi.class).loadUserPlatform(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<HttpBaseBean<UserPlatformBean>>() {
                    @Override
                    public void onSuccess(HttpBaseBean<UserPlatformBean> response) {
                        // platform stays null if the code is not 0 or there is no data; nothing is
                        // then cached and withSender falls back to the anchor's own profile.
                        Integer platform = null;
                        if (response.isSuccess() && response.getData() != null) {
                            UserPlatformBean bean = new UserPlatformBean();
                            bean.setUid(uid);
                            // The assignment inside the call means the same value is both cached
                            // and used for this message.
                            bean.setPlatform(platform = response.getData().getPlatform());
                            bean.setGiftGroup(response.getData().getGiftGroup());
                            BoxCacheUtil.saveUserPlatform(bean);
                        }
                        next.accept(withSender(content, platform));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On failure the message still goes on with the anchor's own profile, and
                        // nothing is cached, so the next call asks the server again.
                        next.accept(withSender(content, null));
                    }
                });
    }

    /**
     * Changes and returns the same content object; the sender uid comes from the session, not from
     * the chosen profile.
     */
    private MessageContent withSender(MessageContent content, Integer platform) {
        AnchorMultiProfile profile = getProfile(platform);
        // A null avatar is replaced because Uri.parse does not accept null.
        io.rong.imlib.model.UserInfo sender = new io.rong.imlib.model.UserInfo(
                String.valueOf(UserSession.getInstance().getUserInfo().getUid()), profile.getNickName(),
                Uri.parse(profile.getAvatar() == null ? "" : profile.getAvatar()));
        sender.setExtra(RongMessageManager.buildMessageExtra());
        // This replaces any user info the content already held.
        content.setUserInfo(sender);
        return content;
    }
}
