package com.soltalix.chat.yame.ui.widget;

import http.HttpObserver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.enums.common.EnumFollow;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.bean.user.UserDetailBean;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.tabui.find.ActivityDiscover;
import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedBean;
import com.soltalix.chat.yame.ui.widget.bean.InterestTopicBean;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;
import com.soltalix.chat.yame.view.MultiImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import api.UserShowApi;
import app.dialog.BlackUserDialog;
import app.dialog.TipsDialog;
import me.drakeet.multitype.MultiTypeAdapter;
import androidx.core.content.ContextCompat;
import app.ui.list.InterestTopicAdapter;
import app.adapter.user.UserShowAdapter;

/**
 * User detail page.
 * <p>
 * Shows a user's profile (avatar, nickname, age, country, fans, online status,
 * interest topics, self intro, album and latest moment) together with
 * follow, chat and video call actions.
 */
public class ActivityUserDetail extends BaseActivity {

    // ================================================================
    //  Core state
    // ================================================================

    /** Target user ID to display. */
    public Long viewedId;

    /** Current online status (EnumOnline). */
    public int online = EnumOnline.OFFLINE.getValue();

    /** Display nickname. */
    public String nickName;

    /** Avatar URL for cover loading. */
    public String avatar;

    /** Gender of the target user (EnumGender). */
    public int gender;

    /** Active avatar frame ID. */
    public String avatarFrameId;

    /** Full user detail bean, set once detail data is bound. */
    public UserDetailBean userDetail;

    /** Follow state of the target (EnumFollow). */
    public int followState;

    /** Price-check flag passed in by the caller and kept across saved state. */
    public boolean needCheckPrice = false;

    // ================================================================
    //  UI — TitleBar & AppBar
    // ================================================================

    public AppBarLayout appBar;
    public CommonTitleBar titleBar;

    // ================================================================
    //  UI — Header / Profile
    // ================================================================

    public TextView onlineText;             // "Online" / "Busy" / "Offline"
    public LinearLayout onlineStatusLayout; // rounded online status bar

    // ================================================================
    //  UI — Cards
    // ================================================================

    public ConstraintLayout albumLayout;    // My Album card container
    public ConstraintLayout momentLayout;    // Recent Moment card container
    public MultiImageView albumImages;      // Album image grid
    public MultiImageView momentImages;     // Moment image grid
    public TextView momentContent;          // Moment text content

    // ================================================================
    //  UI — Bottom bar
    // ================================================================

    public ImageView followIcon;            // Follow / unfollow toggle icon
    public ImageView chatMessageIcon;       // Chat / Say Hi icon (changes by state)
    public TextView chatMessageText;        // Chat / Say Hi label

    // ================================================================
    //  Infrastructure
    // ================================================================

    public UserShowApi userApi;
    public boolean collapsed = true;        // AppBar collapse state tracker
    public final int serverLimit = UserSession.getInstance().getRole2();

    // ================================================================
    //  Launcher
    // ================================================================

    /**
     * Convenience entry point to launch the detail page.
     *
     * @param viewedId      target user ID
     * @param onlineStatus  current online status (EnumOnline value)
     * @param avatarUrl     avatar URL for immediate cover display
     * @param nickName      display nickname
     * @param avatarFrameId active avatar frame ID
     * @param gender        target user gender (EnumGender value)
     */
    public static void start(
            long viewedId,
            int onlineStatus,
            String avatarUrl,
            String nickName,
            String avatarFrameId,
            int gender
    ) {
        // Launches from the application context rather than an Activity, so FLAG_ACTIVITY_NEW_TASK
        // is required; without it Android refuses to start the activity. A null or empty
        // avatarFrameId is passed as "", so the receiver never reads null for that extra through
        // this path.
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext, ActivityUserDetail.class)
                        .putExtra("viewedId", viewedId)
                        .putExtra("online", onlineStatus)
                        .putExtra("avatar", avatarUrl)
                        .putExtra("nickName", nickName)
                        .putExtra("avatarFrameId",
                                TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                        .putExtra("gender", gender)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    // ================================================================
    //  Lifecycle
    // ================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either layout may be inflated, and initViews looks up the same view IDs in both, so both
        // layouts must define every ID used below.
        setContentView(PayMessageSessionManager.isPayMessageDisabled()
                ? R.layout.act_user_detail
                : R.layout.act_user_detail_pay_message);
        // Must run before initViews. It creates userApi and fills viewedId, nickName, avatar and
        // online, which initViews, loadHeaderData and requestUserDetail read immediately.
        readArguments(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on every resume rather than once in onCreate.
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys must match the ones readArguments reads back after recreation.
        outState.putLong("viewedId", viewedId);
        outState.putInt("online", online);
        outState.putString("avatar", avatar);
        outState.putString("nickName", nickName);
        outState.putString("avatarFrameId", avatarFrameId);
        outState.putInt("gender", gender);
        outState.putBoolean("needCheckPrice", needCheckPrice);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_detail, menu);
        return true;
    }

