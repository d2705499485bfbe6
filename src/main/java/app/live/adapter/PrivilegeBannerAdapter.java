/*
 * Feeds a banner carousel with level privilege previews. getItemViewType returns each entry's
 * privilege id as its view type. onCreateHolder inflates the frame layout for 12, the entry-effect
 * layout for 14, and the icon layout for any other id. onBindView fills the holder by its class,
 * using the entry's level and the signed-in user's avatar or nickname. Entry-effect pages measure
 * their content after layout and show a more button when it is wider than 130dp.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.level.WylLevelDetailPrivilegeDlgBanner;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class PrivilegeBannerAdapter extends BannerAdapter<WylLevelDetailPrivilegeDlgBanner, RecyclerView.ViewHolder> {


    public PrivilegeBannerAdapter(List<WylLevelDetailPrivilegeDlgBanner> datas) {
        super(datas);
    }

    /**
     * Scrolls back to the left first, so a reused page starts at the beginning. It then shows the
     * more button only when the content's measured pixel width exceeds maxWidth, which is also in
     * pixels.
     */
    public static void updateScrollViewScrollable(PrivilegeEnterViewHolder holder, final int maxWidth) {
        // 滚动到最左侧
        holder.scrollView.fullScroll(View.FOCUS_LEFT);
        // Before layout the measured width is 0, which would always hide the button; this is why
        // the check runs from a posted runnable.
        int scrollViewRealWidth = holder.contentLayout.getMeasuredWidth();
        holder.moreButton.setVisibility(scrollViewRealWidth > maxWidth ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, WylLevelDetailPrivilegeDlgBanner data, int position, int size) {
        // The branch is chosen by holder class, which follows from the view type given in
        // onCreateHolder.
        if (holder instanceof PrivilegeIconViewHolder) {
            //图标
            ((PrivilegeIconViewHolder) holder).icon.setImageResource(CommonUtil.getLevelIconBuyLevel(data.getLevel()));
        } else if (holder instanceof PrivilegeFrameViewHolder) {
            //头像框
            ((PrivilegeFrameViewHolder) holder).avatar.bindAvatarUrl(UserSession.getInstance().getUserInfo().getAvatar(), data.getLevel());
        } else if (holder instanceof PrivilegeEnterViewHolder) {
            //进场特效
            PrivilegeEnterViewHolder enterViewHolder = (PrivilegeEnterViewHolder) holder;
            // The 130dp limit is converted to pixels through CommonUtil.dp2px, so it can be
            // compared with measured widths.
            final int maxWidth = CommonUtil.dp2px(enterViewHolder.userName.getContext(), 130);
            enterViewHolder.userName.setText(UserSession.getInstance().getUserInfo().getNickName());
            enterViewHolder.bgImage.setImageResource(CommonUtil.getJoinBgBuyLevel(data.getLevel()));
            enterViewHolder.levelIcon.setImageResource(CommonUtil.getChatLevelIconBuyLevel(data.getLevel()));
            //异步更新宽度
            enterViewHolder.contentLayout.post(() -> updateScrollViewScrollable(enterViewHolder, maxWidth));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {


        // viewType is the privilege id returned by getItemViewType.
        if (viewType == 12) {
            //头像框
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wyl_iem_level_detail_privilege_frame, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new PrivilegeFrameViewHolder(view);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 14) {
            View view = inflater.inflate(R.layout.wyl_iem_level_detail_privilege_enter, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new PrivilegeEnterViewHolder(view);
        }
        // Any id other than 12 or 14 falls back to the icon layout.
        View view = inflater.inflate(R.layout.wyl_iem_level_detail_privilege_icon, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PrivilegeIconViewHolder(view);
    }

    public class PrivilegeFrameViewHolder extends RecyclerView.ViewHolder {

        public WylViewLiveAvatarWithFrame avatar;// 头像框
        public PrivilegeFrameViewHolder(View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.imageView);
        }
    }

    /**
     * Holds the scroll view and its content so the width check can compare them.
     */
    public class PrivilegeEnterViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;// 背景
        public View moreButton;
        public TextView userName;
        public ImageView levelIcon;
        public HorizontalScrollView scrollView;
        public View contentLayout;

        public PrivilegeEnterViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.bg_img);
            moreButton = itemView.findViewById(R.id.btn_more);
            userName = itemView.findViewById(R.id.userName);
            levelIcon = itemView.findViewById(R.id.iv_level);
            scrollView = itemView.findViewById(R.id.scrollView);
            contentLayout = itemView.findViewById(R.id.lv_content);
        }
    }

    public class PrivilegeIconViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;// 图标
        public PrivilegeIconViewHolder(View itemView) {
            super(itemView);
            icon=itemView.findViewById(R.id.imageView);
        }
    }



    /**
     * The position is wrapped with modulo so positions past the data count map back into the list.
     * For example, position 7 with 3 entries reads entry 1. The list must not be empty, or the
     * modulo throws.
     */
    @Override
    public int getItemViewType(int position) {
        // 可以根据position获取数据，判断类型并返回
        return mDatas.get(position % mDatas.size()).getPrivilegeId();
    }
}
