/*
 * Binds BlackListInfo rows into the blocked-user list: the avatar through ImageLoadUtil with its
 * avatar placeholder, the nickname, and the time of blocking as a date. The unblock button only
 * reports the row's uid through OnUnblockListener; removing the row is up to whoever set the
 * listener.
 */
package history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.BlackListInfo;
import com.soltalix.chat.yame.common.utils.DateUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import base.BaseRecyclerAdapter;

/**
 * One blocked user: avatar, nickname, when they were blocked and an unblock button that hands the
 * user's uid to the listener.
 */
public class BlackListInfoAdapter extends BaseRecyclerAdapter<BlackListInfo, BlackListInfoAdapter.BlackListHolder> {

    public interface OnUnblockListener {
        void onUnblock(Long uid);
    }

    /**
     * May be null; taps on unblock then do nothing.
     */
    public OnUnblockListener unblockListener;

    public void setOnUnblockListener(OnUnblockListener listener) {
        this.unblockListener = listener;
    }

    @Override
    public BlackListHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new BlackListHolder(inflater.inflate(R.layout.lyt_black_list_item, parent, false));
    }

    @Override
    public void bindItem(BlackListHolder holder, BlackListInfo info) {
        ImageLoadUtil.loadUrlWithAvatarPlaceholder(holder.itemView.getContext(), info.getAvatar(), holder.avatar);
        holder.nickname.setText(info.getNickName());
        // The timestamp is shown as a year-month-day date only.
        holder.time.setText(DateUtil.formatTime(info.getTimestamp(), DateUtil.DATE_PATTERN_YMD));
        // A fresh click listener on each bind captures this row's info, so a recycled holder
        // unblocks the user it now shows.
        holder.unblock.setOnClickListener(v -> {
            if (unblockListener != null) {
                unblockListener.onUnblock(info.getBlackUid());
            }
        });
    }

    public static class BlackListHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public TextView time;
        public TextView unblock;

        /**
         * Looks up the four views once per holder, so binding needs no further lookups.
         */
        public BlackListHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            time = itemView.findViewById(R.id.tv_time);
            unblock = itemView.findViewById(R.id.tv_unblock);
        }
    }
}
