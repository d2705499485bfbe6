/*
 * Shows a user's avatar inside a frame image chosen from the user's level. When the styled
 * attribute at index 0 is true, a click on the whole view forwards the bound user to the
 * ChatActionCallback given to setListener. setClickAction separately puts a primary or secondary
 * click handler on the inner avatar image. Only bindUser and bindUserWithVisibility remember the
 * user, and handleClick and showIfBound rely on it.
 */
package com.soltalix.chat.yame.ui.live.view.gift;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.gift.ChatActionCallback;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import app.styles.StyleableIds;

/**
 * Live avatar with frame.
 */
public class WylViewLiveAvatarWithFrame extends RelativeLayout {

    public final ImageView frameView;
    public final ImageView avatarView;


    public interface OnAvatarActionListener {
        void onPrimaryAction();
        void onSecondaryAction();
    }

    public WylViewLiveAvatarWithFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylViewLiveAvatarWithFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.avatarWithFrame);
        // Index 0 of the styled attribute array; the view is not clickable when the attribute is
        // absent.
        boolean clickable = a.getBoolean(0, false);
        // Recycled right after reading, as TypedArray requires.
        a.recycle();

        LayoutInflater.from(context).inflate(R.layout.wyl_l_live_avatar_with_frame, this, true);
        frameView = (ImageView) findViewById(R.id.avatar_frame);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        if (clickable) {
            setOnClickListener(this::handleClick);
        }
    }


    /**
     * Calls exactly one of the two listener methods, depending on the flag fixed when
     * setClickAction was called; the view argument is unused.
     */
    public static void dispatchClick(boolean primary, OnAvatarActionListener l, View v) {
        if (primary) {
            l.onPrimaryAction();
        } else {
            l.onSecondaryAction();
        }
    }

    public WylViewLiveAvatarWithFrame setClickAction(final boolean primary, final OnAvatarActionListener l) {
        // This handler is on the inner image, so it works independently of the outer handleClick.
        avatarView.setOnClickListener(v -> dispatchClick(primary, l, v));
        return this;
    }

    public ChatActionCallback listener;
    public WylRoomUserInfo user;

    public final void handleClick(View v) {
        // Ignored until both setListener and a user-binding call have happened, and again after
        // clear().
        if (listener != null && user != null) {
            listener.onUserClick(user);
        }
    }

    public void bindUser(WylRoomUserInfo user) {
        this.user = user;
        ImageLoadUtil.loadUrlWithError(getContext(), user.getAvatar(), avatarView);
        // Frame visibility is not changed here, so a frame hidden by setDefaultAvatar stays
        // hidden.
        frameView.setImageResource(CommonUtil.getAvatarFrameBuyLevel(user.getUserLevel()));
    }

    public void bindUserWithVisibility(WylRoomUserInfo user, int visibility) {
        this.user = user;
        ImageLoadUtil.loadUrlWithError(getContext(), user.getAvatar(), avatarView);
        frameView.setImageResource(CommonUtil.getAvatarFrameBuyLevel(user.getUserLevel()));
        setVisibility(visibility);
    }

    // 绑定头像和头像底框
    public void bindAvatarUrl(String url, int level) {
        // Does not store a user, so handleClick and showIfBound still act on any earlier user.
        ImageLoadUtil.loadUrlWithError(getContext(), url, avatarView);
        frameView.setImageResource(CommonUtil.getAvatarFrameBuyLevel(level));
        setVisibility(VISIBLE);
    }

    public void bindUserWithFrame(WylRoomUserInfo user) {
        ImageLoadUtil.loadUrlWithError(getContext(), user.getAvatar(), avatarView);
        frameView.setImageResource(CommonUtil.getAvatarFrameBuyLevel(user.getUserLevel()));
        // Shows the frame again after setDefaultAvatar hid it; the user is not stored.
        frameView.setVisibility(VISIBLE);
    }

    public WylViewLiveAvatarWithFrame setListener(ChatActionCallback listener) {
        this.listener = listener;
        return this;
    }

    public void clear() {
        // Dropping the user makes showIfBound do nothing and stops click forwarding.
        user = null;
        setVisibility(GONE);
    }

    public void showIfBound() {
        if (user != null) {
            setVisibility(VISIBLE);
        }
    }

    public void setDefaultAvatar(int resId) {
        frameView.setVisibility(GONE);
        avatarView.setImageResource(resId);
    }
}
