/*
 * Full-screen, cancellable dialog that pages horizontally through notices. showNotices reorders
 * the list so that the notice with the longest content comes first, and onCreate binds that list
 * to a RecyclerView through a MultiTypeAdapter. Snap paging and a page indicator are added only
 * when there is more than one notice.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import calleza.BezierIndicatorDecoration;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.ui.tabui.home.bean.NoticesItem;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import delegate.NoticeItemViewDelegate;

public class NoticeDialog extends Dialog {

    public final Context context;
    public final List<NoticesItem> notices;
    /**
     * An empty list shows nothing. The strict comparison keeps the earliest notice on a tie:
     * content lengths 10, 30, 30 pick index 1, and the rest keep their order, giving [1, 0, 2]. If
     * every content is empty, index 0 stays first.
     */
    public static void showNotices(Context context, List<NoticesItem> notices) {
        if (CommonUtil.isEmpty(notices)) {
            return;
        }
        int tipsLength = 0;
        int targetIndex = 0;
        for (int i = 0; i < notices.size(); i++) {
            if (notices.get(i).getContent().length() > tipsLength) {
                tipsLength = notices.get(i).getContent().length();
                targetIndex = i;
            }
        }
        // The longest notice is shown first
        List<NoticesItem> showNotices = new ArrayList<>();
        showNotices.add(notices.get(targetIndex));
        for (int i = 0; i < notices.size(); i++) {
            if (i != targetIndex) {
                showNotices.add(notices.get(i));
            }
        }
        NoticeDialog noticeDialog = new NoticeDialog(context, showNotices);
        noticeDialog.show();
    }

    public NoticeDialog(@NonNull Context context, List<NoticesItem> notices) {
        super(context, R.style.Dialog_Yame);
        this.context = context;
        this.notices = notices;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_anchor_notice);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Stretches the window to fill the screen, overriding the size set by the dialog style.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MultiTypeAdapter adapter = new MultiTypeAdapter(notices);
        adapter.register(NoticesItem.class, new NoticeItemViewDelegate());
        RecyclerView rv = findViewById(R.id.recycler_view);
        rv.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        rv.setAdapter(adapter);
        // With a single notice there is nothing to page between, so no snap helper or indicator is
        // attached.
        if (notices.size() > 1) {
            PagerSnapHelper helper = new PagerSnapHelper();
            helper.attachToRecyclerView(rv);
            rv.addItemDecoration(new BezierIndicatorDecoration());
        }
        findViewById(R.id.v_close).setOnClickListener(this::onCloseClick);
    }

    public final void onCloseClick(View view) {
        dismiss();
    }
}
