/*
 * Bottom sheet that asks whether to block a user and, on confirm, calls the block API unless the
 * id is already in a static set of blocked ids. That set is filled lazily once from the cached
 * violation users, and the static helpers can add to it or remove from it. The request runs on an
 * io thread with two retries and reports back on the main thread. Success caches the id, fires the
 * OnBlackedListener and opens a BlackListDialog; failure shows a tip whose button closes this
 * sheet. dismiss disposes pending requests and drops the listener.
 */
package app.dialog;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.ViolationUserInfo;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import api.ApiService;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * function  ：拉黑用户
 */


public class BlackUserDialog extends BottomSheetDialog {
    /**
     * Used as a set of blocked user ids in string form, with each key mapping to itself.
     */
    public static final Map<String, String> blacklistUids = new HashMap<>();
    /**
     * Set before the cache is read, so the cache is merged at most once, even when it held
     * nothing.
     */
    public static volatile boolean blacklistLoaded = false;
    public View blackView;
    public Long userId;
    public OnBlackedListener callback;
    public CompositeDisposable subscriptions = new CompositeDisposable();

    public BlackUserDialog(@NonNull Context context, Long userId) {
        super(context);
        setContentView(R.layout.lyt_black_dialog_user_detail_more);
        this.userId = userId;
        initViews();
    }

    /**
     * The cache is merged first, then the id is compared by String.valueOf, so Long 42 matches the
     * key "42".
     */
    public static boolean isBlacklisted(Long userId) {
        loadBlacklist();
        return blacklistUids.containsKey(String.valueOf(userId));
    }

    /**
     * synchronized so that two first callers cannot both read the cache; later calls return at
     * once.
     */
    public static synchronized void loadBlacklist() {
        if (!blacklistLoaded) {
            blacklistLoaded = true;
            List<ViolationUserInfo> list = BoxCacheUtil.getViolationUsers();
            if (!CommonUtil.isEmpty(list)) {
                for (ViolationUserInfo info : list) {
                    String uid = String.valueOf(info.getUid());
                    blacklistUids.put(uid, uid);
                }
            }
        }
    }

    /**
     * Removes the id only from the in-memory set; the cached violation list is not touched here.
     */
    public static void removeFromBlacklist(String uid) {
        blacklistUids.remove(uid);
    }

    public void setCallback(OnBlackedListener callback) {
        this.callback = callback;
    }

    /**
     * Wraps the caller's action so that a successful block runs it and then closes the sheet.
     */
    public static void showDialog(Context ctx, Long userId, OnActionListener callback) {
        BlackUserDialog dialog = new BlackUserDialog(ctx, userId);
        dialog.setCallback(() -> runCallbackAndDismiss(callback, dialog));
        dialog.show();
    }


    /**
     * A null callback is allowed; the sheet is dismissed either way.
     */
    public static void runCallbackAndDismiss(OnActionListener callback, BlackUserDialog dialog) {
        if (callback != null) {
            callback.onAction();
        }
        dialog.dismiss();
    }

    public final void initViews() {
        blackView = findViewById(R.id.tv_black);
        blackView.setOnClickListener(this::onBlackClick);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
    }

    public final void onBlackClick(View view) {
        // Stays disabled while the request is in flight so repeat taps send no duplicate block
        // requests; onFailure and onComplete enable it again.
        blackView.setClickable(false);
        blackUser();
    }

    public final void onCancelClick(View view) {
        dismiss();
    }

    public final void blackUser() {
        if (isBlacklisted(userId)) {
            // 如果在黑名单里，则不处理
            CommonUtil.showTips(getContext().getString(R.string.str_black_list_gone));
            dismiss();
            return;
        }
        Observable<HttpBaseBean<Boolean>> observable = RetrofitUtil.getRetrofit().create(ApiService.class).addBlackList(userId, 0);
        subscribe(observable, new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
                blackView.setClickable(true);
                // Only reacts while the sheet is still visible and has a context to show the tip
                // on.
                if (isShowing() && getContext() != null) {
                    TipsDialog.showMessageRes(getContext(), R.string.error_data, this::closeDialogAfterError);
                }
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> bean) {
                if (isShowing() && getContext() != null) {
                    if (bean.isSuccess()) {
                        // Order matters here: with showDialog, onBlacked dismisses this sheet and
                        // clears callback, and only then does the BlackListDialog open on the same
                        // context.
                        BoxCacheUtil.saveViolationUser(userId);
                        callback.onBlacked();
                        new BlackListDialog(getContext()).show();
                    } else {
                        TipsDialog.showMessageRes(getContext(), R.string.error_data, this::closeDialogAfterError);
                    }
                }
            }

            @Override
            public void onComplete() {
                blackView.setClickable(true);
            }

            // Used as the tip's button action, so acknowledging an error also closes this sheet.
            private void closeDialogAfterError() {
                BlackUserDialog.this.dismiss();
            }
        });
    }

    /**
     * Adds the id to the in-memory set only; if loadBlacklist has not run yet, the cached list is
     * still merged on the next lookup.
     */
    public static synchronized void addToBlacklist(Long targetUid) {
        String uid = String.valueOf(targetUid);
        blacklistUids.put(uid, uid);
    }

    public interface OnActionListener {
        void onAction();
    }

    public interface OnBlackedListener {
        void onBlacked();
    }

    public <T> void subscribe(Observable<T> observable, HttpObserver<T> observer) {
        // retry(2) resubscribes, sending the request up to two more times on error before the
        // error reaches the observer.
        Disposable disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(observer);
        subscriptions.add(disposable);
    }

    @Override
    public void dismiss() {
        // Disposing keeps pending results from touching the views of a closed sheet; a disposed
        // CompositeDisposable also disposes anything added later, so this instance cannot send
        // another request.
        super.dismiss();
        if (subscriptions != null) {
            subscriptions.dispose();
        }
        callback = null;
    }
}
