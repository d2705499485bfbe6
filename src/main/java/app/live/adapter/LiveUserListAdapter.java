/*
 * Lists the users in a live room. Each row shows an avatar with frame, nickname, VIP icon, level
 * icon and gift diamond count. A tap on the row button reports the user through
 * UserListPopup.Callback.onUserClick. A tap on the call icon goes to onUserAction with the user's
 * per-minute charge, unless the row is the signed-in user.
 */
package app.live.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

import app.live.dialog2.UserListPopup;
import base.BaseRecyclerAdapter;

public class LiveUserListAdapter extends BaseRecyclerAdapter<WylRoomUserInfo, LiveUserListAdapter.UserViewHolder> {

    /**
     * Receives both kinds of row tap; it is set once in the constructor.
     */
    public final UserListPopup.Callback callback;

    public LiveUserListAdapter(UserListPopup.Callback callback) {
        this.callback = callback;
    }

    public final void onAvatarClick(WylRoomUserInfo item, View v) {
        callback.onUserClick(item);
    }

    public final void onCallClick(WylRoomUserInfo item, View v) {
        // Ids are compared as decimal text: the row uid through String.valueOf and the session uid
        // through toString. This needs the session to hold user info when the icon is tapped.
        if ((TextUtils.equals(String.valueOf(item.getUid()), UserSession.getInstance().getUserInfo().getUid().toString()))) {
            //自己点了自己
            return;
        }
        // The user's per-minute charge is passed along with the user.
        callback.onUserAction(item, item.getChargePerMin());
    }

    @Override
    public void bindItem(UserViewHolder holder, WylRoomUserInfo item) {
        holder.avatar.bindUser(item);
        holder.nickname.setText(item.getNickName());
        // GONE, unlike the chat rows, frees the icon's space for non-VIP users.
        holder.vipIcon.setVisibility(item.getVipMember() ? View.VISIBLE : View.GONE);
        // This uses the plain level icon lookup, not the chat-level lookup the message adapters
        // use.
        holder.levelIcon.setImageResource(CommonUtil.getLevelIconBuyLevel(item.getUserLevel()));
        holder.giftText.setText(String.valueOf(item.getGiftDiamonds()));
        // Both listeners are reset on every bind, so recycled rows act on the current user.
        holder.button.setOnClickListener(v -> onAvatarClick(item, v));
        holder.callIcon.setOnClickListener(v -> onCallClick(item, v));
        // The call icon image is loaded again on every bind, using the icon view's own context.
        ImageLoadUtil.loadResourceIfAlive(holder.callIcon.getContext(), holder.callIcon, R.mipmap.ic_home_item_video_show);
    }

    @Override
    public UserViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_item_live_user_list, parent, false);
        return new UserViewHolder(view);
    }


    public static class UserViewHolder extends RecyclerView.ViewHolder {

        public View button;
        public WylViewLiveAvatarWithFrame avatar;
        public TextView nickname;
        public View vipIcon;
        public ImageView levelIcon;
        public TextView giftText;
        public ImageView callIcon;

        public UserViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            vipIcon = itemView.findViewById(R.id.iv_vip);
            levelIcon = itemView.findViewById(R.id.level);
            giftText = itemView.findViewById(R.id.tv_gift);
            callIcon = itemView.findViewById(R.id.iv_call);
        }
    }

}
