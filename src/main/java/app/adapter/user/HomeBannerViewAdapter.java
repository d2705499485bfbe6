/*
 * Hosts a youth Banner carousel as one list item, building a new HomeBannerAdapter from the bound
 * resource's banner list. bindItem attaches a circle indicator, sets the adapter and starts
 * auto-play. Each rebind replaces the indicator and the adapter.
 */
package app.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannerResource;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import base.BaseRecyclerAdapter;

/**
 * banner视图
 */
public class HomeBannerViewAdapter extends BaseRecyclerAdapter<BannerResource, HomeBannerViewAdapter.BannerViewHolder> {

    @Override
    public void bindItem(BannerViewHolder holder, BannerResource item) {
        // With no banners the Banner is left untouched, keeping whatever indicator and adapter an
        // earlier bind set on this holder.
        if (CommonUtil.isEmpty(item.getBanners())) {
            return;
        }
        Context ctx = holder.banner.getContext();
        holder.banner.setIndicator(new CircleIndicator(ctx));
        holder.banner.setAdapter(new HomeBannerAdapter(item.getBanners()));
        holder.banner.start();
    }

    @Override
    public BannerViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_banner_view, parent, false);
        return new BannerViewHolder(itemView);
    }


    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        public Banner banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
        }
    }


}
