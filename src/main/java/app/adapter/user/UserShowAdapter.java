/*
 * Renders user cards with avatar, level, nickname, balance, region and an online badge, and sends
 * taps to the detail screen or to a call or chat. bindItem reads the item plus two global
 * switches. NewbieTaskDialog's work mode, together with live type 1, shows a lock overlay whose
 * taps go to the listener. PayMessageSessionManager decides whether the action button means video
 * call or private message, and startCallOrChat checks that switch again at tap time. showIncome is
 * a separate static helper that writes an income line with an inline icon into any TextView.
 */
package app.adapter.user;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShow;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;

import base.BaseRecyclerAdapter;

import androidx.core.content.ContextCompat;

import app.dialog.NewbieTaskDialog;

import app.live.adapter.TextMessageAdapter;

public class UserShowAdapter extends BaseRecyclerAdapter<UserShow, UserShowAdapter.UserShowHolder> {

    public interface OnUserShowClickListener {
        void onClick();
    }

    /**
     * In this class it is called only from the lock overlay's click, with no null check.
     */
    public final OnUserShowClickListener listener;

    public UserShowAdapter(OnUserShowClickListener l) {
        listener = l;
    }

    @Override
    public void bindItem(UserShowHolder holder, UserShow item) {
        Context ctx = holder.itemView.getContext();
        holder.avatar.bindAvatarUrl(item.getAvatar(), item.getUserLevel());
        holder.levelIcon.setImageResource(CommonUtil.getChatLevelIconBuyLevel(item.getUserLevel()));
        // getLiveType is checked for null first because comparing a null Integer with 1 would
        // unbox it and throw.
        if (NewbieTaskDialog.isWorkModeOn() && item.getLiveType() != null && item.getLiveType() == 1) {
            holder.lockView.setVisibility(View.VISIBLE);
            holder.lockView.setOnClickListener(v -> onLockClick(v));
        } else {
            // Hidden on every other bind so that a recycled holder does not keep the lock from an
            // earlier item.
            holder.lockView.setVisibility(View.GONE);
        }
        // Zero or negative balances hide the label, though its text is still set below.
        holder.balanceText.setVisibility(item.getBalance() <= 0 ? View.GONE : View.VISIBLE);
        holder.nicknameText.setText(item.getNickName());
        holder.balanceText.setText(String.valueOf(item.getBalance()));
        holder.regionText.setText(CommonUtil.getLangByRegion(item.getRegion()));
        // ONLINE and BUSY differ only in text and badge background, and both load the video-show
        // icon through loadResourceIfAlive when paid messaging is off. Any other state sets a
        // separate offline video icon directly. With paid messaging on, all three states show the
        // chat icon.
        EnumOnline onlineState = EnumOnline.valueOf(item.getOnline());
        if (onlineState == EnumOnline.ONLINE) {
            holder.onlineText.setText(ctx.getString(R.string.str_user_online));
            holder.onlineText.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_oval_user_online));
            if (PayMessageSessionManager.isPayMessageDisabled()) {
                ImageLoadUtil.loadResourceIfAlive(ctx, holder.videoButton, R.mipmap.ic_home_item_video_show);
            } else {
                holder.videoButton.setImageResource(R.mipmap.ic_top_fans_message_chat);
            }
        } else if (onlineState == EnumOnline.BUSY) {
            holder.onlineText.setText(ctx.getString(R.string.str_user_busy));
            holder.onlineText.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_oval_user_busy));
            if (PayMessageSessionManager.isPayMessageDisabled()) {
                ImageLoadUtil.loadResourceIfAlive(ctx, holder.videoButton, R.mipmap.ic_home_item_video_show);
            } else {
                holder.videoButton.setImageResource(R.mipmap.ic_top_fans_message_chat);
            }
        } else {
            holder.onlineText.setText(ctx.getString(R.string.str_user_offline));
            holder.onlineText.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_oval_user_offline));
            if (PayMessageSessionManager.isPayMessageDisabled()) {
                holder.videoButton.setImageResource(R.mipmap.icon_homepage_item_video_showed);
            } else {
                holder.videoButton.setImageResource(R.mipmap.ic_top_fans_message_chat);
            }
        }
        holder.mainLayout.setOnClickListener(view -> openUserDetail(item, view));
        // startCallOrChat reads the pay-message flag again when tapped, rather than reusing the
        // value seen when the icon was chosen.
        holder.videoButton.setOnClickListener(view -> startCallOrChat(ctx, item, view));
    }

    private static void openUserDetail(UserShow data, View view) {
        //用户详情
        ActivityUserDetail.start(data.getUid(),
                data.getOnline(),
                data.getAvatar(), data.getNickName(), data.getAvatarFrameId(), data.getGender());
    }


    public static void startCallOrChat(Context ctx, UserShow data, View view) {
        if (PayMessageSessionManager.isPayMessageDisabled()) {
            //打开视频通话
            ActivityVideoChatCaller.launch(ctx, data.getOnline(), data.getUid(),
                    data.getAvatar(), data.getNickName(), data.getAge(),
                    data.getAvatarFrameId(),
                    data.getGender(),
                    data.getChargePerMin());
        } else {
            //打开私信聊天
            String uid = String.valueOf(data.getUid());
            ActivityMessageChat.launch(uid, data.getNickName(), data.getAvatar(), data.getAvatarFrameId());
        }

    }

    private void onLockClick(View v) {
        this.listener.onClick();
    }

    @Override
    public UserShowHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_user_show_view, parent, false);
        return new UserShowHolder(itemView);
    }

    /**
     * When callIncome is null, the current user's per-minute charge from UserSession is shown
     * instead. The string resource receives the income and a "_*_" placeholder as its two format
     * arguments.
     */
    public static void showIncome(final Context context, TextView tv, final Integer callIncome) {
        //未传收益时使用当前用户的每分钟收费
        String income = String.valueOf(callIncome == null
                ? UserSession.getInstance().getUserInfo().getChargePerMin() : callIncome);
        String text = context.getString(R.string.str_list_call_income, income, "_*_");

        //"_*_" 占位处显示收益图标
        int srcIndex = text.indexOf("_*_") + 0;
        int endIncome = text.indexOf("_*_") + 3;

        SpannableString styledText = new SpannableString(text);
        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start of the span joins it and text
        // inserted at its end does not.
        styledText.setSpan(new TextMessageAdapter.SenderBadgeSpan(context, R.mipmap.ic_list_income), srcIndex, endIncome, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(styledText);

    }

    /**
     * Holds the card's views, found once per inflated layout. lockView is a plain View because it
     * only toggles visibility and takes clicks.
     */
    public static class UserShowHolder extends RecyclerView.ViewHolder {


        public ConstraintLayout mainLayout;
        public WylViewLiveAvatarWithFrame avatar;
        public TextView onlineText;
        public TextView nicknameText;
        public TextView balanceText;
        public TextView regionText;
        public ImageView videoButton;
        public View lockView;
        public ImageView levelIcon;


        public UserShowHolder(View itemView) {
            super(itemView);

            lockView = itemView.findViewById(R.id.lock_view);
            mainLayout = itemView.findViewById(R.id.layout_main);
            avatar = itemView.findViewById(R.id.iv_avatar);
            onlineText = itemView.findViewById(R.id.tv_online_text);
            nicknameText = itemView.findViewById(R.id.tv_nickname_user);
            balanceText = itemView.findViewById(R.id.tv_balance);
            videoButton = itemView.findViewById(R.id.btn_video);
            regionText = itemView.findViewById(R.id.tv_region);
            levelIcon = itemView.findViewById(R.id.iv_level);
        }
    }
}
