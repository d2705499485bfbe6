/*
 * Binds each share-target entry to a row that shows its name and icon, and reports a tap on the
 * row's container to the listener given at construction. The owning dialog decides what a
 * selection does; this binder only passes on which entry was tapped.
 */
package com.soltalix.chat.yame.ui.tabui.mine.invite;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.invite.ShareInviteLinkApp;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 应用选择适配器
 */
public class ShareInviteAppAdapter extends ItemViewBinder<ShareInviteLinkApp, ShareInviteAppAdapter.AppViewHolder> {

    // 监听器接口
    public interface AppSelectListener {
        void onAppSelected(ShareInviteLinkApp app);
    }

    /**
     * Set once by the owning dialog, and every row's tap goes to this one instance.
     */
    public final AppSelectListener listener;

    public ShareInviteAppAdapter(AppSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_share_invite_link_app_choose, viewGroup, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppViewHolder viewHolder, ShareInviteLinkApp app) {
        viewHolder.appNameText.setText(app.getAppName());
        viewHolder.appIconView.setImageResource(app.getAppIcon());
        // The click listener is set again on each bind, so a recycled row reports the entry it now
        // shows, not the one it held before.
        viewHolder.container.setOnClickListener(view -> onItemClick(app, view));
    }

    public final void onItemClick(ShareInviteLinkApp app, View view) {
        listener.onAppSelected(app);
    }


    /**
     * Looks up the three child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class AppViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public TextView appNameText;
        public ImageView appIconView;

        public AppViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item);
            appNameText = itemView.findViewById(R.id.tv_app);
            appIconView = itemView.findViewById(R.id.iv_logo);
        }
    }

}
