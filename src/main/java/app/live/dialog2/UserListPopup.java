/*
 * Shows a drop-down popup listing the room audience that the caller passes in, above a count
 * label. The constructor builds a multi-type list of a header placeholder followed by either the
 * users or an empty-text row. It wraps the caller's Callback so each user tap or action dismisses
 * the popup first. The popup loads nothing itself; its contents are fixed when it is created.
 */
package app.live.dialog2;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.gift.LiveAudienceManager;
import app.live.adapter.EmptyTextAdapter;
import app.live.adapter.LiveUserListAdapter;
import app.ui.list.PlaceholderAdapter;

import java.util.List;

public class UserListPopup extends PopupWindow {

    /**
     * Shows the online audience count, filled once in updateUsers.
     */
    private final TextView countView;
    private final Items items = new Items();
    private final PlaceholderView headerPlaceholder = new PlaceholderView(12);
    private final MultiTypeAdapter adapter;

    public UserListPopup(Context context, List<WylRoomUserInfo> users, Callback callback) {
        super(context);

        View view = LayoutInflater.from(context).inflate(R.layout.wyl_dialog_live_user_list, null);

        countView = view.findViewById(R.id.tv_count);
        RecyclerView recycleUserList = view.findViewById(R.id.recycler_view);
        recycleUserList.setLayoutManager(createLayoutManager(context));
        adapter = new MultiTypeAdapter(items);
        // Both callbacks close the popup before forwarding, so the caller can open its own UI
        // without this popup on top.
        adapter.register(WylRoomUserInfo.class, new LiveUserListAdapter(new Callback() {
            @Override
            public void onUserClick(WylRoomUserInfo info) {
                dismiss();
                callback.onUserClick(info);
            }

            @Override
            public void onUserAction(WylRoomUserInfo info, Integer action) {
                dismiss();
                callback.onUserAction(info, action);
            }
        }));
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        adapter.register(EmptyViewBean.class, new EmptyTextAdapter(R.string.str_empty_user_list));
        recycleUserList.setAdapter(adapter);
        // Runs before setContentView; the adapter list is filled here, so the first layout already
        // shows the rows.
        updateUsers(users, context);

        // A touch that reaches the root view itself, not a list row, closes the popup; returning
        // false leaves the event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.YloSelectedRegionAnimation);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
    }

    public static void showDialog(Context context, View view, List<WylRoomUserInfo> users, Callback callback) {
        UserListPopup dialog = new UserListPopup(context, users, callback);
        // Shifting up by the anchor's measured height puts the popup's top edge level with the
        // anchor's top instead of below it.
        dialog.showAsDropDown(view, 0, -view.getMeasuredHeight());
    }

    private LinearLayoutManager createLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    private synchronized void updateUsers(List<WylRoomUserInfo> users, Context context) {
        // The count comes from LiveAudienceManager, not from users.size(), so the label and the
        // row count can differ.
        countView.setText(context.getString(R.string.wyl_string_live_online_count, String.valueOf(LiveAudienceManager.getInstance().getAudienceCount())));
        Items newItems = new Items();
        newItems.add(headerPlaceholder);
        // A null or empty list gives the header plus a single empty-text row.
        if (CommonUtil.isEmpty(users)) {
            newItems.add(new EmptyViewBean());
        } else {
            newItems.addAll(users);
        }
        // applyDiff sees the old contents before items, which the adapter holds, is rewritten in
        // place.
        ListDiffer.applyDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    public interface Callback {
        void onUserClick(WylRoomUserInfo bean);

        void onUserAction(WylRoomUserInfo bean, Integer action);
    }
}
