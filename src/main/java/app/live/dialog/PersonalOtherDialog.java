/*
 * Shows a bottom-sheet profile card for another room user, with follow or unfollow, a primary
 * action and a gift action. showDialog prefers the cached copy of the user and returns the dialog
 * so callers can later close it with dismissIfShowing. onCreate fills the card and, only when the
 * viewer's uid differs from the shown user's, sets up the buttons and fetches the follow state.
 * Follow taps go through flw, which updates the button at once and uses the foll flag to drop
 * repeat taps while a request is in flight. dismiss disposes the shared CompositeDisposable that
 * holds every request.
 */
package app.live.dialog;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumFollow;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

import io.reactivex.Observable;

import api.UserShowApi;



public class PersonalOtherDialog extends Dialog {
    /**
     * uid of the viewer. It is compared with the shown user's uid to decide whether the card
     * offers any actions.
     */
    public final long uid;
    public final WylRoomUserInfo wylRoomUserInfo;
    public final UserShowApi api = RetrofitUtil.getRetrofit().create(UserShowApi.class);
    public ImageView flwIv;
    public final CompositeDisposable disposable = new CompositeDisposable();
    /**
     * Set by flw and cleared by the follow request's error or completion callback; while true,
     * further follow taps are dropped.
     */
    public volatile boolean foll = false;

    private void setFoll(boolean b) {
        this.foll = b;
    }

    public final OtherUserActionListener l;

    public interface OtherUserActionListener {
        void onSecondaryAction(WylRoomUserInfo user);

        void onPrimaryAction(WylRoomUserInfo user);

        void onTertiaryAction(WylRoomUserInfo user);
    }

    public PersonalOtherDialog(@NonNull Context context, WylRoomUserInfo wylRoomUserInfo, long uid, OtherUserActionListener l) {
        super(context, R.style.YloDialogFullscreen);
        this.wylRoomUserInfo = wylRoomUserInfo;
        this.uid = uid;
        this.l = l;
    }

    /**
     * Does nothing when the reference is null or the dialog is not showing, so callers need no
     * checks of their own.
     */
    public static void dismissIfShowing(PersonalOtherDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Disposing here cancels requests still in flight, so their callbacks do not touch a closed
     * card. A disposed CompositeDisposable also disposes anything added later at once, so requests
     * started after the first dismiss never deliver.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        disposable.dispose();
    }

