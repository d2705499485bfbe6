/*
 * Shows a single newbie-task banner that binds no data from its item. Tapping anywhere on it calls
 * the UserShowAdapter click listener passed in. The holder keeps no view references because
 * bindItem only attaches the click.
 */
package app.adapter.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.NewbieTaskBanner;

import base.BaseRecyclerAdapter;

public class NewbieTaskBannerAdapter extends BaseRecyclerAdapter<NewbieTaskBanner, NewbieTaskBannerAdapter.NewbieTaskBannerHolder> {

    public final UserShowAdapter.OnUserShowClickListener listener;

    public NewbieTaskBannerAdapter(UserShowAdapter.OnUserShowClickListener l) {
        listener = l;
    }

    @Override
    public NewbieTaskBannerHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_banner_newbie_task_view, parent, false);
        return new NewbieTaskBannerHolder(itemView);
    }

    @Override
    public void bindItem(NewbieTaskBannerHolder holder, NewbieTaskBanner item) {
        holder.itemView.setOnClickListener(v -> onTaskClick(v));
    }

    /**
     * There is no null check, so the listener given at construction must be non-null before the
     * banner is tapped.
     */
    private void onTaskClick(View v) {
        listener.onClick();
    }

    public static class NewbieTaskBannerHolder extends RecyclerView.ViewHolder {

        public NewbieTaskBannerHolder(View itemView) {
            super(itemView);
        }
    }
}
