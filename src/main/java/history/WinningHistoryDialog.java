/*
 * Builds a full-width bottom sheet whose list is filled once in onCreate from the winnings passed
 * to the constructor. The list holds either every winning in the order given or a single
 * empty-history row, each type drawn by its own binder, and the close icon only dismisses.
 * showDialog is the entry point and does nothing for an activity that is going away.
 */
package history;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.turntable.UncMyWinnings;

import java.util.List;

import app.live.adapter.EmptyHistoryAdapter;
import app.live.adapter.WinningsAdapter;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The host's turntable winnings, newest first, or the empty-history view when there are none.
 */
public class WinningHistoryDialog extends Dialog {

    private final List<UncMyWinnings> winnings;

    public WinningHistoryDialog(Activity activity, List<UncMyWinnings> winnings) {
        super(activity, R.style.YloDialogFullscreen);
        this.winnings = winnings;
    }

    public static void showDialog(Activity activity, List<UncMyWinnings> winnings) {
        // Showing a dialog on the window of a finishing or destroyed activity would fail, so the
        // call just returns.
        if (activity.isFinishing() || activity.isDestroyed()) return;
        new WinningHistoryDialog(activity, winnings).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unc_l_dialog_winning_history);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        Items items = new Items();
        // An empty list shows one EmptyViewBean row instead of a blank sheet.
        if (winnings.isEmpty()) {
            items.add(new EmptyViewBean());
        } else {
            items.addAll(winnings);
        }
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // Every row class put into items needs its binder registered here.
        adapter.register(UncMyWinnings.class, new WinningsAdapter());
        adapter.register(EmptyViewBean.class, new EmptyHistoryAdapter());
        RecyclerView list = findViewById(R.id.rv_winnings);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }
}
