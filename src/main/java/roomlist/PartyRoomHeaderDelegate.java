/*
 * Inflates one l_party_room page for each holder and connects its buttons to the listener once, at
 * creation. Binding then sets only the room's cover image and host nickname. The listener methods
 * receive no room or position (only the turntable call passes the tapped view), so the listener
 * must know which room is current.
 */
package roomlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.party.PartyRoomDetail;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import base.BaseRecyclerAdapter;

/**
 * One full-screen page of the party room pager: the room's cover and host until the room is joined, and its header and
 * bottom buttons, which report to the listener.
 */
public class PartyRoomHeaderDelegate extends BaseRecyclerAdapter<PartyRoomDetail, RecyclerView.ViewHolder> {
    /**
     * One listener serves every page of the pager.
     */
    public final HeaderActionListener listener;

    public interface HeaderActionListener {
        void onProfileClick();

        void onMemberListClick();

        void onOpenToggle();

        void onGiftClick();

        void onTurntableClick(View view);

        void onFirstGuestClick();

        void onExitClick();

        void onFollowClick();
    }

    public PartyRoomHeaderDelegate(HeaderActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Click handlers are set here rather than in bindItem, so recycled pages keep them without
        // being connected again.
        View page = inflater.inflate(R.layout.l_party_room, parent, false);
        page.findViewById(R.id.btn_notice).setOnClickListener(v -> listener.onProfileClick());
        page.findViewById(R.id.user_list_btn).setOnClickListener(v -> listener.onMemberListClick());
        page.findViewById(R.id.btn_chat).setOnClickListener(v -> listener.onOpenToggle());
        page.findViewById(R.id.btn_gift).setOnClickListener(v -> listener.onGiftClick());
        // The method reference passes the tapped button to the listener.
        page.findViewById(R.id.btn_game).setOnClickListener(listener::onTurntableClick);
        page.findViewById(R.id.head_view).setOnClickListener(v -> listener.onFirstGuestClick());
        page.findViewById(R.id.btn_exit).setOnClickListener(v -> listener.onExitClick());
        page.findViewById(R.id.btn_setting).setOnClickListener(v -> listener.onFollowClick());
        return new RecyclerView.ViewHolder(page) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, PartyRoomDetail item) {
        // Only the cover image and nickname change from room to room; the buttons keep the
        // handlers set at creation.
        ImageLoadUtil.loadUrlSimple(holder.itemView.getContext(), item.getCoverUrl(), (ImageView) holder.itemView.findViewById(R.id.bg_view));
        ((TextView) holder.itemView.findViewById(R.id.anchor_name)).setText(item.getNickName());
    }
}
