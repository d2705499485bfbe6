/*
 * Lists room users with their balances. Each row shows an avatar with frame, nickname, balance and
 * call icon. A tap on the row button sends the user and the user's per-minute charge to
 * RichUserListPopup.Callback.onUserAction.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

import app.live.dialog2.RichUserListPopup;
import base.BaseRecyclerAdapter;

public class RichUserListAdapter extends BaseRecyclerAdapter<WylRoomUserInfo, RichUserListAdapter.RichUserViewHolder> {

    public final RichUserListPopup.Callback callback;

    public RichUserListAdapter(RichUserListPopup.Callback callback) {
        this.callback = callback;
    }

    /**
     * Unlike LiveUserListAdapter, this makes no comparison with the signed-in user, so every row's
     * button reaches onUserAction.
     */
    private void onCallClick(WylRoomUserInfo item, View v) {
        callback.onUserAction(item, item.getChargePerMin());
    }

    @Override
    public void bindItem(RichUserViewHolder holder, WylRoomUserInfo item) {
        holder.avatar.bindUser(item);
        holder.nickname.setText(item.getNickName());
        // The balance is shown as its String.valueOf text.
        holder.balanceText.setText(String.valueOf(item.getBalance()));
        // The listener is on the row button, not the call icon; the icon only shows an image.
        holder.button.setOnClickListener(v -> onCallClick(item, v));
        // The call icon image is loaded again on every bind, using the icon's own context.
        ImageLoadUtil.loadResourceIfAlive(holder.callIcon.getContext(), holder.callIcon, R.mipmap.ic_home_item_video_show);
    }

    @Override
    public RichUserViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_item_live_user_list_rich,
                parent, false);
        return new RichUserViewHolder(view);
    }


    public static class RichUserViewHolder extends RecyclerView.ViewHolder {

        public View button;
        public WylViewLiveAvatarWithFrame avatar;
        public TextView nickname;
        public TextView balanceText;
        public ImageView callIcon;

        public RichUserViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            balanceText = itemView.findViewById(R.id.tv_balance);
            callIcon = itemView.findViewById(R.id.iv_call);
        }
    }
}
