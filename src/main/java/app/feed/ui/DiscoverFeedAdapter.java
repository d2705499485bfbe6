/*
 * Renders discovery feed posts. For each DiscoverFeedBean it fills in the author's avatar, gender
 * and age badge, online status, a review marker, expandable text, the image grid, the relative
 * publish time and the like state. It then shows either follow and report controls or a delete
 * control, depending on whether the author is the signed-in user. User actions go out through
 * FeedActionListener, and avatar taps open the user detail screen only when userClickable is set.
 * The current user id is read from UserSession once, at construction. The liked state is read from
 * the session extras on every bind.
 */
package app.feed.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.enums.common.EnumFollow;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.common.utils.RelativeTimeFormatter;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedBean;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoView;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.soltalix.chat.yame.view.ExpandTextView;
import com.soltalix.chat.yame.view.HeadFrameImageView;
import com.soltalix.chat.yame.view.MultiImageView;

import base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.core.content.ContextCompat;

public class DiscoverFeedAdapter extends BaseRecyclerAdapter<DiscoverFeedBean, DiscoverFeedAdapter.FeedViewHolder> {
    /**
     * Each click handler calls this without a null check, so it must be non-null.
     */
    public final FeedActionListener listener;

    public interface FeedActionListener {
        //帖子点赞
        void likeFeed(long feedId);
        //帖子删除
        void deleteFeed(long feedId);
        //帖子举报
        void reportFeed(long feedId);
        //帖子关注
        void followUser(long userId);
    }

    /**
     * Captured once in the constructor, so a change of signed-in user shows only in a newly built
     * adapter.
     */
    public final long currentUid;
    /**
     * When false, onAvatarClick returns at once and tapping the author area does nothing.
     */
    public final boolean userClickable;

    public DiscoverFeedAdapter(FeedActionListener listener, boolean userClickable) {
        this.listener = listener;
        this.userClickable = userClickable;
        // Requires UserSession to already hold user info when the adapter is built.
        currentUid = UserSession.getInstance().getUserInfo().getUid();
    }

