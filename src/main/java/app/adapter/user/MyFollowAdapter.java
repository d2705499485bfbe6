/*
 * Lists followed users, each row showing an avatar with frame, a level icon, nickname, age, a
 * gender badge and a region label. bindItem fills these from the UserShow item. It chooses the
 * call button's icon and action from PayMessageSessionManager: with paid messaging disabled the
 * button starts a video call, otherwise it opens a private chat. Tapping the row's main layout
 * opens the user detail screen. The three action methods are static and read only from the item
 * passed in, so they keep no adapter state.
 */
package app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShow;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;

import base.BaseRecyclerAdapter;

import androidx.core.content.ContextCompat;

public class MyFollowAdapter extends BaseRecyclerAdapter<UserShow, MyFollowAdapter.MyFollowHolder> {

    @Override
    public MyFollowHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.itm_my_follow_view, parent, false);
        return new MyFollowHolder(itemView);
    }

    @Override
    public void bindItem(MyFollowHolder holder, UserShow item) {
        Context ctx = holder.itemView.getContext();
        // The user level drives both the avatar frame binding and the level icon lookup.
        holder.avatar.bindAvatarUrl(item.getAvatar(), item.getUserLevel());
        holder.levelIcon.setImageResource(CommonUtil.getChatLevelIconBuyLevel(item.getUserLevel()));
        holder.nicknameText.setText(item.getNickName());
        holder.ageText.setText(String.valueOf(item.getAge()));
        // Only a FEMALE result gets the female icon and background, and any other result gets the
        // male styles.
        EnumGender gender = EnumGender.valueOf(item.getGender());
        if (gender == EnumGender.FEMALE) {
            holder.genderIcon.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.icon_gender_female));
            holder.genderAgeLayout.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_shape_corner_gender_age_female));
        } else {
            holder.genderIcon.setImageDrawable(ContextCompat.getDrawable(ctx, R.mipmap.icon_gender_male));
            holder.genderAgeLayout.setBackground(ContextCompat.getDrawable(ctx, R.drawable.bg_shape_corner_gender_age_male));
        }

        // The flag is read at bind time, so a change shows on rows as they are rebound. The button
        // icon and its click action are set in the same branch, so they always match.
        if (PayMessageSessionManager.isPayMessageDisabled()) {
            holder.callButton.setImageResource(R.mipmap.icon_homepage_video);
            holder.callButton.setOnClickListener(view -> startVideoCall(ctx, item, view));
        } else {
            holder.callButton.setImageResource(R.mipmap.ic_top_fans_message_chat);
            holder.callButton.setOnClickListener(view -> startMessageChat(item, view));
        }
        holder.mainLayout.setOnClickListener(view -> openUserDetail(item, view));
        holder.countryText.setText(CommonUtil.getLangByRegion(item.getRegion()));
    }


    /**
     * Passes the item's online state, uid, avatar, nickname, age, frame, gender and per-minute
     * charge to the video caller screen.
     */
    public static void startVideoCall(Context context, UserShow data, View view) {
        ActivityVideoChatCaller.launch(context, data.getOnline(), data.getUid(),
                data.getAvatar(), data.getNickName(), data.getAge(),
                data.getAvatarFrameId(),
                data.getGender(),
                data.getChargePerMin());
    }


    /**
     * ActivityMessageChat.launch takes the uid as a string, so the numeric uid is converted first.
     */
    public static void startMessageChat(UserShow data, View view) {
        //私信
        String uid = String.valueOf(data.getUid());
        ActivityMessageChat.launch(uid, data.getNickName(), data.getAvatar(), data.getAvatarFrameId());
    }

    /**
     * Opens the detail screen with the item's own online state and gender, along with its avatar,
     * nickname and frame.
     */
    public static void openUserDetail(UserShow data, View view) {
        //用户详情
        ActivityUserDetail.start(data.getUid(),
                data.getOnline(),
                data.getAvatar(), data.getNickName(), data.getAvatarFrameId(), data.getGender());
    }

    /**
     * Holds the row's views, found once per inflated layout so that rebinding does no view
     * lookups.
     */
    public static class MyFollowHolder extends RecyclerView.ViewHolder {
        public ImageView levelIcon;
        public WylViewLiveAvatarWithFrame avatar;
        public TextView nicknameText;
        public LinearLayout genderAgeLayout;
        public ImageView genderIcon;
        public TextView ageText;
        public TextView countryText;
        public ImageView callButton;
        public ConstraintLayout mainLayout;

        public MyFollowHolder(View itemView) {
            super(itemView);
            levelIcon = itemView.findViewById(R.id.iv_level);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            genderIcon = itemView.findViewById(R.id.tv_user_gender_icon);
            ageText = itemView.findViewById(R.id.tv_user_age);
            genderAgeLayout = itemView.findViewById(R.id.layout_gender_age);
            callButton = itemView.findViewById(R.id.iv_call);
            mainLayout = itemView.findViewById(R.id.layout_main);
            countryText = itemView.findViewById(R.id.tv_country);
        }
    }
}
