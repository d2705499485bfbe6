/*
 * Shows a drop-down list of room users under an online-count header and reports the tapped user to
 * a listener. The constructor inflates the layout and registers one binder per row type on a
 * MultiTypeAdapter backed by the items field. It then fills the list through refreshItems, and
 * showPopup places the popup over an anchor view. The list always starts with a placeholder row,
 * followed by either the users or a single empty-state row. Choosing a user through either
 * callback dismisses the popup before the listener is told.
 */
package app.live.dialog;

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

import app.live.adapter.LiveUserListAdapter;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.List;

import app.live.adapter.EmptyTextAdapter;
import app.ui.list.PlaceholderAdapter;
import app.live.dialog2.UserListPopup;
import partystate.PartyRoomState;

public class LiveUserListPopup extends PopupWindow {
    public TextView countTv;
    public MultiTypeAdapter adapter;
    /**
     * This list is handed to the adapter as its backing list. refreshItems changes it in place
     * rather than replacing it, so the adapter keeps seeing the current rows.
     */
    public final Items items = new Items();
    /**
     * The same instance is added first on every refresh, so it is the same leading row each time.
     */
    public final PlaceholderView placeholder = new PlaceholderView(12);

    public LiveUserListPopup(Context context, List<WylRoomUserInfo> users, UserSelectListener listener) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.wyl_dialog_live_user_list, null);
        countTv = contentView.findViewById(R.id.tv_count);
        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager(context));
        adapter = new MultiTypeAdapter(items);
        adapter.register(WylRoomUserInfo.class, new LiveUserListAdapter(new UserListPopup.Callback() {
            @Override
            public void onUserClick(WylRoomUserInfo user) {
                dismiss();
                listener.onUserSelected(user);
            }

            @Override
            public void onUserAction(WylRoomUserInfo user, Integer chargePerMin) {
                onUserClick(user);
            }
        }));
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        adapter.register(EmptyViewBean.class, new EmptyTextAdapter(R.string.str_empty_user_list));
        recyclerView.setAdapter(adapter);
        refreshItems(users, context);
        // Any touch on the content dismisses the popup. Returning false leaves the event
        // unconsumed, so it still reaches the touched view.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.YloSelectedRegionAnimation);
        // The transparent background, together with outside-touchable and focusable, lets a tap
        // outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public static void showPopup(Context context, View anchorView, List<WylRoomUserInfo> users, UserSelectListener listener) {
        LiveUserListPopup popup = new LiveUserListPopup(context, users, listener);
        // A negative y offset equal to the anchor height lifts the popup so its top lines up with
        // the anchor's top instead of its bottom; for example, a 120px anchor gives an offset of
        // -120. If the anchor has not been measured yet, its height is 0 and the popup sits just
        // below it.
        int offset = anchorView.getMeasuredHeight();
        popup.showAsDropDown(anchorView, 0, -offset);
    }


    public final LinearLayoutManager createLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    /**
     * Synchronized on the popup, so two refreshes cannot interleave their clear and addAll on the
     * shared list.
     */
    public final synchronized void refreshItems(List<WylRoomUserInfo> users, Context context) {
        // The count comes from the shared room state, not from the size of users, so it can differ
        // from the number of rows shown.
        countTv.setText(context.getString(R.string.wyl_string_live_online_count, String.valueOf(PartyRoomState.getInstance().getOnlineCount())));
        Items newItems = new Items();
        newItems.add(placeholder);
        // A list that CommonUtil.isEmpty reports as empty gives [placeholder, empty row].
        // Otherwise the result is [placeholder, user1, user2, ...].
        if (CommonUtil.isEmpty(users)) {
            newItems.add(new EmptyViewBean());
        } else {
            newItems.addAll(users);
        }
        // applyDiff must receive the old rows still held in items, so it runs before items is
        // cleared and refilled. After that, the backing list matches what was applied to the
        // adapter.
        ListDiffer.applyDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    public interface UserSelectListener {
        void onUserSelected(WylRoomUserInfo user);
    }

}
