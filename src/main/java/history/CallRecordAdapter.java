/*
 * Binds call history rows, showing the avatar with frame and online state, the nickname, start
 * time, duration and income rate. On each bind the session's current user id selects which side of
 * the call is the peer. That peer id then drives every click. Tapping the row opens the peer's
 * profile. The icon either starts a video call or opens a chat, depending on whether pay messaging
 * is disabled at bind time.
 */
package history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.call.CallRecord;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import app.adapter.user.UserShowAdapter;

import base.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallRecordAdapter extends BaseRecyclerAdapter<CallRecord, CallRecordAdapter.CallRecordViewHolder> {

    /**
     * A null time gives an empty string so recycled rows are cleared. Otherwise the result is
     * year-month-day with a 24-hour clock.
     */
    public final String formatTime(Date time) {
        if (time == null) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(time);
    }

    @Override
    public void bindItem(CallRecordViewHolder holder, CallRecord item) {
        Context context = holder.itemView.getContext();

        // The peer is whichever side of the call is not the current user
        Long peerId = UserSession.getInstance().getUserInfo().getUid().equals(item.getCallerId()) ?
                item.getCalleeId() : item.getCallerId();

        holder.ivAvatar.setHeadFrameAndStatus(item.getAvatar(), item.getAvatarFrameId(), item.getOnline());
        holder.tvNickname.setText(item.getNickName());
        holder.tvStartTime.setText(formatTime(item.getStartTime()));

        holder.tvDuration.setText(CommonUtil.duration2Str(item.getDuration()));

        // With current uid 10, a record with caller 10 and callee 20 gives peer 20. Caller 20 and
        // callee 10 also gives peer 20, so the row always targets the other party. Listeners are
        // replaced on every bind, so a recycled holder never keeps a previous item's peer.
        holder.layoutMain.setOnClickListener(view -> {
            onAvatarClick(peerId, item, view);
        });

        // Each branch sets both the icon image and its listener, so a recycled holder never pairs
        // one branch's icon with the other's action.
        if (PayMessageSessionManager.isPayMessageDisabled()) {
            holder.ivCallIcon.setImageResource(R.mipmap.icon_homepage_video);
            holder.ivCallIcon.setOnClickListener(view -> {
                onVideoClick(context, item, peerId, view);
            });
        } else {
            holder.ivCallIcon.setImageResource(R.mipmap.ic_top_fans_message_chat);
            holder.ivCallIcon.setOnClickListener(view -> {
                onMessageClick(peerId, item, view);
            });
        }

        UserShowAdapter.showIncome(context, holder.tvIncome, item.getChargePerMin());
    }

    /**
     * Opens the detail screen for uid, passing the record's avatar, nickname, frame and gender
     * along with it.
     */
    public static void onAvatarClick(Long uid, CallRecord history, View view) {
        ActivityUserDetail.start(
                uid, 1, history.getAvatar(),
                history.getNickName(),
                history.getAvatarFrameId(),
                history.getGender()
        );
    }

    /**
     * Starts an outgoing video call to peerId, passing the peer's online state, profile fields and
     * per-minute charge from the record.
     */
    public static void onVideoClick(Context context, CallRecord history, Long peerId, View view) {
        ActivityVideoChatCaller.launch(context, history.getOnline(), peerId,
                history.getAvatar(), history.getNickName(),
                history.getAge(), history.getAvatarFrameId(),
                history.getGender(), history.getChargePerMin()
        );
    }

    /**
     * The chat screen takes the user id as a string, so the numeric id is converted here.
     */
    public static void onMessageClick(Long uid, CallRecord history, View view) {
        ActivityMessageChat.launch(String.valueOf(uid), history.getNickName(), history.getAvatar(), history.getAvatarFrameId());
    }

    @Override
    public CallRecordViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_call_record_view, parent, false);
        return new CallRecordViewHolder(itemView);
    }

    public static class CallRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView tvIncome;
        public ImageView ivCallIcon;
        public TextView tvNickname;
        public TextView tvStartTime;
        public TextView tvDiamond;
        public TextView tvDuration;
        public ConstraintLayout layoutMain;
        public HeadFrameImageView ivAvatar;

        public CallRecordViewHolder(View view) {
            super(view);
            tvIncome = view.findViewById(R.id.tv_income);
            ivCallIcon = view.findViewById(R.id.iv_call);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvStartTime = view.findViewById(R.id.tv_start_time);
            tvDiamond = view.findViewById(R.id.tv_diamond);
            tvDuration = view.findViewById(R.id.tv_duration);
            layoutMain = view.findViewById(R.id.layout_main);
            ivAvatar = view.findViewById(R.id.iv_avatar);
        }
    }
}
