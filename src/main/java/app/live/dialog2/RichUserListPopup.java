/*
 * Shows the room's rich-user ranking in a drop-down popup that fetches its own data. The
 * constructor sets up a multi-type list, shows a loading row and starts loadRichUsers, which calls
 * LiveApi off the main thread and passes the reply to updateUsers. The refresh button runs the
 * same load again, and the loading flag keeps requests from overlapping. dismiss disposes every
 * pending request, and tapping a user row dismisses the popup before it forwards the action.
 */
package app.live.dialog2;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.live.RoomUserInfoResultBean;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import api.LiveApi;

import app.live.adapter.EmptyTextAdapter;
import app.live.adapter.LoadingAdapter;
import app.live.adapter.RichUserListAdapter;
import app.ui.list.PlaceholderAdapter;

import io.reactivex.Observable;

import java.util.List;

public class RichUserListPopup extends PopupWindow {

    private final long roomId;

    private final Items items = new Items();
    private final PlaceholderView headerPlaceholder = new PlaceholderView(12);
    private final LoadingViewBean loadingView = new LoadingViewBean();
    private final MultiTypeAdapter adapter;
    /**
     * Guards loadRichUsers; it is set before a request and cleared in onError or onComplete.
     */
    private boolean loading = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final LiveApi richUserApi = RetrofitUtil.getRetrofit().create(LiveApi.class);

    public RichUserListPopup(Context context, Long roomId, Callback callback) {
        super(context);
        this.roomId = roomId;

        View view = LayoutInflater.from(context).inflate(R.layout.wyl_dialog_live_user_list_rich, null);

        view.findViewById(R.id.btn_refresh).setOnClickListener(this::onRefreshClick);

        RecyclerView recycleUserList = view.findViewById(R.id.recycler_view);
        recycleUserList.setLayoutManager(createLayoutManager(context));
        adapter = new MultiTypeAdapter(items);
        adapter.register(WylRoomUserInfo.class, new RichUserListAdapter(new Callback() {
            @Override
            public void onUserAction(WylRoomUserInfo info, Integer action) {
                dismiss();
                callback.onUserAction(info, action);
            }
        }));
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        adapter.register(EmptyViewBean.class, new EmptyTextAdapter(R.string.str_empty_rich_man));
        adapter.register(LoadingViewBean.class, new LoadingAdapter());
        recycleUserList.setAdapter(adapter);
        // The list starts as header plus loading row, so the popup is never blank while the first
        // request runs.
        updateUsers(true, null);

        // A touch that reaches the root view itself closes the popup; returning false leaves the
        // event unconsumed.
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
        // The transparent background together with setOutsideTouchable lets a tap outside the
        // popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);


        // The reply is delivered through the main-thread scheduler, so it runs after the current
        // main-thread work, including the showAsDropDown call in showDialog.
        loadRichUsers();
    }

    public static void showDialog(Context context, View view, Long roomId, Callback callback) {
        RichUserListPopup dialog = new RichUserListPopup(context, roomId, callback);
        // A drop-down normally starts at the anchor's bottom edge; shifting up by the anchor's
        // measured height aligns the popup's top with the anchor's top.
        dialog.showAsDropDown(view, 0, -view.getMeasuredHeight());
    }

    private LinearLayoutManager createLayoutManager(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread. retry(2L)
     * resubscribes up to twice after an error before onError is reached, so one load can make
     * three calls. Each subscription is added to disposables so dismiss can cancel it.
     */
    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> observer) {
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        disposables.add(disposable);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing the composite cancels in-flight loads; any subscription added to it afterwards
        // is disposed at once.
        disposables.dispose();
    }

    private void onRefreshClick(View v) {
        loadRichUsers();
    }

    /**
     * A refresh tap while a load is running returns without doing anything. Refresh keeps the
     * current rows on screen until the new reply arrives.
     */
    private synchronized void loadRichUsers() {
        if (loading) {
            return;
        }
        loading = true;
        subscribe(richUserApi.getRichUsers(roomId), new DisposableObserver<HttpBaseBean<RoomUserInfoResultBean>>() {
            @Override
            public void onError(Throwable e) {
                loading = false;
                updateUsers(false, null);
                CommonUtil.showTips("loadRichUsers:  " + e.getMessage());
            }

            @Override
            public void onNext(HttpBaseBean<RoomUserInfoResultBean> httpBaseBean) {
                // A reply arriving after dismiss is dropped. loading is still cleared in
                // onComplete.
                if (isDisposed() || !isShowing()) {
                    return;
                }
                if (httpBaseBean.isSuccess() && httpBaseBean.getData() != null) {
                    updateUsers(false, httpBaseBean.getData().getUserShows());
                } else {
                    updateUsers(false, null);
                }
            }

            @Override
            public void onComplete() {
                // loading is cleared only here or in onError, so a stream that ends without a
                // terminal event would block every later refresh.
                loading = false;
            }
        });
    }

    /**
     * Rebuilds the rows as the header placeholder followed by exactly one of these: the loading
     * row when isLoading is set, the users, or an empty row. A null or empty list with isLoading
     * false shows the empty row, which is how failed and unsuccessful replies are shown.
     */
    public synchronized void updateUsers(boolean isLoading, List<WylRoomUserInfo> richUsers) {
        Items newItems = new Items();
        newItems.add(headerPlaceholder);
        if (isLoading) {
            newItems.add(loadingView);
        } else if (!CommonUtil.isEmpty(richUsers)) {
            newItems.addAll(richUsers);
        } else {
            newItems.add(new EmptyViewBean());
        }
        // items is the list the adapter was built on, so it is rewritten in place only after
        // applyDiff has seen the old contents.
        ListDiffer.applyDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    public interface Callback {
        void onUserAction(WylRoomUserInfo info, Integer action);
    }
}
