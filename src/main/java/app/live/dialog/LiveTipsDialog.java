/*
 * Builds a bottom dialog of gift pages from the session's gift list. onCreate splits the list into
 * four-column grids, one LiveGiftAdapter per page, and shows them in a ViewPager2. The adapters
 * are kept so refresh can redraw every page later, and each page's selection lives in its own
 * adapter.
 */
package app.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import androidx.viewpager2.widget.ViewPager2;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import app.dialog.TipsDialog;
import app.gift.ui.LiveGiftAdapter;
import calleza.ViewListAdapter;

/**
 * The host's gift panel: every gift with its price and whether its animation is downloaded yet,
 * eight to a page. The host receives gifts but sends none, so a gift's detail only says so.
 */
public class LiveTipsDialog extends Dialog {

    /**
     * Filled only in onCreate, so refresh before the dialog is created redraws nothing.
     */
    private final List<LiveGiftAdapter> pageAdapters = new ArrayList<>();

    public LiveTipsDialog(Context context) {
        super(context, R.style.YloDialogFullscreen);
    }

    public static LiveTipsDialog create(Context context) {
        LiveTipsDialog dialog = new LiveTipsDialog(context);
        // The first show() runs onCreate, so the pages exist by the time create returns.
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_live_tips);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        List<GiftResource> gifts = UserSession.getInstance().getGiftResources();
        List<View> pages = new ArrayList<>();
        // i counts pages. With 17 gifts the loop runs for i = 0, 1 and 2 (0, 8 and 16 are below
        // 17), giving three pages; an empty list gives none.
        for (int i = 0; i * 8 < gifts.size(); i++) {
            // Each adapter receives the whole list together with its page index i.
            LiveGiftAdapter adapter = new LiveGiftAdapter(getContext(), gifts, i);
            adapter.setClickListener(new LiveGiftAdapter.OnLiveGiftActionListener() {
                @Override
                public void onItemClick(int position) {
                    // Selection is stored per adapter, so picking a gift on one page leaves a
                    // selection on another page as it was.
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onDetailClick() {
                    TipsDialog.showInfoRes(getContext(), R.string.str_this_function_does_not_support_anchor_use_now);
                }
            });
            GridView grid = new GridView(getContext());
            grid.setNumColumns(4);
            grid.setAdapter(adapter);
            pageAdapters.add(adapter);
            pages.add(grid);
        }
        ((ViewPager2) findViewById(R.id.pager)).setAdapter(new ViewListAdapter(pages));
    }

    /** Redraws the pages, e.g. when another animation has finished downloading. */
    public void refresh() {
        for (LiveGiftAdapter adapter : pageAdapters) {
            adapter.notifyDataSetChanged();
        }
    }
}
