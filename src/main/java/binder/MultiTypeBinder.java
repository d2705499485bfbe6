/*
 * Shows each party guest as a tappable avatar whose selected look mirrors the user's
 * choose-to-send-gift flag. A tap flips that flag on the user object and calls the callback. The
 * row's selected look changes only when the row is bound again.
 */
package binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import base.BaseRecyclerAdapter;

/**
 * A gift receiver in the party gift panel: tapping the avatar chooses or unchooses the user.
 */
public class MultiTypeBinder extends BaseRecyclerAdapter<WylRoomUserInfo, MultiTypeBinder.Holder> {
    public final BinderCallback callback;

    public interface BinderCallback {
        void onChanged();
    }

    public MultiTypeBinder(BinderCallback callback) {
        this.callback = callback;
    }

    @Override
    public Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.item_party_gift_guest, parent, false));
    }

    @Override
    public void bindItem(Holder holder, WylRoomUserInfo item) {
        ImageLoadUtil.loadUrlWithError(holder.avatar.getContext(), item.getAvatar(), holder.avatar);
        // Selection is read from the item at each bind, so a recycled view shows the state of the
        // user it now holds.
        holder.itemView.setSelected(item.isChooseToSendGift());
        holder.itemView.setOnClickListener(v -> {
            item.setChooseToSendGift(!item.isChooseToSendGift());
            callback.onChanged();
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView avatar;

        public Holder(android.view.View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
