/*
 * Renders one chat message as a shared frame (avatar, time header, progress and error views) that
 * wraps a content view supplied by a subclass. createViewHolder inflates the send or receive frame
 * according to isSend, asks the subclass for a content holder through createContentHolder, and the
 * holder constructor nests that content view in the frame's container. bindItem fills the frame
 * from the adapter's fields and from the neighbouring entry in the full item list, then hands the
 * content holder, cast to H, to bindContent. The uid, avatar and frame fields apply to every row
 * this adapter binds, not to individual messages.
 */
package app.chat.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.common.utils.DateUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import app.message2.RongMessageManager;

import base.BaseRecyclerAdapter;

/**
 * H is the content holder type that bindContent receives; bindItem casts to it without a check, so
 * createContentHolder must return an instance of H or the cast fails at bind time.
 */
public abstract class BaseMessageAdapter<H extends ContentHolderBean> extends BaseRecyclerAdapter<Message, BaseMessageAdapter.BaseMessageHolder> {

    public String uid;
    public final String nickname;
    public String avatarUrl;
    public final String avatarFrameId;

    /**
     * Fixed at construction: it picks the send or receive frame layout, and when false it allows
     * the avatar click that opens user details.
     */
    public final boolean isSend;

    public BaseMessageAdapter(String uid, String avatarUrl, boolean isSend, String avatarFrameId, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.isSend = isSend;
        this.avatarFrameId = avatarFrameId;
    }

    @Override
    public void bindItem(BaseMessageHolder viewHolder, Message item) {
        // Two fixed uids get a bundled image resource instead of a loaded avatar; every other uid
        // uses the adapter's avatarUrl and avatarFrameId.
        if (TextUtils.equals(ThemeUtil.ASSISTANT_UID, uid)) {
            BaseMessageHolder.getAvatarView(viewHolder).loadHeadResource(R.mipmap.icon_chat_head_assistant);
        } else if (TextUtils.equals("100001", uid)) {
            BaseMessageHolder.getAvatarView(viewHolder).loadHeadResource(R.mipmap.ic_logo_chat);
        } else {
            BaseMessageHolder.getAvatarView(viewHolder).setHeadAndFrame(avatarUrl, avatarFrameId);
        }

        // The avatar click is only attached on receive-side adapters, and the same two special
        // uids as above are excluded.
        if (!isSend && !TextUtils.equals(ThemeUtil.ASSISTANT_UID, uid)&& !TextUtils.equals("100001", uid)) {
            BaseMessageHolder.getAvatarView(viewHolder).setOnClickListener(v -> onAvatarClick(item, v));
        }

        // The time is shown for the first message and after a gap of more than three minutes
        if (getAdapter().getItems().indexOf(item) == 0) {
            BaseMessageHolder.getTimeView(viewHolder).setText(DateUtil.formatTimeOrDate(item.getSentTime()));
            BaseMessageHolder.getTimeView(viewHolder).setVisibility(View.VISIBLE);
        } else {
            // The predecessor is read from the full item list, which can hold other types, so a
            // non-Message predecessor hides the time. Worked example: previous sent at 10:00:00
            // and this one at 10:03:01 gives 181000 ms, above 180000, so the time shows; exactly
            // 10:03:00 gives 180000 and hides it. Visibility is set in every branch because
            // holders are recycled.
            if (getAdapter().getItems().get(getAdapter().getItems().indexOf(item) - 1) instanceof Message) {
                Message lastItem = (Message) getAdapter().getItems().get(getAdapter().getItems().indexOf(item) - 1);
                if (item.getSentTime() - lastItem.getSentTime() > 3 * 60 * 1000) {
                    BaseMessageHolder.getTimeView(viewHolder).setText(DateUtil.formatTimeOrDate(item.getSentTime()));
                    BaseMessageHolder.getTimeView(viewHolder).setVisibility(View.VISIBLE);
                } else {
                    BaseMessageHolder.getTimeView(viewHolder).setVisibility(View.GONE);
                }
            } else {
                BaseMessageHolder.getTimeView(viewHolder).setVisibility(View.GONE);
            }
        }

        // Runs last, so a subclass sees the frame already bound and can change frame views after
        // the base logic.
        bindContent((H) BaseMessageHolder.getContentHolder(viewHolder), item);
    }

    @Override
    public BaseMessageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        int resId;

        if (isSend) {
            resId = R.layout.itm_message_chat_frame_send;
        } else {
            resId = R.layout.itm_message_chat_frame_receive;
        }

        View itemView = inflater.inflate(resId, parent, false);
        // The content view is inflated against the same parent and then moved into the frame's
        // container by the BaseMessageHolder constructor.
        ContentHolderBean contentHolder = createContentHolder(inflater, parent);
        return new BaseMessageHolder(itemView, contentHolder);
    }

    /**
     * Builds a numeric user id from the message sender info, with its prefix removed, when
     * present, and otherwise from the adapter's uid; a non-numeric value makes Long.parseLong
     * throw NumberFormatException. The avatar URL always comes from the adapter, and the second
     * and last arguments are fixed values, not taken from the message.
     */
    public final void onAvatarClick(Message item, View v) {
        long uid;
        String avatarUrl;
        String nickname;

        UserInfo userInfo = item.getContent().getUserInfo();
        if (userInfo == null) {
            uid = Long.parseLong(this.uid);
            avatarUrl = this.avatarUrl;
            nickname = this.nickname;
        } else {
            uid = Long.parseLong(RongMessageManager.removeGlobalPrefix(userInfo.getUserId()));
            avatarUrl = this.avatarUrl;
            nickname = userInfo.getName();
        }

        ActivityUserDetail.start(
                uid,
                1,
                avatarUrl,
                nickname,
                avatarFrameId,
                EnumGender.MALE.getValue()
        );
    }

    /**
     * Frame-level views shared by every message type; progressBar and sendErrorIcon are looked up
     * here but not set by this adapter's bind code.
     */
    public static class BaseMessageHolder extends RecyclerView.ViewHolder {

        public final HeadFrameImageView avatarView;
        public final TextView timeView;
        public ProgressBar progressBar;
        public ImageView sendErrorIcon;

        public final ContentHolderBean contentHolder;

        public BaseMessageHolder(View itemView, ContentHolderBean contentHolder) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            timeView = itemView.findViewById(R.id.tv_time);
            progressBar = itemView.findViewById(R.id.progress_bar);
            sendErrorIcon = itemView.findViewById(R.id.iv_send_error);

            FrameLayout container = itemView.findViewById(R.id.container);
            // ViewGroup.addView throws IllegalStateException if the view already has a parent, so
            // each content holder can be placed in one frame only.
            container.addView(contentHolder.itemView);
            this.contentHolder = contentHolder;

            // Back-link so code holding only the content holder can reach the frame's views.
            contentHolder.frameHolder = this;
        }

        public static HeadFrameImageView getAvatarView(BaseMessageHolder holder) {
            return holder.avatarView;
        }

        public static TextView getTimeView(BaseMessageHolder holder) {
            return holder.timeView;
        }

        public static ContentHolderBean getContentHolder(BaseMessageHolder holder) {
            return holder.contentHolder;
        }

    }

    /**
     * Called once per frame creation; the returned view is attached to the frame's container, so
     * it must be newly created and unattached.
     */
    public abstract ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent);

    /**
     * Called at the end of every bindItem, after avatar, click and time header are set.
     */
    public abstract void bindContent(H contentHolder, Message item);

}
