/*
 * Supplies BannerItem entries to a youth banner carousel as remote images and turns a tap on a
 * banner into navigation. onCreateHolder builds a full-size image holder, and onBindView loads the
 * item's image and sends clicks to openBannerTarget. That method reads the item's page URL. An
 * http-style scheme opens a web page, and an "nt" scheme picks an in-app screen from the target
 * query parameter. Schemes or targets it has no case for show the update tip.
 */
package app.adapter.user;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannerItem;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyEarnings;
import com.soltalix.chat.yame.ui.widget.ActivityCommonWeb;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoView;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.youth.banner.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Banner 的适配器，点击后根据链接跳转
 */
public class HomeBannerAdapter extends BannerAdapter<BannerItem, RecyclerView.ViewHolder> {

    public class BannerImageHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;

        public BannerImageHolder(View view) {
            super(view);
            this.bannerImage = itemView.findViewById(R.id.banner_iv);
        }
    }

    public HomeBannerAdapter(List<BannerItem> datas) {
        super(datas);
    }


    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's own params are not applied. The next
        // line sets match-parent on both axes so each page fills the banner.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lyt_item_home_banner_remote_image, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerImageHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Shifts the position back by one and wraps it: with 3 items, position 0 reads item 2 and
        // position 1 reads item 0. Adding the size before the modulo keeps the index non-negative
        // at position 0, and the view type is that item's from type.
        return mDatas.get((position + mDatas.size() - 1) % mDatas.size()).getFromType();
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, BannerItem data, int position, int size) {
        // Only BannerImageHolder is bound, and onCreateHolder creates that holder whatever the
        // view type is.
        if(holder instanceof BannerImageHolder){
            BannerImageHolder bannerHolder = (BannerImageHolder) holder;
            ImageLoadUtil.loadUrlWithError(holder.itemView.getContext(), data.getResUrl(), bannerHolder.bannerImage);
            holder.itemView.setOnClickListener(view -> onBannerClick(data, view));
        }
    }


    public final void onBannerClick(BannerItem data, View view) {
        openBannerTarget(data);
    }

    public final void openBannerTarget(BannerItem data) {
        String target = data.getPageUrl();
        if (target == null) {
            return;
        }
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }
        // startsWith matches both "http" and "https" schemes.
        if (scheme.startsWith("http")) {
            ActivityCommonWeb.start(data.getTitle(), data.getPageUrl());
            return;
        } else if (scheme.startsWith("nt")) {
            //应用内链接，根据 target 参数打开对应页面
            String t = uri.getQueryParameter("target");
            if (t == null) {
                return;
            }
            switch (t) {
                case "user-detail": {
                    // Long.parseLong throws on a non-numeric viewedId, and the catch prints the
                    // error and returns without the tip. Online and male are passed as fixed
                    // values rather than read from the link.
                    try {
                        String id = uri.getQueryParameter("viewedId");
                        if (TextUtils.isEmpty(id)) {//判断id是否为空
                            return;
                        }
                        String avatar = uri.getQueryParameter("avatar");
                        String nickName = uri.getQueryParameter("nickName");
                        String avatarFrameId = uri.getQueryParameter("avatarFrameId");
                        ActivityUserDetail.start(Long.parseLong(id), EnumOnline.ONLINE.getValue(), avatar, nickName, avatarFrameId, EnumGender.MALE.getValue());
                        return;
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    return;
                }
                case "beauty-view": {
                    CommonUtil.showTips(R.string.str_app_update);
                    return;
                }
                case "image-view": {
                    ArrayList<String> strings = new ArrayList<>(1);
                    // Shows the second "#"-separated segment of the item's content as the only
                    // image, opened at index 0.
                    strings.add(data.getContent().split("#")[1]);
                    ActivityPhotoView.start(strings, 0);
                    return;
                }
                // Returns here so this target takes no action and also skips the update tip at the
                // end.
                case "vip-center": {
                    return;
                }
                case "my-earnings": {
                    ActivityMyEarnings.openActivity();
                    return;
                }
                default:
                    break;
            }
        }
        // Reached by schemes other than http and nt, and by nt links whose target matches none of
        // the cases above.
        CommonUtil.showTips(R.string.str_app_update);
    }
}
