/*
 * Lists a user's top fans with rank, per-category diamond totals, call count, avatar and an online
 * status dot. The action button's icon and its tap both depend on the fan's online status and on
 * PayMessageSessionManager.isPayMessageDisabled(): bindItem picks the icon and startCallOrChat
 * picks between opening the chat and launching a video call. Tapping the row opens the fan's user
 * detail screen.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.ui.tabui.home.bean.AnchorTopFans;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;

import base.BaseRecyclerAdapter;

public class TopFansAdapter extends BaseRecyclerAdapter<AnchorTopFans, TopFansAdapter.TopFansHolder> {

    @Override
    public void bindItem(TopFansHolder viewHolder, AnchorTopFans item) {
        Context context = viewHolder.itemView.getContext();
        viewHolder.nicknameText.setText(item.getNickName());
        // The rank text is the holder's layout position at the time of this bind plus one: ranks start at 1.
        viewHolder.indexText.setText(String.valueOf(viewHolder.getLayoutPosition() + 1));

        viewHolder.videoDiamondText.setText(String.valueOf(item.getCallDiamond()));
        viewHolder.giftDiamondText.setText(String.valueOf(item.getGiftDiamond()));
        viewHolder.totalDiamondText.setText(String.valueOf(item.getSumDiamond()));
        viewHolder.callCountText.setText(context.getString(R.string.string_top_fans_call_times, String.valueOf(item.getCallCount())));

        // Three branches: ONLINE, BUSY, and every other value, which gets the offline dot.
        EnumOnline online = EnumOnline.valueOf(item.getOnlineStatus());

        if (online == EnumOnline.ONLINE) {
            viewHolder.statusView.setBackgroundResource(R.drawable.hoda_bg_oval_online_status_online);

            // For online fans the icon follows the pay-message setting: the chat icon while pay
            // messages are enabled, the video icon loaded through ImageLoadUtil when they are
            // disabled.
            if (!PayMessageSessionManager.isPayMessageDisabled()) {
                viewHolder.videoButton.setImageResource(R.mipmap.ic_top_fans_message_chat);
            } else {
                ImageLoadUtil.loadResourceIfAlive(context, viewHolder.videoButton, R.mipmap.ic_home_item_video_show);
            }
        } else if (online != EnumOnline.BUSY) {
            // Any status other than ONLINE and BUSY shows the chat icon whatever the pay-message
            // setting.
            viewHolder.statusView.setBackgroundResource(R.drawable.hoda_bg_oval_online_status_offline);

            viewHolder.videoButton.setImageResource(R.mipmap.ic_top_fans_message_chat);
        } else {
            viewHolder.statusView.setBackgroundResource(R.drawable.hoda_bg_oval_online_status_busy);

            // Busy fans follow the same icon rule as online fans; only the status dot differs.
            if (!PayMessageSessionManager.isPayMessageDisabled()) {
                viewHolder.videoButton.setImageResource(R.mipmap.ic_top_fans_message_chat);
            } else {
                ImageLoadUtil.loadResourceIfAlive(context, viewHolder.videoButton, R.mipmap.ic_home_item_video_show);
            }
        }

        ImageLoadUtil.loadUrlWithError(context, item.getAvatar(), viewHolder.avatarImage);

        viewHolder.rootLayout.setOnClickListener(v -> openUserDetail(item, v));
        // The context is captured from this bind's item view and used later, when the button is
        // tapped.
        viewHolder.videoButton.setOnClickListener(v -> startCallOrChat(item, context, v));
    }

    @Override
    public TopFansHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lyt_top_fans_view, parent, false);
        return new TopFansHolder(view);
    }

    /**
     * Unlike BaseMessageAdapter.onAvatarClick, which passes fixed status and gender values, this
     * passes the fan's own online status and gender.
     */
    public static void openUserDetail(AnchorTopFans item, View v) {
        ActivityUserDetail.start(
                item.getUid(),
                item.getOnlineStatus(),
                item.getAvatar(),
                item.getNickName(),
                item.getAvatarFrameId(),
                item.getGender()
        );
    }

    // Offline users, or when video calls are not offered, open the chat; otherwise start a video call
    public static void startCallOrChat(AnchorTopFans item, Context context, View v) {
        // Only OFFLINE forces the chat; ONLINE, BUSY and any other status open the chat while pay
        // messages are enabled and launch the video caller, with a null last argument, when they
        // are disabled. Example: BUSY with pay messages disabled launches the caller.
        EnumOnline online = EnumOnline.valueOf(item.getOnlineStatus());

        if (online == EnumOnline.OFFLINE) {
            ActivityMessageChat.launch(
                    String.valueOf(item.getUid()),
                    item.getNickName(),
                    item.getAvatar(),
                    item.getAvatarFrameId()
            );
        } else if (!PayMessageSessionManager.isPayMessageDisabled()) {
            ActivityMessageChat.launch(
                    String.valueOf(item.getUid()),
                    item.getNickName(),
                    item.getAvatar(),
                    item.getAvatarFrameId()
            );
        } else {
            ActivityVideoChatCaller.launch(
                    context,
                    item.getOnlineStatus(),
                    item.getUid(),
                    item.getAvatar(),
                    item.getNickName(),
                    item.getAge(),
                    item.getAvatarFrameId(),
                    item.getGender(),
                    null
            );
        }
    }

    /**
     * Caches every view looked up for the row so findViewById runs once per holder rather than on
     * each bind.
     */
    public static class TopFansHolder extends RecyclerView.ViewHolder {

        public TextView callCountText;
        public TextView videoDiamondText;
        public TextView giftDiamondText;
        public TextView totalDiamondText;

        public ConstraintLayout rootLayout;
        public ImageView avatarImage;
        public TextView nicknameText;

        public ImageView videoButton;
        public View lockIcon;
        public View statusView;

        public TextView indexText;

        public TopFansHolder(View itemView) {
            super(itemView);
            callCountText = itemView.findViewById(R.id.tv_call_num);
            videoDiamondText = itemView.findViewById(R.id.tv_inc_video);
            giftDiamondText = itemView.findViewById(R.id.tv_inc_gift);
            totalDiamondText = itemView.findViewById(R.id.tv_inc_total);

            rootLayout = itemView.findViewById(R.id.layout_main);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            nicknameText = itemView.findViewById(R.id.tv_nickname_user);

            videoButton = itemView.findViewById(R.id.btn_video);
            lockIcon = itemView.findViewById(R.id.iv_lock);
            statusView = itemView.findViewById(R.id.v_status);

            indexText = itemView.findViewById(R.id.tv_index);
        }

    }
}
