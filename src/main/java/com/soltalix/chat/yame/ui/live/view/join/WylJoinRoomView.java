/*
 * Shows room-join announcements one user at a time in a banner that slides in from the screen
 * edge. postUser hands a user to the main thread, where addUser queues it and calls showNextUser.
 * The joining flag lets only one user show at once, and the end of each animation schedules the
 * next user 500 ms later until the queue is empty. Clicks on the banner or its content report the
 * user on show to the click filter, and reset empties the queue and hides the banner.
 */
package com.soltalix.chat.yame.ui.live.view.join;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import app.gift.ChatActionCallback;

public class WylJoinRoomView extends RelativeLayout {

    // Users waiting to be shown in the join banner, in arrival order.
    static class UserQueue {
        /**
         * A copy-on-write list, so adds and size checks from other threads don't clash with reads.
         * pollUser is synchronized so that reading and removing the head act as one step.
         */
        private final CopyOnWriteArrayList<WylRoomUserInfo> users = new CopyOnWriteArrayList<>();

        void clearUsers() {
            users.clear();
        }

        int getUserCount() {
            return users.size();
        }

        void addUser(WylRoomUserInfo userInfo) {
            this.users.add(userInfo);
        }

        /**
         * Returns null on an empty queue. remove(Object) drops the first equal entry, which is the
         * head just read.
         */
        synchronized WylRoomUserInfo pollUser() {
            if (users.size() == 0) {
                return null;
            }
            WylRoomUserInfo userInfo = users.get(0);
            users.remove(userInfo);
            return userInfo;
        }
    }

    ImageView bgImage;
    View moreButton;
    TextView userNameView;
    ImageView levelIcon;
    HorizontalScrollView scrollView;
    View contentView;

    /**
     * True from the moment a user is shown until 500 ms after its slide-in ends. While it is set,
     * showNextUser returns at once and queued users wait.
     */
    private boolean joining = false;
    /**
     * Content wider than 135 dp, converted to pixels, counts as overflowing and gets the more
     * button.
     */
    private int tipsMaxWidth;
    /**
     * The last user shown. It stays set after the banner finishes, so later clicks still report
     * it.
     */
    private WylRoomUserInfo joinUser;
    private UserQueue userQueue;

    private ChatActionCallback clickFilter;

    public WylJoinRoomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylJoinRoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipsMaxWidth = CommonUtil.dp2px(context, 135);
        LayoutInflater.from(context).inflate(R.layout.wyl_l_live_join_room_tips, this, true);
        // Hidden until the first user is shown.
        setVisibility(INVISIBLE);

        bgImage = findViewById(R.id.bg_img);
        moreButton = findViewById(R.id.btn_more);
        userNameView = findViewById(R.id.userName);
        levelIcon = findViewById(R.id.iv_level);
        scrollView = findViewById(R.id.scrollView);
        contentView = findViewById(R.id.lv_content);

        userQueue = new UserQueue();

        setOnClickListener(source -> {
            onUserClick(source);
        });

        moreButton.setOnClickListener(source -> {
            onMoreClick(source);
        });

        contentView.setOnClickListener(source -> {
            onContentClick(source);
        });
    }

    public void onUserClick(View view) {
        if (clickFilter != null && joinUser != null) {
            clickFilter.onUserClick(joinUser);
        }
    }

    /**
     * Reveals the rest of the text by scrolling to the far end, the opposite edge from
     * updateMoreVisibility, and hides the button.
     */
    public void onMoreClick(View view) {
        moreButton.setVisibility(INVISIBLE);
        if (TextUtils.equals(CommonUtil.getLanguage(), "ar")) {
            scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        } else {
            scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }
    }

    public void onContentClick(View view) {
        if (clickFilter != null && joinUser != null) {
            clickFilter.onUserClick(joinUser);
        }
    }

    // Shows the "more" button only when the content is wider than the visible area,
    // then scrolls back to the start of the text for the current layout direction.
    private void updateMoreVisibility() {
        // Needs a measured width, so it runs from a post after the banner is made visible.
        if (contentView.getMeasuredWidth() > tipsMaxWidth) {
            this.moreButton.setVisibility(VISIBLE);
        } else {
            this.moreButton.setVisibility(INVISIBLE);
        }
        if (TextUtils.equals(CommonUtil.getLanguage(), "ar")) {
            this.scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        } else {
            this.scrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
        }
    }


    private void addUser(WylRoomUserInfo user) {
        if(userQueue ==null){
            return;
        }
        userQueue.addUser(user);
        showNextUser();
    }

    public void reset() {
        userQueue.clearUsers();
        setVisibility(INVISIBLE);
        joining = false;
    }

    // Slides in the next queued user; after the animation and a short pause the next one follows.
    private synchronized void showNextUser() {
        // Returns when there is nothing to show or a user is still on screen; the running chain
        // comes back here later.
        if (userQueue == null || userQueue.getUserCount() == 0 || joining) {
            return;
        }
        joining = true;
        // Hidden while the name, background and level icon are swapped, then shown again.
        setVisibility(INVISIBLE);
        joinUser = userQueue.pollUser();
        userNameView.setText(joinUser.getNickName());
        bgImage.setImageResource(CommonUtil.getJoinBgBuyLevel(joinUser.getUserLevel()));
        levelIcon.setImageResource(CommonUtil.getChatLevelIconBuyLevel(joinUser.getUserLevel()));
        setVisibility(VISIBLE);

        // Posted so the width check runs after the new name is laid out.
        contentView.post(this::updateMoreVisibility);

        ObjectAnimator animator;
        if (TextUtils.equals(CommonUtil.getLanguage(), "ar")) {
            // With a screen width of 1080, for "ar" the banner moves from x 1080 to 0 and enters
            // from the right; otherwise it moves from -1080 to 0 and enters from the left.
            animator = ObjectAnimator.ofFloat(this, "translationX", MyApplication.screenWidth, 0);
        } else {
            animator = ObjectAnimator.ofFloat(this, "translationX", -MyApplication.screenWidth, 0);
        }
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                postDelayed(this::finishJoin, 500);
            }

            // Clears the flag before calling showNextUser so the next queued user can pass the
            // guard. The chain stops when the queue is empty.
            private void finishJoin() {
                joining = false;
                showNextUser();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        animator.addListener(listener);
        // Each user takes about one second: a 500 ms slide plus a 500 ms pause.
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Callable from any thread; queuing and showing run on the main thread through the view's
     * message queue.
     */
    public void postUser(WylRoomUserInfo userInfo) {
        post(() -> {
            addUser(userInfo);
        });
    }

    public void setClickFilter(ChatActionCallback clickFilter) {
        this.clickFilter = clickFilter;
    }
}
