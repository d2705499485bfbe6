/*
 * Binds ChatRoomDetail items to rows of a live-room list, showing nickname, gift and call diamond
 * counts, a status badge, duration, viewer count, an avatar with frame and a level icon.
 * createViewHolder inflates a row, and bindItem fills it from one item each time that row is
 * reused. The ViewHolder looks up its child views once, so rebinding only updates their content. A
 * tap on a row goes through handleItemClick to the ItemClickListener given to the constructor.
 */
package ui.live.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.ChatRoomDetail;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

import base.BaseRecyclerAdapter;

public class LiveRoomListAdapter extends BaseRecyclerAdapter<ChatRoomDetail, LiveRoomListAdapter.ViewHolder> {

    /**
     * handleItemClick calls this directly, so the constructor argument must be non-null for row
     * taps to work.
     */
    public final ItemClickListener listener;

    public LiveRoomListAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    public final void handleItemClick(ChatRoomDetail bean, View view) {
        listener.onItemClick(bean);
    }

    @Override
    public void bindItem(ViewHolder holder, ChatRoomDetail item) {
        // Strings and drawables are resolved from the row's own context, so the adapter itself
        // holds no Context.
        Context context = holder.itemView.getContext();
        holder.nicknameText.setText(item.getNickName());
        holder.giftText.setText(String.valueOf(item.getGiftDiamonds()));
        holder.callText.setText(String.valueOf(item.getCallDiamonds()));
        // Status picks one of three badge styles; any value other than the living or calling
        // codes, including unknown ones, falls through to the finished style.
        if(item.getStatus() == LiveCode.roomStatusLiving){
            holder.onlineText.setText(context.getString(R.string.str_tab_name_live));
            // Only the living badge loads an animated resource through ImageLoadUtil; the other
            // branches set a static icon directly, which replaces the animation when a recycled
            // row changes status.
            ImageLoadUtil.loadResourceIfAlive(context,holder.onlineIcon,R.mipmap.ic_live_room_list_ani);
            holder.onlineLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.wyl_bg_shape_corner_online_status_live));
        }else if(item.getStatus() == LiveCode.roomStatusCalling){
            holder.onlineText.setText(context.getString(R.string.str_user_busy));
            holder.onlineIcon.setImageResource(R.mipmap.ic_live_room_list_normal);
            holder.onlineLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.wyl_bg_shape_corner_online_status_busy));
        }else{
            holder.onlineText.setText(context.getString(R.string.str_user_live_finish));
            holder.onlineIcon.setImageResource(R.mipmap.ic_live_room_list_normal);
            holder.onlineLayout.setBackground(ContextCompat.getDrawable(context,R.drawable.wyl_bg_shape_corner_online_status_end));
        }
        holder.timeText.setText(CommonUtil.duration2Str(item.getDuration()));
        holder.viewerCountText.setText(CommonUtil.number2Kilo(item.getViewerCount()));

        holder.avatarView.bindAvatarUrl(item.getAvatar(),item.getUserLevel());
        holder.levelIcon.setImageResource(CommonUtil.getLevelIconBuyLevel(item.getUserLevel()));
        // A new listener is set on every bind and captures the current item, so a recycled row
        // never reports the item it showed before.
        holder.mainLayout.setOnClickListener(view -> handleItemClick(item,view));
    }

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot set to false lets RecyclerView attach the row itself while
        // the parent still supplies layout params.
        View view = inflater.inflate(R.layout.lyt_live_show_view,parent,false);
        return new ViewHolder(view);
    }

    public interface ItemClickListener {
        void onItemClick(ChatRoomDetail bean);
    }

    /**
     * Caches child view references once per inflated row; each id must exist in
     * lyt_live_show_view, or findViewById yields null and bindItem throws when it uses that view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View mainLayout;
        public WylViewLiveAvatarWithFrame avatarView;
        public View onlineLayout;
        public ImageView onlineIcon;
        public TextView  onlineText;

        public TextView nicknameText;

        public TextView giftText;
        public TextView callText;
        public ImageView levelIcon;
        public TextView timeText;

        public TextView viewerCountText;

        public ViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.layout_main);
            // findViewById's generic return is cast to the field type, so R.id.iv_avatar must be a
            // WylViewLiveAvatarWithFrame in the layout or a ClassCastException follows.
            avatarView = itemView.findViewById(R.id.iv_avatar);

            onlineLayout = itemView.findViewById(R.id.lv_online);
            onlineIcon  = itemView.findViewById(R.id.iv_online);
            onlineText  = itemView.findViewById(R.id.tv_online);

            nicknameText = itemView.findViewById(R.id.tv_nickname_user);
            giftText = itemView.findViewById(R.id.tv_gift);
            callText = itemView.findViewById(R.id.tv_call);
            levelIcon = itemView.findViewById(R.id.iv_level);
            timeText = itemView.findViewById(R.id.tv_time);
            viewerCountText = itemView.findViewById(R.id.tv_viewer_count);
        }
    }
}
