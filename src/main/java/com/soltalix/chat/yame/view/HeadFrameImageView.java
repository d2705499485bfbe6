/*
 * Draws an avatar as three stacked parts inflated from item_head_view: a frame image, the avatar
 * image and an online-status dot. The constructor inflates the layout, reads the sizes from
 * attributes, and then initViews applies them; initViews needs the sizes, so that order matters.
 * The frame is sized at 72/50 of the avatar, and the dot is placed where the avatar's circle
 * crosses its 45-degree diagonal. The public setters then load the avatar from a URL or a
 * resource, choose a frame drawable by name, and pick the dot's drawable from a status code or an
 * "opened" flag.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.decoration.OnlineEnumBean;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;

import app.styles.StyleableIds;

import androidx.core.content.ContextCompat;

public class HeadFrameImageView extends RelativeLayout {

    /**
     * The frame image. It is hidden when the avatar comes from a resource or when the frame name
     * is "gone".
     */
    public ImageView boxImageView;

    public ImageView headImageView;

    public View statusView;

    /**
     * Avatar edge length in pixels; it defaults to 52dp.
     */
    public int avatarSize;

    /**
     * Frame edge length, derived from the avatar size.
     */
    public int frameSize;

    public int statusSize;

    /**
     * End and bottom margin of the status dot, computed in readAttributes.
     */
    public int statusMargin;

    /**
     * Read once at construction. It decides whether the dot is visible or invisible for the life
     * of the view.
     */
    public boolean showStatus;

    public HeadFrameImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadFrameImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.item_head_view, this, true);

        readAttributes(context, attrs);
        initViews();
    }

    public final void readAttributes(Context context, AttributeSet attrs) {
        // Attribute indices in StyleableIds.HEAD_FRAME_IMAGE_VIEW are used directly: 3 for showing
        // status, 1 for avatar size and 5 for status size.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.HEAD_FRAME_IMAGE_VIEW);

        //----在线状态
        showStatus = typedArray.getBoolean(3, false);
        //----头像
        avatarSize = (int) typedArray.getDimension(1, QMUIStatusBarHelper.dp2px(context, 52));
        //----头像框
        frameSize = avatarSize * 72 / 50;
        //----状态指示灯
        statusSize = (int) typedArray.getDimension(5, QMUIStatusBarHelper.dp2px(context, 12));
        // frameSize/2 minus r·sin45 is the distance from the frame's edge to the 45-degree point
        // on the avatar circle, and the dot is pulled a further quarter of its size outward. For
        // example, a 156 px avatar gives a 224 px frame; with a 36 px dot, (int)(112 − 78 ×
        // 0.7071) − 9 = 56 − 9 = 47.
        statusMargin = (int) (frameSize / 2 - avatarSize / 2 * Math.sin(Math.toRadians(45.0))) - statusSize / 4;

        // The TypedArray must be recycled once all values have been read.
        typedArray.recycle();
    }

    public final void initViews() {
        // The item_head container becomes a square of frame size, centered in this view.
        RelativeLayout view = (RelativeLayout) findViewById(R.id.item_head);
        boxImageView = (ImageView) findViewById(R.id.boxImage);
        headImageView = (ImageView) findViewById(R.id.headImage);
        statusView = findViewById(R.id.v_status);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameSize, frameSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        // The avatar is centered inside that square at its own size.
        layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        headImageView.setLayoutParams(layoutParams);
        if (showStatus) {
            statusView.setVisibility(View.VISIBLE);
            layoutParams = new RelativeLayout.LayoutParams(statusSize, statusSize);
            // The dot is anchored to the end and bottom of its parent, offset by statusMargin.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMarginEnd(statusMargin);
            layoutParams.bottomMargin = statusMargin;
            statusView.setLayoutParams(layoutParams);
        } else {
            // INVISIBLE rather than GONE, so the dot keeps its space in the layout.
            statusView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A null or empty name, and any name not listed below, shows frame level 1. The frame is
     * always made visible and set as the image view's background.
     */
    public void setFrameStyle(String frameName) {
        if (TextUtils.isEmpty(frameName)) {
            frameName = "avatar_frame_01";
        }
        int resId;
        switch (frameName) {
            case "avatar_frame_01": {
                resId = R.mipmap.hoda_ic_avatar_frame_lv_1;
                break;
            }
            case "avatar_frame_02": {
                resId = R.mipmap.hoda_ic_avatar_frame_lv_2;
                break;
            }
            case "avatar_frame_03": {
                resId = R.mipmap.hoda_ic_avatar_frame_lv_3;
                break;
            }
            case "avatar_frame_04": {
                resId = R.mipmap.hoda_ic_avatar_frame_lv_4;
                break;
            }
            case "avatar_frame_05": {
                resId = R.mipmap.hoda_ic_avatar_frame_lv_5;
                break;
            }
            case "avatar_frame_06": {
                resId = R.mipmap.hoda_ic_avatar_frame_lv_6;
                break;
            }
            case "avatar_frame_07": {
                resId = R.mipmap.hoda_ic_avatar_frame_lv_7;
                break;
            }
            default:
                resId = R.mipmap.hoda_ic_avatar_frame_lv_1;
        }
        boxImageView.setVisibility(View.VISIBLE);
        boxImageView.setBackground(ContextCompat.getDrawable(getContext(), resId));
    }

    //----头像
    public void loadHeadResource(int resId) {
        // An avatar loaded from a resource is shown without a frame.
        boxImageView.setVisibility(View.INVISIBLE);
        ImageLoadUtil.loadResourceImage(getContext(), resId, headImageView);
    }

    public void loadHeadImage(String headUrl) {
        // A null or empty URL leaves whatever avatar was shown before.
        if (!TextUtils.isEmpty(headUrl)) {
            ImageLoadUtil.loadUrlCropped(getContext(), headUrl, headImageView);
        }
    }

    //----头像+头像框
    public void setHeadAndFrame(String headUrl, String frameName) {
        loadHeadImage(headUrl);
        setFrameStyle(frameName);
    }

    //----头像+头像框+在线状态
    public void setHeadFrameAndStatus(String headUrl, String frameName, int status) {
        loadHeadImage(headUrl);
        setFrameStyle(frameName);
        setOnlineStatus(status);
    }

    /**
     * Only the exact string "gone" hides the frame. Any other value, including null, goes to
     * setFrameStyle and its level-1 default.
     */
    public void setHeadAndFrameOrHide(String headUrl, String frameName) {
        loadHeadImage(headUrl);
        if (TextUtils.equals(frameName, "gone")) {
            boxImageView.setVisibility(View.INVISIBLE);
        } else {
            setFrameStyle(frameName);
        }
    }

    //----在线状态
    public void setOnlineStatus(int status) {
        // Any status other than ONLINE or BUSY shows the offline drawable.
        OnlineEnumBean onlineEnumBean = OnlineEnumBean.valueOf(status);
        if (onlineEnumBean == OnlineEnumBean.ONLINE) {
            statusView.setBackgroundResource(R.drawable.hoda_bg_oval_online_status_online);
        } else if (onlineEnumBean == OnlineEnumBean.BUSY) {
            statusView.setBackgroundResource(R.drawable.hoda_bg_oval_online_status_busy);
        } else {
            statusView.setBackgroundResource(R.drawable.hoda_bg_oval_online_status_offline);
        }
    }

    public void setStatusFromOpened(String opened) {
        // Only "opened" gives the busy drawable. Anything else, including null, gives the online
        // drawable.
        if ("opened".equals(opened)) {
            statusView.setBackgroundResource(R.drawable.hoda_bg_oval_online_status_busy);
        } else {
            statusView.setBackgroundResource(R.drawable.hoda_bg_oval_online_status_online);
        }
    }

}
