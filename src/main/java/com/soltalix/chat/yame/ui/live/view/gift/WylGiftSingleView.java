/*
 * Displays one animated gift banner row with the sender avatar, receiver name, gift icon and an
 * image-rendered "x<count>" label. show() loads a new gift, slides the row in and starts a
 * once-per-second countdown. The countdown length comes from the gift's per-unit diamond value and
 * its count. mergeGift() adds a repeat from the same sender and gift onto the running row and
 * extends the countdown. When the count reaches zero, onTick() fades the row out and
 * HideOnAnimatorEnd then sets it GONE. The refresh timer and fade animator are shared state that
 * show, mergeGift and reset each cancel before changing the row.
 */
package com.soltalix.chat.yame.ui.live.view.gift;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.room.GiftMessage;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;



public class WylGiftSingleView extends RelativeLayout {

    public final TextView nameView;
    public final ImageView giftImage;
    public final TextView countView;
    public final WylViewLiveAvatarWithFrame avatarView;

    /**
     * Current fade-out animator from onTick; null before any fade starts, or after show, mergeGift
     * or reset cancelled a running one.
     */
    public ObjectAnimator animator;

    // seconds left before the view fades out
    public int remainingCount;

    /**
     * Gift last passed to show(); tryMerge compares its sender uid and gift id against each new
     * gift.
     */
    public GiftMessage currentGift;
    /**
     * Handle of the one-second interval timer; disposed before each new countdown so only one
     * timer decrements remainingCount.
     */
    public Disposable refreshDisposable;

    public final char countSeparator = 'x';

    /**
     * Total units shown in the count label: set by show() and summed by mergeGift().
     */
    public int giftCount;