    /**
     * Runs the request on the io scheduler and delivers results on the main thread. retry(2) means
     * a request is tried at most three times before onError runs.
     */
    public final <T> void subscribe(Observable<T> observable, HttpObserver<T> httpObserver) {
        disposable.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(2L).subscribeWith(httpObserver));
    }

    /**
     * The synchronized lock and the foll check allow only one follow request at a time; a tap
     * while foll is true returns with no change. The button is updated before the request is sent,
     * and bindFlwBtn then sets the final image and listener from the value it is passed.
     */
    public final synchronized void flw(int flw) {
        if (foll) return;
        foll = true;
        if (flw == EnumFollow.FOLLOW.getValue()) {
            flwIv.setImageResource(R.mipmap.iv_party_followed);
            CommonUtil.showTips(R.string.str_user_follow_success_tips);
            bindFlwBtn(EnumFollow.UNFOLLOW.getValue());
            // Only a follow reports onTertiaryAction, and unlike the other actions, the card stays
            // open. It fires before the request is sent, so the listener is told even if the
            // request later fails.
            l.onTertiaryAction(wylRoomUserInfo);
        } else {
            flwIv.setImageResource(R.mipmap.iv_party_follow);
            CommonUtil.showTips(R.string.str_operate_success_tips);
            bindFlwBtn(EnumFollow.FOLLOW.getValue());
        }
        subscribe(api.followUser(wylRoomUserInfo.getUid(), 0, flw), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onSuccess(HttpBaseBean<Boolean> res) {
            }

            @Override
            public void onError(Throwable e) {
                // foll is cleared on both error and completion, so the button accepts the next tap
                // however the request ends.
                setFoll(false);
            }

            @Override
            public void onComplete() {
                setFoll(false);
            }
        });
    }

    /**
     * Asks the server whether the shown user is followed. On a successful response, the returned
     * value drives bindFlwBtn; otherwise the server message is shown as a tip. A failed request
     * leaves the button unchanged.
     */
    public final void getFlw() {
        subscribe(api.checkFollow(wylRoomUserInfo.getUid()), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override
            public void onSuccess(HttpBaseBean<Integer> res) {
                if (res.isSuccess()) {
                    bindFlwBtn(res.getData());
                } else {
                    CommonUtil.showTips(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Dismisses before notifying, so the listener always runs with the card already closed.
     */
    public final void onBtnAClick(View v) {
        dismiss();
        l.onPrimaryAction(wylRoomUserInfo);
    }

    public final void onGiftClick(View v) {
        dismiss();
        l.onSecondaryAction(wylRoomUserInfo);
    }

    public final void onFollowClick(View v) {
        flw(EnumFollow.FOLLOW.getValue());
    }

    public final void onUnfollowClick(View v) {
        flw(EnumFollow.UNFOLLOW.getValue());
    }

    /**
     * Any nonzero value counts as followed: it shows the followed image and makes the next tap
     * unfollow. A value of 0 shows the follow image and makes the next tap follow.
     */
    public final void bindFlwBtn(int follow) {
        // 0: the user is not followed yet
        if (follow == 0) {
            flwIv.setImageResource(R.mipmap.iv_party_follow);
            flwIv.setOnClickListener(this::onFollowClick);
        } else {
            flwIv.setImageResource(R.mipmap.iv_party_followed);
            flwIv.setOnClickListener(this::onUnfollowClick);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_party_show_personal_other);
        // Anchors the window to the bottom edge, full width and only as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.YloGameDlgAni);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        flwIv = findViewById(R.id.iv_follow);
        findViewById(R.id.iv_vip).setVisibility(wylRoomUserInfo.getVipMember() ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.vip_bg).setBackgroundResource(wylRoomUserInfo.getVipMember() ? R.drawable.wyl_ic_show_personal_msg_vip : R.drawable.wyl_ic_show_personal_msg_normal);
        // Any gender value other than LiveCode.genderMan gets the female icon and pronoun text.
        if (wylRoomUserInfo.getGender() == LiveCode.genderMan) {
            ((ImageView) findViewById(R.id.iv_gender)).setImageResource(R.mipmap.wyl_ic_gender_man_live);
            ((TextView) findViewById(R.id.tv_at)).setText(R.string.wyl_string_at_he);
        } else {
            ((ImageView) findViewById(R.id.iv_gender)).setImageResource(R.mipmap.wyl_ic_gender_female_live);
            ((TextView) findViewById(R.id.tv_at)).setText(R.string.wyl_string_at_she);
        }
        ((TextView) findViewById(R.id.tv_gender)).setText(String.valueOf(wylRoomUserInfo.getAge()));
        ((TextView) findViewById(R.id.tv_country)).setText(CommonUtil.getLangByRegion(wylRoomUserInfo.getRegion()));
        ((WylViewLiveAvatarWithFrame) findViewById(R.id.avatar)).bindUser(wylRoomUserInfo);
        ((TextView) findViewById(R.id.nickname)).setText(wylRoomUserInfo.getNickName());
        ((ImageView) findViewById(R.id.iv_level)).setImageResource(
                CommonUtil.getLevelIconBuyLevel(wylRoomUserInfo.getUserLevel()));
        // On the viewer's own card, no listeners are set and the follow state is never fetched, so
        // the buttons do nothing when tapped.
        if (uid != wylRoomUserInfo.getUid()) {
            findViewById(R.id.btn_a).setOnClickListener(this::onBtnAClick);
            findViewById(R.id.btn_gift).setOnClickListener(this::onGiftClick);
            getFlw();
        }
    }

    public static PersonalOtherDialog showDialog(Context context, WylRoomUserInfo wylRoomUserInfo, long uid, OtherUserActionListener l) {
        // The cached copy, looked up by uid, is preferred; the passed-in info is used only when
        // the cache returns null.
        WylRoomUserInfo newUserInfo = BoxCacheUtil.findWylRoomUser(wylRoomUserInfo.getUid());
        if (newUserInfo == null) {
            newUserInfo = wylRoomUserInfo;
        }
        PersonalOtherDialog personalOtherDialog = new PersonalOtherDialog(context, newUserInfo, uid, l);
        personalOtherDialog.show();
        return personalOtherDialog;
    }
}