    @Override
    public void bindItem(FeedViewHolder holder, DiscoverFeedBean bean) {
        Context context = holder.itemView.getContext();
        //用户信息部分
        holder.avatarView.setOnlineStatus(bean.getOnline());
        holder.avatarView.setHeadAndFrame(bean.getAvatar(), bean.getAvatarFrameId());
        holder.nicknameText.setText(bean.getNickName());
        holder.ageText.setText(String.valueOf(bean.getAge()));
        // Any gender other than FEMALE gets the male icon and the male badge background.
        if (EnumGender.valueOf(bean.getGender()) == EnumGender.FEMALE) {
            holder.genderIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_gender_female));
            holder.genderAgeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_corner_gender_age_female));
        } else {
            holder.genderIcon.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_gender_male));
            holder.genderAgeLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_corner_gender_age_male));
        }
        //在线状态
        EnumOnline onlineStatus = EnumOnline.valueOf(bean.getOnline());
        // ONLINE and BUSY each get their own text and background, and every other status falls to
        // the offline style.
        if(onlineStatus == EnumOnline.ONLINE){
            holder.onlineText.setText(context.getString(R.string.str_user_online));
            holder.onlineStatusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_corner_user_online_status_on));
        }else if(onlineStatus == EnumOnline.BUSY){
            holder.onlineText.setText(context.getString(R.string.str_user_busy));
            holder.onlineStatusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_corner_user_online_status_busy));
        }else{
            holder.onlineText.setText(context.getString(R.string.str_user_offline));
            holder.onlineStatusLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_shape_corner_user_online_status_off));
        }
        //审核状态
        holder.underReviewText.setVisibility(bean.getStatus() == 0 ? View.GONE : View.VISIBLE);
        // TextUtils.isEmpty treats null as empty, so a post without text hides both the text view
        // and its expand link.
        if (TextUtils.isEmpty(bean.getContent())) {
            holder.contentView.setVisibility(View.GONE);
            holder.expandText.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            // The bean keeps the expanded flag, so a recycled view redraws the text in the same
            // state. These callbacks keep that flag and the expand link in step with what
            // ExpandTextView reports.
            holder.contentView.setContent(bean.getContent(), bean.isExpanded(), new ExpandTextView.ExpandListener() {
                @Override
                public void onTruncated() {
                    // Truncation resets the flag to false, so the link shows again and a later
                    // bind draws the text collapsed.
                    holder.expandText.setVisibility(View.VISIBLE);
                    bean.setExpanded(false);
                }

                @Override
                public void onFitted() {
                    holder.expandText.setVisibility(View.GONE);
                }

                @Override
                public void onExpanded() {
                    holder.expandText.setVisibility(View.GONE);
                    bean.setExpanded(true);
                }
            });
        }
        // The handler is set even when the content is empty, where the link stays hidden. A tap
        // marks the bean expanded, flags the content view as changed and hides the link.
        holder.expandText.setOnClickListener(v -> {
            bean.setExpanded(true);
            holder.contentView.setChanged(true);
            v.setVisibility(View.GONE);
        });

        // resUrl holds image addresses joined by '#', so "a.jpg#b.jpg" becomes a two-item list. An
        // empty resUrl splits into one empty entry, not an empty list. The ArrayList copy gives
        // the grid a resizable list, unlike the fixed-size Arrays.asList.
        holder.imageGrid.setList(new ArrayList<>(Arrays.asList(bean.getResUrl().split("#"))));
        // Passes the grid's own list and the tapped index straight to the photo viewer.
        holder.imageGrid.setOnItemClickListener((view, list, position) -> ActivityPhotoView.start(list, position));
        holder.publishTimeText.setText(RelativeTimeFormatter.formatRelativeTime(context, bean.getPublishTime()));
        holder.likeCountText.setText(String.valueOf(bean.getLikedTimes()));

        //用户基本信息
        holder.userInfoLayout.setOnClickListener(v -> onAvatarClick(bean, v));

        //点赞相关
        String cacheKey = "discover:feedliked:" + bean.getId();
        // A post counts as liked when the session extras contain "discover:feedliked:" plus its
        // id, so id 42 gives discover:feedliked:42. Only the key's presence matters, not its
        // value.
        if (UserSession.getInstance().getExtras().containsKey(cacheKey)) {
            holder.likeIcon.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_feed_like_yes));
        } else {
            holder.likeIcon.setBackground(ContextCompat.getDrawable(context, R.mipmap.icon_feed_like_no));
        }

        // A tap always calls likeFeed whatever the shown state, leaving toggling and count updates
        // to the listener.
        holder.likeLayout.setOnClickListener(v -> onLikeClick(bean, v));

        // Other users' posts get follow and report, and the user's own post gets delete only.
        // INVISIBLE rather than GONE keeps the hidden icons' space, so the header does not shift
        // between the two kinds.
        if (!bean.getUid().equals(currentUid)){
            holder.followIcon.setVisibility(View.VISIBLE);
            // When followed equals EnumFollow.FOLLOW's value, the follow_no icon is shown, and
            // only in that state does a tap reach followUser (see onFollowClick).
            if(bean.getFollowed() == EnumFollow.FOLLOW.getValue()) {
                holder.followIcon.setImageResource(R.mipmap.icon_user_detail_follow_no);
            }else {
                holder.followIcon.setImageResource(R.mipmap.icon_user_detail_follow_yes);
            }
            holder.deleteIcon.setVisibility(View.INVISIBLE);
            holder.reportIcon.setVisibility(View.VISIBLE);
            // These listeners are set only on this branch. On the other branch the icons keep any
            // listener from an earlier bind, but INVISIBLE views take no touches.
            holder.followIcon.setOnClickListener(v -> onFollowClick(bean, v));
            holder.reportIcon.setOnClickListener(v -> onReportClick(bean, v));
        }else {
            holder.reportIcon.setVisibility(View.INVISIBLE);
            holder.followIcon.setVisibility(View.INVISIBLE);
            holder.deleteIcon.setVisibility(View.VISIBLE);
            holder.deleteIcon.setOnClickListener(v -> onDeleteClick(bean, v));
        }
    }

    @Override
    public FeedViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lyt_discover_feed_view, parent, false);
        return new FeedViewHolder(view);
    }

    private void onAvatarClick(DiscoverFeedBean user, View v) {
        // Adapters built with userClickable false make the author area ignore taps.
        if(!userClickable) return;
        // The author's id, online status, avatar, nickname, frame and gender all come from the
        // post bean itself.
        ActivityUserDetail.start(user.getUid(), user.getOnline(),user.getAvatar(),user.getNickName(),
                user.getAvatarFrameId(),user.getGender());
    }

    private void onLikeClick(DiscoverFeedBean feed, View view) {
        // Sends the post id, not the author id.
        listener.likeFeed(feed.getId());
    }

    private void onReportClick(DiscoverFeedBean user, View v) {
        // Reports by post id, while following goes by author uid.
        listener.reportFeed(user.getId());
    }

    private void onFollowClick(DiscoverFeedBean user, View v) {
        // Only a post whose followed value equals EnumFollow.FOLLOW sends followUser. In any other
        // state the tap does nothing, so this path never unfollows.
        if(user.getFollowed() == EnumFollow.FOLLOW.getValue()){
            listener.followUser(user.getUid());
        }
    }

    private void onDeleteClick(DiscoverFeedBean user, View v) {
        // Deletes by post id. The icon is shown only on the current user's own posts.
        listener.deleteFeed(user.getId());
    }

    // 使用ViewHolder保存控件
    public static class FeedViewHolder extends RecyclerView.ViewHolder {
        public HeadFrameImageView avatarView;
        public TextView nicknameText;
        public ImageView genderIcon;
        public TextView ageText;
        public LinearLayout genderAgeLayout;
        public LinearLayout onlineStatusLayout;
        public TextView onlineText;
        public ImageView reportIcon;
        public ImageView followIcon;
        public ImageView deleteIcon;
        public ConstraintLayout userInfoLayout;
        //帖子文本部分
        public ExpandTextView contentView;
        public TextView expandText;
        public TextView underReviewText;
        public TextView publishTimeText;
        //帖子图片部分
        public MultiImageView imageGrid;
        public LinearLayout likeLayout;
        public ImageView likeIcon;
        public TextView likeCountText;

        /**
         * Looks the views up once per holder so that binding avoids repeated findViewById calls.
         * Each id must exist in lyt_discover_feed_view, or bindItem gets a null field.
         */
        public FeedViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
            nicknameText = view.findViewById(R.id.tv_nickname);
            reportIcon = view.findViewById(R.id.iv_report_violation);
            genderIcon = view.findViewById(R.id.tv_user_gender_icon);
            ageText = view.findViewById(R.id.tv_user_age);
            genderAgeLayout = view.findViewById(R.id.layout_gender_age);
            onlineText = view.findViewById(R.id.tv_online_text);
            underReviewText = view.findViewById(R.id.tv_feed_under_review);
            followIcon = view.findViewById(R.id.iv_follow);
            userInfoLayout = view.findViewById(R.id.layout_userinfo);
            contentView = view.findViewById(R.id.tv_content);
            expandText = view.findViewById(R.id.tv_full);
            publishTimeText = view.findViewById(R.id.tv_publish_time);
            likeLayout = view.findViewById(R.id.layout_feed_liked);
            likeCountText = view.findViewById(R.id.tv_feed_liked_number);
            imageGrid = view.findViewById(R.id.multi_image);
            onlineStatusLayout = view.findViewById(R.id.lv_online_status);
            likeIcon = view.findViewById(R.id.iv_feed_like);
            deleteIcon = view.findViewById(R.id.iv_delete);
        }
    }
}