    // ================================================================
    //  UI initialization
    // ================================================================

    /**
     * Bind all views, configure the title bar, load header data,
     * set up interactions and trigger the initial data fetch.
     */
    private void initViews() {
        // ---------- Views -------------//
        appBar = findViewById(R.id.layout_app_bar);
        onlineText = findViewById(R.id.tv_online_text);
        onlineStatusLayout = findViewById(R.id.lv_online_status);
        albumLayout = findViewById(R.id.cl_album);
        momentLayout = findViewById(R.id.cl_moment);
        albumImages = findViewById(R.id.multi_album);
        momentImages = findViewById(R.id.multi_moment);
        titleBar = findViewById(R.id.title_bar);
        momentContent = findViewById(R.id.tv_moment_content);

        // The centre title stays hidden while the header is expanded; onAppBarOffset shows it only
        // once the AppBar is fully collapsed.
        titleBar.getCenterTextView().setVisibility(View.INVISIBLE);
        titleBar.getCenterTextView().setText(nickName);
        followIcon = findViewById(R.id.iv_follow);
        chatMessageIcon = findViewById(R.id.iv_chat_message);
        chatMessageText = findViewById(R.id.tv_chat_message);
        titleBar.setListener((view, action, extra) -> onTitleBarAction(view, action, extra));

        // ---------- AppBar offset listener — collapse detection --------------//
        appBar.addOnOffsetChangedListener((layout, offset) -> onAppBarOffset(layout, offset));

        // ---------- Trigger data -------------//
        loadHeaderData();
        bindChatButtons();
        // Runs after loadHeaderData, so server data replaces whatever the intent extras or the
        // cached detail rendered first.
        requestUserDetail();
    }

    // ================================================================
    //  Data fetching
    // ================================================================

