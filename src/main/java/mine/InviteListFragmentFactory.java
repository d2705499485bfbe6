/*
 * create returns an InviteListFragment, which pages the user's invited friends from UserShowApi,
 * PAGE_SIZE at a time, and shows them through InviteItemBinder. refresh asks for pageId 0 and
 * loadMore for the pageId of the last row; an answer for pageId 0 replaces the list, any other
 * answer is appended. Each answer rebuilds items from invited plus one tail row, diffs them into
 * the adapter and sets hasMore from whether the page was full.
 */
package mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.tabui.mine.bean.InviteDetailItem;
import com.soltalix.chat.yame.ui.tabui.mine.bean.InviteDetailVo;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.UserShowApi;
import app.adapter.home.EmptyViewAdapter;
import app.ui.list.FooterTipsAdapter;
import base.BaseFragment;
import base.BaseListFragment;
import base.BaseRecyclerAdapter;
import me.drakeet.multitype.Items;

/**
 * The "invited" tab of the invite detail: the friends the user invited, paged by the pageId of the
 * last row.
 */
public class InviteListFragmentFactory {

    /**
     * Used both as the page size asked for and as the test for a full page, so the two stay in
     * step.
     */
    public static final int PAGE_SIZE = 20;

    public static BaseFragment create() {
        return new InviteListFragment();
    }

    public static class InviteListFragment extends BaseListFragment {
        public final List<InviteDetailItem> invited = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return -1;
        }

        @Override
        public void initView(View rootView) {
            super.initView(rootView);
            listAdapter.register(InviteDetailItem.class, new InviteItemBinder());
            // Retry on the empty view runs onRefresh.
            listAdapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
            listAdapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        @Override
        public void initData() {
            prepareState();
            refresh();
        }

        @Override
        public void refresh() {
            loadPage(0L);
        }

        @Override
        public void loadMore() {
            // Reads the last row, so invited must hold rows; appendPage sets hasMore true only
            // after adding a full page.
            loadPage(invited.get(invited.size() - 1).getPageId());
        }

        // No date type is sent: the server counts every invitation.
        public final void loadPage(Long pageId) {
            request(RetrofitUtil.getRetrofit().create(UserShowApi.class).loadInviteDetail(null, pageId, PAGE_SIZE),
                    createObserver(data -> {
                        // invited is cleared when the answer arrives, not when the request is
                        // sent, so the old rows stay until the first page is in.
                        if (pageId == 0L) invited.clear();
                        appendPage(data);
                    }));
        }

        public final void appendPage(InviteDetailVo data) {
            List<InviteDetailItem> page = data.getDetails();
            if (!CommonUtil.isEmpty(page)) {
                invited.addAll(page);
            }
            Items newItems = new Items();
            newItems.addAll(invited);
            // Exactly one tail row: the empty view when nobody was invited, otherwise the footer,
            // even while more pages remain.
            newItems.add(invited.isEmpty() ? new EmptyViewBean() : new FooterTipsViewBean());
            // The diff is taken against the rows still in items, which are replaced only
            // afterwards.
            ListDiffer.applyDiff(items, newItems, listAdapter);
            items.clear();
            items.addAll(newItems);
            // With PAGE_SIZE 20, a page of 20 rows means more may follow; 13 rows, no rows or a
            // null page ends paging.
            hasMore = page != null && page.size() == PAGE_SIZE;
        }

        @Override
        public void release() {
        }
    }

    /**
     * Avatar, nickname and the friend's last active day.
     */
    public static class InviteItemBinder extends BaseRecyclerAdapter<InviteDetailItem, InviteItemBinder.ViewHolder> {

        @Override
        public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new ViewHolder(inflater.inflate(R.layout.itm_invite_detail, parent, false));
        }

        @Override
        public void bindItem(ViewHolder holder, InviteDetailItem item) {
            ImageLoadUtil.loadUrlWithAvatarPlaceholder(holder.itemView.getContext(), item.getAvatar(), holder.ivAvatar);
            holder.tvNickName.setText(item.getNickName());
            // A missing active time shows blank; otherwise the milliseconds are printed as
            // yyyy-MM-dd in the device time zone, with US-locale digits.
            holder.tvActiveTime.setText(item.getActiveTime() == null ? ""
                    : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(item.getActiveTime())));
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final ImageView ivAvatar;
            public final TextView tvNickName;
            public final TextView tvActiveTime;

            public ViewHolder(View view) {
                super(view);
                ivAvatar = view.findViewById(R.id.iv_avatar);
                tvNickName = view.findViewById(R.id.tv_nick_name);
                tvActiveTime = view.findViewById(R.id.tv_active_time);
            }
        }
    }
}