    public WylGiftSingleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylGiftSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.unc_l_test_gift_single, this, true);
        nameView = (TextView) findViewById(R.id.anchorName);
        avatarView = (WylViewLiveAvatarWithFrame) findViewById(R.id.avatar);
        countView = (TextView) findViewById(R.id.count);
        giftImage = (ImageView) findViewById(R.id.iv_gift);
        // Starts off-screen to the left until show() slides it in.
        setX(-MyApplication.screenWidth);

    }

    // 当前view正在播放, 可用消息个数
    public int getRemainingSlots(GiftMessage gift) {
        // Side effect: an idle or fading row takes the gift at once and returns 0, so the caller
        // must stop there. A busy row returns its seconds left.
        if (getVisibility() != VISIBLE || currentGift == null || remainingCount <= 0) {
            show(gift);
            return 0;
        }
        return remainingCount;

    }

    // 0-9 数字图片
    public final int getCountImageRes(char c) {
        // Maps a count-label character to its separator or digit image; any other character,
        // including '0', falls through to the zero image.
        switch (c) {
            case 'x':
                return R.mipmap.wyl_ic_gift_count_x;
            case '1':
                return R.mipmap.wyl_ic_gift_count_1;
            case '2':
                return R.mipmap.wyl_ic_gift_count_2;
            case '3':
                return R.mipmap.wyl_ic_gift_count_3;
            case '4':
                return R.mipmap.wyl_ic_gift_count_4;
            case '5':
                return R.mipmap.wyl_ic_gift_count_5;
            case '6':
                return R.mipmap.wyl_ic_gift_count_6;
            case '7':
                return R.mipmap.wyl_ic_gift_count_7;
            case '8':
                return R.mipmap.wyl_ic_gift_count_8;
            case '9':
                return R.mipmap.wyl_ic_gift_count_9;
            default:
                return R.mipmap.wyl_ic_gift_count_0;
        }
    }

    public SpannableString buildCountText(Context context, String value) {
        SpannableString text = new SpannableString(value);
        char[] chars = value.toCharArray();
        // Each character gets its own ImageSpan, so "x12" becomes three images: separator, one,
        // two.
        for (int i = 0; i < chars.length; i++) {
            ImageSpan imageSpan = new ImageSpan(context, getCountImageRes(chars[i]));
            text.setSpan(imageSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return text;
    }

    /**
     * Seconds to display a gift: a multiplier picked by per-unit value, times the count. Example:
     * value 50 and count 2 fall in the below-99 tier, giving 8 * 2 = 16 seconds; startCountdown
     * caps the result at 30.
     */
    public final int scaleByTier(int giftValue, int count) {
        if (giftValue < 10) return 4 * count;
        if (giftValue < 20) return 6 * count;
        if (giftValue < 99) return 8 * count;
        if (giftValue < 301) return 12 * count;
        if (giftValue < 1001) return 16 * count;
        if (giftValue < 4001) return 20 * count;
        return 30 * count;
    }

    public boolean tryMerge(GiftMessage gift) {
        // Merges only into a visible row holding a gift with the same sender uid and gift id; a
        // fading row is still VISIBLE, so a match revives it.
        if (getVisibility() == VISIBLE
                && currentGift != null
                && TextUtils.equals(String.valueOf(currentGift.getSender().getUid()), String.valueOf(gift.getSender().getUid()))
                && TextUtils.equals(currentGift.getGiftId(), gift.getGiftId())) {
            mergeGift(gift);
            return true;
        }
        return false;
    }

    public final void onTick(Long tick) throws Exception {
        // Runs once per second on the main thread; at zero the timer stops and a 500 ms alpha fade
        // begins, after which the listener hides the row.
        remainingCount--;
        if (remainingCount <= 0) {
            if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
                refreshDisposable.dispose();
            }
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0);
            animator.setDuration(500);
            animator.addListener(new HideOnAnimatorEnd(this));
            animator.start();
        }
    }

    public final void startCountdown(int seconds) {
        // Restores full opacity in case a fade left the row partly transparent.
        setAlpha(1f);
        // Display time is capped at 30 seconds.
        remainingCount = Math.min(seconds, 30);

        refreshDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }

    public void reset() {
        // 取消计时器刷新
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }

        // 停止动画
        if (animator != null && animator.isRunning()) {
            // Listeners stay attached here, so cancelling fires HideOnAnimatorEnd's cancel
            // callback, which also sets the row GONE.
            animator.cancel();
            animator = null;
        }

        // 消失
        setVisibility(GONE);
    }

    public void show(GiftMessage gift) {
        // 取消计时器刷新
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }

        // 停止动画
        if (animator != null && animator.isRunning()) {
            // Listeners are removed before cancelling so HideOnAnimatorEnd does not hide the row
            // that is about to be shown.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }

        giftCount = gift.getCount();

        // 显示
        setVisibility(VISIBLE);

        currentGift = gift;

        // 显示主播
        nameView.setText(((WylRoomUserInfo) gift.getReceivers().get(0)).getNickName());
        countView.setText(buildCountText(getContext(), countSeparator + String.valueOf(giftCount)));
        ImageLoadUtil.loadUrlWithError(getContext(), gift.getIconUrl(), giftImage);
        avatarView.bindUser(gift.getSender());

        // 横移动画，名字和头像
        ObjectAnimator slideAnim;
        // For Arabic the row slides in from the right edge; otherwise it slides in from the left.
        if (TextUtils.equals(CommonUtil.getLanguage(), "ar")) {
            slideAnim = ObjectAnimator.ofFloat(this, "translationX", MyApplication.screenWidth, 0);
        } else {
            slideAnim = ObjectAnimator.ofFloat(this, "translationX", -MyApplication.screenWidth, 0);
        }
        slideAnim.setDuration(500);
        slideAnim.start();
        // Per-unit value is the total diamonds divided by the count. For example, 600 diamonds for
        // 3 gives 200, which is the below-301 tier, so 12 * 3 = 36, capped to 30 seconds.
        startCountdown(scaleByTier(gift.getDiamond() / giftCount, giftCount));
    }

    public final void mergeGift(GiftMessage gift) {
         // 取消计时器刷新
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }

        // 停止动画
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }

        // 显示
        setVisibility(VISIBLE);

        giftCount += gift.getCount();

        countView.setText(buildCountText(getContext(), countSeparator + String.valueOf(giftCount)));

        // New time is the seconds left plus this gift's tier time, then capped at 30: for example,
        // 20 left plus 16 gives 30, not 36. Per-unit value uses this gift's own count, not the
        // merged total.
        startCountdown(remainingCount + scaleByTier(gift.getDiamond() / gift.getCount(), gift.getCount()));
    }


}