    /**
     * Fetch the complete user detail from the server and bind sections.
     */
    public final void requestUserDetail() {
        subscribeAsync(userApi.loadUserDetail(viewedId),
                new HttpObserver<HttpBaseBean<UserDetailBean>>() {
                    @Override
                    public void onSuccess(HttpBaseBean<UserDetailBean> bean) {
                        if (bean.isSuccess()) {
                            // Only reached when the request succeeded; the token-invalid and other
                            // error branches leave the earlier render untouched.
                            UserDetailBean data = bean.getData();
                            // Persist basic info for offline / cache use
                            BoxCacheUtil.saveRemoteUser(
                                    String.valueOf(data.getUid()),
                                    data.getNickName(),
                                    avatar);
                            // Build interest topic chips
                            renderInterestTopics(data.getTopics());
                            // Bind all sections with server data
                            bindUserDetail(data);
                            // The server's online status replaces the value from the launch extras
                            // and is kept in online for saved state and the video call.
                            bindOnlineStatus(data.getOnline());
                            // Cache for subsequent reads
                            BoxCacheUtil.saveUserDetail(data);
                        } else if (bean.getCode() ==
                                EnumErrorCode.TOKEN_INVALID.getCode()) {
                            TipsDialog.showTokenInvalid(ActivityUserDetail.this);
                        } else {
                            CommonUtil.showTips(bean.getMsg());
                        }
                    }

                    // Failures show nothing; the page keeps the extras or cached render.
                    @Override
                    public void onFailure(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // ================================================================
    //  Bind methods — delegates to per-section bind functions
    // ================================================================

    /**
     * Bind all sections from the given user detail.
     *
     * @param bean full user detail (cached or from the server)
     */
    public final void bindUserDetail(UserDetailBean bean) {
        // Must be assigned before bindFansCount, which reads the fans number from this field
        // rather than from the parameter.
        userDetail = bean;
        // Overwrites the launch gender; onChatClick and the video call use this value from now on.
        gender = bean.getGender();
        UserShowAdapter.showIncome(this,
                findViewById(R.id.tv_income),
                bean.getChargePerMin());

        // Basic info
        bindNickname(bean.getNickName());
        bindAgeGender(bean.getAge(), bean.getGender());
        bindCountry(bean.getRegion());

        // Stats
        bindFansCount();

        // Self intro（直接显示，不折叠）
        bindSelfIntro(bean.getIntro());

        // Follow button
        bindFollowButton(bean.getFollowed(), viewedId);

        // Album
        bindAlbum(viewedId, bean.getNickName(), bean.getAlbumResUrls());

        // Moment
        bindMoment(viewedId, bean);

        // Show "+ Contacts" for male users only
        findViewById(R.id.contact_view).setVisibility(bean.getGender().intValue()==EnumGender.MALE.getValue()?View.VISIBLE:View.GONE);
    }

    /**
     * Bind nickname to the basic info area.
     */
    public final void bindNickname(String name) {
        ((TextView) findViewById(R.id.tv_nickname)).setText(name);
    }

    /**
     * Bind age and gender icon + label.
     * <ul>
     *   <li>female → female background + female icon</li>
     *   <li>otherwise → male background + male icon</li>
     * </ul>
     */
    public final void bindAgeGender(int age, int genderVal) {
        ((TextView) findViewById(R.id.tv_user_age)).setText(String.valueOf(age));
        // Any gender other than FEMALE, including unknown values, gets the male background and
        // icon.
        ImageView iv = findViewById(R.id.tv_user_gender_icon);
        LinearLayout layout = findViewById(R.id.layout_gender_age);
        if (genderVal == EnumGender.FEMALE.getValue()) {
            layout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_shape_corner_gender_age_female));
            iv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_gender_female));
        } else {
            layout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_shape_corner_gender_age_male));
            iv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_gender_male));
        }
    }

    /**
     * Bind country region with localized language lookup.
     */
    public final void bindCountry(String region) {
        ((TextView) findViewById(R.id.tv_country))
                .setText(CommonUtil.getLangByRegion(region));
    }

    /**
     * Bind fans count display.
     */
    public final void bindFansCount() {
        ((TextView) findViewById(R.id.tv_fans_info))
                .setText(String.valueOf(userDetail.getFansNumber()));
    }

    /**
     * Bind self intro with fallback when empty.
     */
    public final void bindSelfIntro(String intro) {
        ((TextView) findViewById(R.id.tv_self_intro_content))
                .setText(TextUtils.isEmpty(intro)
                        ? getString(R.string.str_detail_self_intro_content) : intro);
    }

    /**
     * Bind the follow / unfollow toggle button and its state.
     *
     * @param followState current follow state (EnumFollow value)
     * @param targetId    UID of the user being followed
     */
    public final void bindFollowButton(int followState, long targetId) {
        // Kept so showMoreDialog can decide whether to offer Unsubscribe. The click listener
        // captures this call's value, so every state change must rebind through this method.
        this.followState = followState;
        followIcon.setOnClickListener(v -> onFollowClick(followState, targetId, v));
        // FOLLOW means the follow action is still available, i.e. not yet followed, so it shows
        // the "no" icon. After a successful follow, changeFollow rebinds with UNFOLLOW.
        followIcon.setImageResource(followState == EnumFollow.FOLLOW.getValue()
                ? R.mipmap.icon_user_detail_follow_no
                : R.mipmap.icon_user_detail_follow_yes);
    }

    /**
     * Bind My Album card — images and click-through to full album page.
     * <p>
     * Hides the card entirely when no images exist.
     *
     * @param uid       target user ID
     * @param userName  target user name (shown in album title)
     * @param albumUrls album image URLs
     */
    public final void bindAlbum(long uid, String userName, List<String> albumUrls) {
        // A null or empty list hides the whole album card, including its "more" link.
        if (CommonUtil.isEmpty(albumUrls)) {
            albumLayout.setVisibility(View.GONE);
            return;
        }
        albumLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_my_album_more).setOnClickListener(v ->
                ActivityPhotoAlbum.start(uid, userName));
        // The grid gets its own list instance rather than the bean's list.
        albumImages.setList(new ArrayList<>(albumUrls));
        albumImages.setOnItemClickListener((view, list, index) ->
                ActivityPhotoView.start(list, index));
    }

    /**
     * Bind Recent Moment card — content and media.
     * <p>
     * Hides the card entirely when no feeds exist.
     * Hides the image grid when the moment has no photos (text-only).
     *
     * @param uid  target user ID
     * @param bean full user detail (feeds list)
     */
    public final void bindMoment(long uid, UserDetailBean bean) {
        // A null or empty feed list hides the whole moment card.
        if (CommonUtil.isEmpty(bean.getFeeds())) {
            momentLayout.setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.tv_my_moment_more).setOnClickListener(v ->
                ActivityDiscover.launch(uid));

        momentLayout.setVisibility(View.VISIBLE);
        // Only the first feed is shown; the "more" link opens the full list.
        DiscoverFeedBean feed = bean.getFeeds().get(0);
        momentContent.setText(feed.getContent());

        // A text-only moment hides the image grid but keeps the card and its text.
        if (TextUtils.isEmpty(feed.getResUrl())) {
            momentImages.setVisibility(View.GONE);
            return;
        }
        momentImages.setVisibility(View.VISIBLE);
        // resUrl holds several URLs joined by '#'. For example, "a.jpg#b.jpg" gives two images.
        // String.split drops trailing empty parts, so "a.jpg#" gives one.
        momentImages.setList(new ArrayList<>(
                Arrays.asList(feed.getResUrl().split("#"))));
        momentImages.setOnItemClickListener((view, list, index) ->
                ActivityPhotoView.start(list, index));
    }

    /**
     * Bind the online status indicator and text.
     *
     * @param status EnumOnline value
     */
    public final void bindOnlineStatus(int status) {
        // Stored before the lookup so saved state and the video call use the latest status.
        this.online = status;
        // Anything that does not resolve to ONLINE or BUSY falls to the offline style.
        EnumOnline enumOnline = EnumOnline.valueOf(status);
        if (enumOnline == EnumOnline.ONLINE) {
            onlineText.setText(getString(R.string.str_user_online));
            onlineStatusLayout.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.bg_shape_corner_user_online_status_on));
        } else if (enumOnline == EnumOnline.BUSY) {
            onlineText.setText(getString(R.string.str_user_busy));
            onlineStatusLayout.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.bg_shape_corner_user_online_status_busy));
        } else {
            onlineText.setText(getString(R.string.str_user_offline));
            onlineStatusLayout.setBackground(
                    ContextCompat.getDrawable(this, R.drawable.bg_shape_corner_user_online_status_off));
        }
    }

    /**
     * Inflate and bind the interest topics RecyclerView using
     * a typed item adapter with FlexboxLayoutManager for wrapping.
     * Falls back to the default topics when none are given.
     */
    public final void renderInterestTopics(List<String> topics) {
        if (CommonUtil.isEmpty(topics)) {
            // The default topics resource is a single '#'-separated string, split the same way as
            // moment URLs.
            String[] defaults = getString(R.string.str_default_interest_topics).split("#");
            topics = new ArrayList<>(Arrays.asList(defaults));
        }
        RecyclerView recyclerView = findViewById(R.id.rv_interest_topic);
        // FlexboxLayoutManager supports wrap-to-content topic chips
        FlexboxLayoutManager layoutManager = createTopicLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The topic list lays out its full height inside the scrolling page instead of scrolling
        // on its own.
        recyclerView.setNestedScrollingEnabled(false);

        List<Object> data = new ArrayList<>(topics.size());
        for (int i = 0; i < topics.size(); i++) {
            InterestTopicBean bean = new InterestTopicBean();
            // Each chip carries its position in the list.
            bean.setIndex(i);
            bean.setContent(topics.get(i));
            data.add(bean);
        }
        MultiTypeAdapter multiAdapter = new MultiTypeAdapter(data);
        multiAdapter.register(InterestTopicBean.class, new InterestTopicAdapter());
        recyclerView.setAdapter(multiAdapter);
    }

    /**
     * Create a FlexboxLayoutManager configured for horizontal wrapping
     * topic chips — items start at the top-left, wrap to new rows.
     */
    private FlexboxLayoutManager createTopicLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    /**
     * Bind the YAME ID label (e.g. "ID：12345").
     */
    public final void bindYameId() {
        // Uses a full-width colon. For example, viewedId 12345 gives "ID：12345".
        String label = "ID：" + viewedId;
        ((TextView) findViewById(R.id.tv_yame_id)).setText(label);
    }

    /**
     * Bind chat message / video buttons at the bottom of the detail page
     * and load the video button icon.
     */
    public final void bindChatButtons() {
        findViewById(R.id.lv_chat_message).setOnClickListener(this::onChatClick);
        findViewById(R.id.lv_chat_video).setOnClickListener(this::onVideoClick);

        // Video call icon
        ImageLoadUtil.loadResourceIfAlive(this,
                findViewById(R.id.iv_chat_video),
                R.mipmap.icon_user_detail_profile_video);
    }

    // ================================================================
    //  Header loading
    // ================================================================

    /**
     * Load basic header data quickly from cache / intent extras
     * before the server response arrives.
     */
    public final void loadHeaderData() {
        // Uses the avatar from the launch extras, so the cover appears before any network call.
        ImageView ivMain = findViewById(R.id.iv_main);
        ImageLoadUtil.loadUrlBasic(this, avatar, ivMain);

        // Try cached detail for instant render
        UserDetailBean cached = BoxCacheUtil.findUserDetail(viewedId);
        // The extras render first; a cached detail bound below overwrites nickname, gender, fans
        // and other sections.
        bindNickname(nickName);
        bindOnlineStatus(online);
        bindYameId();
        // Cached detail wins over intent extras
        if (cached != null) {
            // Binds sections only. Online status stays from the extras until the server response
            // arrives.
            bindUserDetail(cached);
        }

        // Bottom bar shows chat once a say-hi key exists, otherwise say hi
        String sayHiKey = "discover:sayhi:" + viewedId;
        // The key is per user, e.g. "discover:sayhi:12345"; its presence alone decides between
        // Chat and Say Hi.
        if (UserSession.getInstance().getExtras().containsKey(sayHiKey)) {
            chatMessageIcon.setBackgroundResource(R.mipmap.icon_user_detail_chat);
            chatMessageText.setText(R.string.str_chat);
        } else {
            chatMessageIcon.setBackgroundResource(R.mipmap.icon_user_detail_say_hi);
            chatMessageText.setText(R.string.str_say_hi);
        }
    }

    // ================================================================
    //  Interaction handlers
    // ================================================================

    /**
     * Handle bottom bar "Chat / Say Hi" button click.
     * <p>
     * Female targets are refused with a tip; otherwise say hi.
     */
    public final void onChatClick(View v) {
        // Anchor can't chat with anchor
        if (gender == EnumGender.FEMALE.getValue()) {
            // Uses gender from the extras, or the detail once bound; a female target never reaches
            // sayHi.
            CommonUtil.showTips(R.string.str_not_support_chat_between_anchors);
            return;
        }

        sayHi(viewedId, nickName, avatar, avatarFrameId);
    }

    /**
     * Handle bottom bar video-call button click.
     */
    public final void onVideoClick(View v) {
        // The call needs the detail's age and per-minute charge, so the tap does nothing until a
        // detail with a charge has been bound.
        if (userDetail != null && userDetail.getChargePerMin() != null) {
            ActivityVideoChatCaller.launch(
                    ActivityUserDetail.this,
                    online,
                    viewedId,
                    avatar,
                    nickName,
                    userDetail.getAge(),
                    avatarFrameId,
                    gender,
                    userDetail.getChargePerMin());
        }
    }

    /**
     * Handle follow button click.
     * Disables the button during the network round-trip to prevent
     * double-tap; it is re-enabled when the request finishes.
     */
    public final void onFollowClick(int state, long targetId, View v) {
        // Only the follow action is handled here; unfollowing goes through the More dialog and its
        // confirmation.
        if (state == EnumFollow.FOLLOW.getValue()) {
            // Stays disabled until one of changeFollow's callbacks re-enables it, so repeated taps
            // cannot send duplicate requests.
            followIcon.setEnabled(false);
            changeFollow(targetId, EnumFollow.FOLLOW.getValue());
        }
    }

    /**
     * Handle AppBar scroll offset change — toggle TitleBar between
     * transparent (expanded) and solid (collapsed) style.
     */
    public final void onAppBarOffset(AppBarLayout layout, int offset) {
        // The offset is zero or negative, and its magnitude reaches getTotalScrollRange only when
        // fully collapsed. Any partial scroll counts as expanded.
        if (Math.abs(offset) < appBar.getTotalScrollRange()) {
            // Expanded — make titlebar transparent, white icons
            if (!collapsed) {
                // The flag guards make each style switch run once per transition instead of on
                // every offset callback. Starting true, callbacks while expanded change nothing at
                // first.
                titleBar.setBackgroundColor(Color.parseColor("#00000000"));
                titleBar.getLeftImageButton().setImageResource(R.mipmap.icon_toolbar_back_white);
                titleBar.getRightImageButton().setImageResource(R.mipmap.icon_more_white);
                titleBar.getCenterTextView().setVisibility(View.INVISIBLE);
                // This toggles rather than sets the status bar mode, so it must run exactly once
                // per transition; the flag keeps the calls paired.
                titleBar.toggleStatusBarMode();
                collapsed = true;
            }
        } else {
            // Collapsed — make titlebar solid white, dark icons
            if (collapsed) {
                titleBar.setBackgroundColor(Color.parseColor("#ffffffff"));
                titleBar.getLeftImageButton().setImageResource(R.mipmap.icon_toolbar_back_dark);
                titleBar.getRightImageButton().setImageResource(R.mipmap.icon_more_black);
                titleBar.getCenterTextView().setVisibility(View.VISIBLE);
                titleBar.toggleStatusBarMode();
                collapsed = false;
            }
        }
    }

    /**
     * Handle CommonTitleBar action events: actions 1 and 2 go back,
     * action 4 opens the more dialog.
     */
    private void onTitleBarAction(View view, int action, String extra) {
        if (action == 1 || action == 2) {
            onBackPressed();
        } else if (action == 4) {
            showMoreDialog(viewedId, nickName);
        }
    }

    /**
     * Handle "Unsubscribe" menu item click in the more-dialog.
     */
    public final void onUnsubscribeClick(Long targetId, String nickname,
                                    BottomSheetDialog dialog, View v) {
        // The confirmation dialog is requested before the sheet is dismissed. Unfollowing only
        // happens if the user confirms.
        showUnfollowDialog(targetId, nickname);
        dialog.dismiss();
    }

    /**
     * Handle "Report" menu item click in the more-dialog.
     */
    public final void onReportClick(Long targetId, BottomSheetDialog dialog, View v) {
        BlackUserDialog.showDialog(this, targetId, null);
        dialog.dismiss();
    }

    // ================================================================
    //  Follow logic
    // ================================================================

    /**
     * Change follow state — follow or unfollow.
     *
     */
    public final void changeFollow(long targetId, int follow) {
        // serverLimit is read once when the activity is constructed and sent with every follow
        // change.
        subscribeAsync(userApi.followUser(targetId, serverLimit, follow),
                new HttpObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onSuccess(HttpBaseBean<Boolean> bean) {
                        // Re-enabled in success, failure and completion, so the button recovers on
                        // whichever path runs.
                        followIcon.setEnabled(true);
                        if (bean.isSuccess()) {
                            // Counted locally instead of refetching the detail.
                            long fansNumber = userDetail.getFansNumber();
                            if (follow == EnumFollow.FOLLOW.getValue()) {
                                bindFollowButton(EnumFollow.UNFOLLOW.getValue(), targetId);
                                CommonUtil.showTips(getString(R.string.str_user_follow_success_tips));
                                fansNumber++;
                            } else {
                                bindFollowButton(EnumFollow.FOLLOW.getValue(), targetId);
                                CommonUtil.showTips(getString(R.string.str_operate_success_tips));
                                fansNumber--;
                            }
                            // Clamped at zero. For example, unfollowing with 0 fans gives -1,
                            // which is stored as 0.
                            userDetail.setFansNumber(fansNumber < 0 ? 0 : fansNumber);
                            bindFansCount();
                        } else if (bean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                            TipsDialog.showTokenInvalid(ActivityUserDetail.this);
                        } else {
                            CommonUtil.showTips(bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        followIcon.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        followIcon.setEnabled(true);
                    }
                });
    }

    // ================================================================
    //  Intent / lifecycle helpers
    // ================================================================

    /**
     * Create the user API and read launch arguments either from a fresh
     * Intent or from a saved instance state (screen rotation / process death).
     */
    public final void readArguments(Bundle savedInstanceState) {
        userApi = RetrofitUtil.getRetrofit().create(UserShowApi.class);
        if (savedInstanceState != null) {
            // Restored strings default to "" when absent. The intent path below leaves them null
            // instead, and viewedId falls back to 0 on both paths.
            viewedId = savedInstanceState.getLong("viewedId", 0L);
            online = savedInstanceState.getInt("online",
                    EnumOnline.OFFLINE.getValue());
            nickName = savedInstanceState.getString("nickName", "");
            avatar = savedInstanceState.getString("avatar", "");
            avatarFrameId = savedInstanceState.getString("avatarFrameId", "");
            gender = savedInstanceState.getInt("gender", EnumGender.MALE.getValue());
            needCheckPrice = savedInstanceState.getBoolean("needCheckPrice", false);
        } else {
            viewedId = getIntent().getLongExtra("viewedId", 0L);
            online = getIntent().getIntExtra("online",
                    EnumOnline.OFFLINE.getValue());
            nickName = getIntent().getStringExtra("nickName");
            avatar = getIntent().getStringExtra("avatar");
            gender = getIntent().getIntExtra("gender",
                    EnumGender.MALE.getValue());
            avatarFrameId = getIntent().getStringExtra("avatarFrameId");
            // start() never puts this extra, so launches through it read false.
            needCheckPrice = getIntent().getBooleanExtra("needCheckPrice", false);
        }
    }

    // ================================================================
    //  Dialogs
    // ================================================================

    /**
     * Show the "More" bottom-sheet dialog with Report + Unsubscribe options.
     */
    public final void showMoreDialog(Long targetId, String nickname) {
        // Showing a dialog on a finishing or destroyed activity fails because its window is gone,
        // so the dialog is skipped.
        if (!isFinishing() && !isDestroyed()) {
            BottomSheetDialog dialog = new BottomSheetDialog(this);
            dialog.setContentView(R.layout.lyt_bottom_dialog_user_detail_more);

            dialog.findViewById(R.id.tv_report).setOnClickListener(v ->
                    onReportClick(targetId, dialog, v));

            // Unsubscribe is offered only when the state is not FOLLOW, i.e. the user is already
            // followed.
            dialog.findViewById(R.id.tv_unsubscribe)
                    .setVisibility(followState == EnumFollow.FOLLOW.getValue()
                            ? View.GONE : View.VISIBLE);
            dialog.findViewById(R.id.tv_unsubscribe).setOnClickListener(v ->
                    onUnsubscribeClick(targetId, nickname, dialog, v));

            dialog.findViewById(R.id.tv_cancel).setOnClickListener(
                    v -> dialog.dismiss());

            dialog.show();
        }
    }

    /**
     * Show the confirmation dialog before unfollowing.
     */
    public void showUnfollowDialog(long targetId, String nickname) {
        String title = getString(R.string.str_user_unfollow_tips);
        String ok = getString(R.string.str_btn_ok);
        String cancel = getString(R.string.str_btn_cancel);

        // The title is a format string that takes the nickname. The negative button carries the OK
        // label and runs unfollow; the positive button carries Cancel and only closes the dialog.
        TipsDialog.createDialog(this)
                .setContent(String.format(title, nickname))
                .setPositiveBtn(cancel)
                .setNegativeBtn(ok)
                .setNegativeListener(() -> unfollow(targetId));
    }

    /**
     * Confirm unfollow through server.
     */
    public final void unfollow(long targetId) {
        changeFollow(targetId, EnumFollow.UNFOLLOW.getValue());
    }

    /**
     * Say hi to the given user and switch the bottom bar to chat
     * when it succeeds.
     *
     * @param targetId      target UID
     * @param targetName    display nickname
     * @param avatarUrl     avatar URL
     * @param avatarFrameId active avatar frame ID
     */
    public void sayHi(long targetId, String targetName,
                      String avatarUrl, String avatarFrameId) {
        // On failure the bottom bar keeps its Say Hi state, and the say-hi key check in
        // loadHeaderData decides again on the next open.
        boolean success = CommonUtil.sayHi(
                this, targetId, targetName, avatarUrl, avatarFrameId
        );

        if (success) {
            chatMessageIcon.setBackgroundResource(R.mipmap.icon_user_detail_chat);
            chatMessageText.setText(R.string.str_chat);
        }
    }
}
