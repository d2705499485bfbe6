/*
 * Renders one entry per user joining the room: nickname, a level-dependent background and level
 * icon, all inside a horizontal scroll area. Taps on the row or its content both report the user
 * to the shared ChatActionCallback. After layout, updateScrollButtons shows a "more" button when
 * the content is wider than scrollThreshold and resets the scroll to the start side. onMoreClick
 * hides that button and scrolls to the opposite end. Both scroll directions flip when
 * CommonUtil.getLanguage() is "ar".
 */
package app.live.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;
import app.gift.ChatActionCallback;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;

public class JoinRoomTipsAdapter extends BaseRecyclerAdapter<WylRoomUserInfo, JoinRoomTipsAdapter.JoinRoomTipsHolder> {

    public final ChatActionCallback listener;
    /**
     * Width compared against the content's measured width in pixels; wider content shows the more
     * button.
     */
    public final int scrollThreshold;

    public JoinRoomTipsAdapter(ChatActionCallback listener, int scrollThreshold) {
        this.listener = listener;
        this.scrollThreshold = scrollThreshold;
    }

    @NonNull
    @Override
    public JoinRoomTipsHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_live_join_room_tips, parent, false);
        return new JoinRoomTipsHolder(view);
    }

    @Override
    public void bindItem(JoinRoomTipsHolder holder, WylRoomUserInfo data) {
        holder.nameText.setText(data.getNickName());
        holder.bgImage.setImageResource(CommonUtil.getJoinBgBuyLevel(data.getUserLevel()));
        holder.levelIcon.setImageResource(CommonUtil.getChatLevelIconBuyLevel(data.getUserLevel()));

        holder.itemView.setOnClickListener(v -> onAvatarClick(data, v));
        holder.contentView.setOnClickListener(v -> onUserClick(data, v));
        holder.moreButton.setOnClickListener(v -> onMoreClick(holder, v));
        // Posted so it runs after the row has been laid out; on a fresh view getMeasuredWidth is
        // still 0 before measuring, and the button would stay hidden.
        holder.contentView.post(() -> updateScrollButtons(holder));
    }

    private void onAvatarClick(WylRoomUserInfo data, View view) {
        listener.onUserClick(data);
    }

    private void onUserClick(WylRoomUserInfo data, View view) {
        listener.onUserClick(data);
    }

    /**
     * Scrolls fully left for "ar" and fully right otherwise, the opposite of the reset done in
     * updateScrollButtons, then leaves the button hidden.
     */
    public static void onMoreClick(JoinRoomTipsHolder viewHolder, View view){
        viewHolder.moreButton.setVisibility(View.INVISIBLE);
        String language = CommonUtil.getLanguage();
        boolean isAr = TextUtils.equals(language, "ar");
        if (isAr) {
            viewHolder.scrollView.fullScroll(View.FOCUS_LEFT);
        } else {
            viewHolder.scrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

    public final void updateScrollButtons(JoinRoomTipsHolder viewHolder) {
        // Example: with scrollThreshold 300, a content width of 420 shows the button, while 300 or
        // less hides it. Both branches set visibility so a recycled row does not keep a stale
        // state.
        if (viewHolder.contentView.getMeasuredWidth() > scrollThreshold) {
            viewHolder.moreButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreButton.setVisibility(View.INVISIBLE);
        }
        String language = CommonUtil.getLanguage();
        boolean isAr = TextUtils.equals(language, "ar");
        // Resets the scroll to the start side: fully right for "ar", fully left otherwise.
        if (isAr) {
            viewHolder.scrollView.fullScroll(View.FOCUS_RIGHT);
        } else {
            viewHolder.scrollView.fullScroll(View.FOCUS_LEFT);
        }
    }

     public static class JoinRoomTipsHolder extends RecyclerView.ViewHolder {
         public ImageView bgImage;
         public View moreButton;
         public TextView nameText;
         public ImageView levelIcon;
         public HorizontalScrollView scrollView;
         public View contentView;

        public JoinRoomTipsHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.bg_img);
            moreButton = itemView.findViewById(R.id.btn_more);
            nameText = itemView.findViewById(R.id.userName);
            levelIcon = itemView.findViewById(R.id.iv_level);
            scrollView = itemView.findViewById(R.id.scrollView);
            contentView = itemView.findViewById(R.id.lv_content);
        }
    }
}
