/*
 * Shows the signed-in user's profile tab: nickname, id, avatar with frame, a gender and age badge,
 * level and rating icons, a do-not-disturb switch, and rows that open other screens. onCreateView
 * first creates the API clients, then binds views from the session's UserInfo and BasicData, then
 * subscribes to bus events. Each onStart, and each time the tab is unhidden, posts
 * "update_user_vip_member". onVipUpdate lets at most one of those through per 5 seconds and
 * reloads basic info from the server, applying avatar, nickname, level and rating changes to the
 * view. Every network call goes through subscribeRequest, which tracks it in compositeDisposable;
 * onDestroyView clears that set.
 */
package personal.tab;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.BasicData;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumPreference;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.WylActLevelDetail;
import com.soltalix.chat.yame.ui.tabui.find.ActivityDiscover;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityCallRecord;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMatchHistory;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyEarnings;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyPhotoAlbum;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyRating;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityPersonalityDressed;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingOthers;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingUserInfo;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityViolation;
import com.soltalix.chat.yame.ui.tabui.mine.invite.ActivityInviteFriends;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import io.reactivex.Observable;

import api.ApiService;

import api.UserApi;

import app.dialog.TipsDialog;

import app.message2.HelpCenter;
import androidx.core.content.ContextCompat;


public class PersonalTabFragment extends Fragment {
    /**
     * Holds every subscription made by subscribeRequest. Clearing it in onDestroyView disposes
     * requests still in flight, so their callbacks stop running once the view is gone.
     */
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Taken from UserSession in initApis and edited directly by the setters below. After
     * requestUserInfo stores a new object in the session, this field still points at the earlier
     * one, which is why that method compares the two.
     */
    public UserInfo userInfo;
    public HeadFrameImageView ivAvatar;
    public TextView tvNickName;
    public TextView tvGenderAge;
    public ImageView ivLevel;
    public ImageView ivGender;
    public Switch btnDontDisturb;
    public UserApi userApi;
    public ApiService userSettingsApi;
    /**
     * Wall-clock time in milliseconds of the last refresh onVipUpdate let through. Starting at 0
     * means the first event always passes the 5000 ms check.
     */
    public long lastUpdateVipMemberTimeStamp = 0;
    /**
     * True only while a failed save puts the switch back. The checked-change listener then still
     * updates text, session and avatar, but sends no new save request, which would otherwise fail
     * and revert again.
     */
    private boolean skipDontDisturbSave = false;
    public LinearLayout llGenderAge;

    /**
     * 获取当前类的对象
     */
    public static PersonalTabFragment newInstance() {
        return new PersonalTabFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 初始化视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initApis has to run before initViews because initViews reads userInfo, and observeEvents
        // needs the view that was just inflated.
        View view = inflater.inflate(R.layout.frg_personal_tab, container, false);
        initApis();
        initViews(view);
        observeEvents(view);
        //根据免打扰状态改变头像边框状态
        ivAvatar.setStatusFromOpened(UserSession.getInstance().getBasicData().getDontDisturbMode());
        return view;
    }

    /**
     * 初始化申请接口
     */
    private void initApis() {
        userInfo = UserSession.getInstance().getUserInfo();
        userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
        userSettingsApi = RetrofitUtil.getRetrofit().create(ApiService.class);
    }

    /**
     * 初始化 UI 控件
     */
    private void initViews(View view) {
        ivLevel = view.findViewById(R.id.iv_level);
        ivGender = view.findViewById(R.id.tv_user_gender_icon);
        tvGenderAge = view.findViewById(R.id.tv_user_age);
        llGenderAge = view.findViewById(R.id.layout_gender_age);

        tvNickName = view.findViewById(R.id.tv_nickname);
        // setNickname also writes the value back into userInfo, so here it stores the same
        // nickname it just read.
        setNickname(userInfo.getNickName());
        TextView tvUserId = (TextView) view.findViewById(R.id.tv_user_id);
        tvUserId.setText(CommonUtil.buildUserId());

        ivAvatar = view.findViewById(R.id.iv_avatar);
        setAvatarAndFrameInfo(userInfo.getAvatar(), userInfo.getAvatarFrameId());

        updateGenderAge();

        updateLevelAndRating(view);

        setupDontDisturb(view, UserSession.getInstance().getBasicData());

        view.findViewById(R.id.layout_userinfo).setOnClickListener(PersonalTabFragment::onUserInfoClick);

        view.findViewById(R.id.btn_diamond).setOnClickListener(PersonalTabFragment::onDiamondClick);

        view.findViewById(R.id.layout_invite).setOnClickListener(PersonalTabFragment::onInviteClick);

        // The same view is both the click target above and the image that gets the animated
        // resource.
        ImageView ivInvite = view.findViewById(R.id.layout_invite);
        ImageLoadUtil.loadResourceIfAlive(getContext(), ivInvite, R.mipmap.layout_invite_ani);

        view.findViewById(R.id.btn_album).setOnClickListener(PersonalTabFragment::onAlbumClick);

        view.findViewById(R.id.btn_rating).setOnClickListener(PersonalTabFragment::onRatingClick);

        view.findViewById(R.id.btn_moment).setOnClickListener(this::onMomentClick);

        view.findViewById(R.id.layout_call_records).setOnClickListener(PersonalTabFragment::onCallRecordsClick);

        view.findViewById(R.id.layout_assistant).setOnClickListener((this::onAssistantClick));

        view.findViewById(R.id.layout_policy).setOnClickListener(PersonalTabFragment.this::onPolicyClick);

        view.findViewById(R.id.layout_setting).setOnClickListener(PersonalTabFragment::onSettingClick);

        // The match history row is made visible and clickable only when match mode is on.
        // Otherwise it keeps the layout's default visibility and has no listener.
        if(UserSession.getInstance().getBasicData().getMatchMode()){
            View layoutMatchHistory = view.findViewById(R.id.layout_match_history);
            layoutMatchHistory.setVisibility(View.VISIBLE);
            layoutMatchHistory.setOnClickListener(PersonalTabFragment::onMatchHistoryClick);
        }
        view.findViewById(R.id.layout_level).setOnClickListener(PersonalTabFragment::onLevelClick);

        view.findViewById(R.id.layout_logout).setOnClickListener(this::onLogoutClick);
        view.findViewById(R.id.layout_personality_dressed).setOnClickListener(PersonalTabFragment::onPersonalityClick);
        view.findViewById(R.id.layout_violation).setOnClickListener(PersonalTabFragment::onViolationClick);
    }

    /**
     * 观察自定义事件
     *
     */
    public final void observeEvents(View view) {
        // Observers are bound to the view lifecycle, not to the fragment. The lambda keeps the
        // view passed in here, and requestUserInfo later uses it to find iv_rating.
        LiveEventBus
                .get("update_user_vip_member")
                .observe(getViewLifecycleOwner(), obj -> onVipUpdate(view, obj));
        // The event carries only the new frame id; the current avatar in userInfo is kept.
        LiveEventBus
                .get("hoda_setting_avatar_frame_success", String.class)
                .observe(getViewLifecycleOwner(), this::onAvatarFrameSet);
    }

    private void onAvatarFrameSet(String frameId) {
        setAvatarAndFrameInfo(userInfo.getAvatar(), frameId);
    }

    /**
     * Throttles refreshes to one per 5000 ms; the payload obj is ignored. Example: events at
     * t=1000 and t=3000 give 3000-1000=2000<5000, so the second is dropped. An event at t=7000
     * gives 6000 and triggers a request.
     */
    public final void onVipUpdate(View view, Object obj) {
        long now = System.currentTimeMillis();
        if (now - lastUpdateVipMemberTimeStamp < 5000) {
            return;
        }
        lastUpdateVipMemberTimeStamp = now;
        requestUserInfo(view);
    }

    @Override
    public void onStart() {
        // 每次页面展示都去刷新用户基本信息
        super.onStart();
        // Goes through the observer in observeEvents, so this refresh is throttled too.
        LiveEventBus.get("update_user_vip_member").post("update user info via onStart");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // 每次页面展示都去刷新用户基本信息
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a refresh; hiding does nothing.
        if (!hidden) {
            LiveEventBus.get("update_user_vip_member").post("update user info via onHiddenChanged");
        }
    }

    public final void updateLevelAndRating(View view) {
        // Reads the level from the session rather than from userInfo, so after requestUserInfo
        // replaces the session object this shows the new level.
        int levelIocId = CommonUtil.getLevelIconBuyLevel(UserSession.getInstance().getUserInfo().getUserLevel());
        ivLevel.setImageResource(levelIocId);
        // 设置rating
        View ivRating = view.findViewById(R.id.iv_rating);
        // A null or empty rating becomes 10, which the switch below maps to the "none" icon. A
        // non-empty value must be a decimal integer string for parseInt.
        int rating = TextUtils.isEmpty(UserSession.getInstance().getUserInfo().getRating()) ?
                10 : Integer.parseInt(UserSession.getInstance().getUserInfo().getRating());
        int ratingId;
        // Values 0 through 9 each get their own icon; anything else, such as 10 or -1, gets the
        // none icon.
        switch (rating) {
            case 9:
                ratingId = R.mipmap.ic_personal_rating_9;
                break;
            case 8:
                ratingId = R.mipmap.ic_personal_rating_8;
                break;
            case 7:
                ratingId = R.mipmap.ic_personal_rating_7;
                break;
            case 6:
                ratingId = R.mipmap.ic_personal_rating_6;
                break;
            case 5:
                ratingId = R.mipmap.ic_personal_rating_5;
                break;
            case 4:
                ratingId = R.mipmap.ic_personal_rating_4;
                break;
            case 3:
                ratingId = R.mipmap.ic_personal_rating_3;
                break;
            case 2:
                ratingId = R.mipmap.ic_personal_rating_2;
                break;
            case 1:
                ratingId = R.mipmap.ic_personal_rating_1;
                break;
            case 0:
                ratingId = R.mipmap.ic_personal_rating_0;
                break;
            default:
                ratingId = R.mipmap.ic_personal_rating_none;
                break;
        }
        ivRating.setBackgroundResource(ratingId);
    }

    private static void onSettingClick(View view) {
        ActivitySettingOthers.start();
    }

    private static void onCallRecordsClick(View view) {
        ActivityCallRecord.launch();
    }

    private static void onInviteClick(View view) {
        ActivityInviteFriends.start();
    }

    private static void onDiamondClick(View view) {
        ActivityMyEarnings.openActivity();
    }

    /**
     * An empty mode counts as "closed", and any value other than "closed" shows as on. The initial
     * setChecked runs before the listener is attached, so it neither saves nor posts events.
     */
    public final void setupDontDisturb(View view, BasicData basicData) {
        String state = basicData.getDontDisturbMode();
        state = TextUtils.isEmpty(state) ? "closed" : state;
        btnDontDisturb = view.findViewById(R.id.btn_dont_disturb);
        // The switch itself is disabled; toggling goes through the click_disturb view and
        // onDisturbSwitchClick.
        btnDontDisturb.setEnabled(false);
        if (state.equals("closed")) {
            btnDontDisturb.setChecked(false);
            btnDontDisturb.setText(getString(R.string.str_personal_dont_disturb_closed));
        } else {
            btnDontDisturb.setChecked(true);
            btnDontDisturb.setText(getString(R.string.str_personal_dont_disturb_opened));
        }
        // Runs on every checked change, whether from the user path or from code such as the revert
        // in saveDontDisturb. It updates text, the session's BasicData, the bus event (a boolean)
        // and the avatar border, and saves to the server unless skipDontDisturbSave is set.
        btnDontDisturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String state;
                if (isChecked) {
                    state = "opened";
                    btnDontDisturb.setText(getString(R.string.str_personal_dont_disturb_opened));
                } else {
                    state = "closed";
                    btnDontDisturb.setText(getString(R.string.str_personal_dont_disturb_closed));
                    // getActivity is used only while the fragment is attached.
                    if (isAdded()) {
                        //开启心跳（取消免打扰）
                        CommonUtil.startHeartService(getActivity());
                    }
                }
                UserSession.getInstance().getBasicData().setDontDisturbMode(state);
                LiveEventBus.get("change_do_not_disturb_status").post(isChecked);
                if (!skipDontDisturbSave) {
                    saveDontDisturb(state);
                }
                //根据免打扰状态改变头像边框状态
                ivAvatar.setStatusFromOpened(state);
            }
        });
        // An empty listener, so taps on this area are consumed and do nothing.
        view.findViewById(R.id.v_dont_disturb).setOnClickListener(PersonalTabFragment::onDisturbAreaClick);
        view.findViewById(R.id.click_disturb).setOnClickListener(this::onDisturbSwitchClick);
    }

    public static void onDisturbAreaClick(View view) {
        // 仅拦截点击，不做处理
    }

    /**
     * Turning the mode off happens at once. Turning it on first goes through a confirmation
     * dialog.
     */
    public final void onDisturbSwitchClick(View view) {
        if (btnDontDisturb.isChecked()) {
            //当按钮已开启时，用户点任意地方都能关闭
            btnDontDisturb.setChecked(false);
        } else {
            showDisturbDialog();
        }
    }

    public final void showDisturbDialog() {
        // The positive button is cancel. The negative button is the "open" confirmation, and it is
        // the one wired to turnOnDisturbSwitch.
        TipsDialog.createDialog(this.getActivity())
                .setTitleRes(R.string.str_dont_disturb_title)
                .setContentRes(R.string.str_dont_disturb_content)
                .setPositiveBtnRes(R.string.str_btn_cancel)
                .setNegativeBtnRes(R.string.str_sure_to_open)
                .setNegativeListener(() -> turnOnDisturbSwitch());
    }

    public final void turnOnDisturbSwitch(){
        // Fires the checked-change listener, which stores "opened" and sends the save.
        btnDontDisturb.setChecked(true);
    }

    private void onPolicyClick(View view) {
        HelpCenter.openWebsite(getContext());
    }

    public static void onMatchHistoryClick(View view) {
        ActivityMatchHistory.openActivity();
    }

    public static void onLevelClick(View view) {
        WylActLevelDetail.launch();
    }

    public static void onViolationClick(View view) {
        ActivityViolation.launch();
    }

    public static void onPersonalityClick(View view) {
        ActivityPersonalityDressed.start();
    }

    private static void onRatingClick(View view) {
        ActivityMyRating.start();
    }

    private static void onAlbumClick(View view) {
        ActivityMyPhotoAlbum.start();
    }

    private void onAssistantClick(View view) {
        HelpCenter.getInstance().requestHelpConfig(getContext());
    }

    private void onMomentClick(View view) {
        ActivityDiscover.launch(userInfo.getUid());
    }

    private static void onUserInfoClick(View view) {
        ActivitySettingUserInfo.launchSelf();
    }

    /**
     * 点退出登录按钮后展示退出登录对话框
     */
    public final void onLogoutClick(View view) {
        showLogoutDialog();
    }

    /**
     * 展示退出登录对话框
     */
    public final void showLogoutDialog() {
        // As in showDisturbDialog, the negative button confirms and the positive button cancels.
        TipsDialog.createDialog(this.getActivity())
                .setTitleRes(R.string.str_logout_title)
                .setContentRes(R.string.str_logout_content)
                .setPositiveBtnRes(R.string.str_btn_cancel)
                .setNegativeBtnRes(R.string.str_sure_to_logout)
                .setNegativeListener(() -> onReloginConfirmed());
    }

    public void onTabShown() {
    }

    /**
     * 退出登录后的处理
     */
    public final void onReloginConfirmed() {
        // This fragment only posts the event and shows a tip; any logout work is done by the
        // event's subscribers.
        LiveEventBus.get("re_login_event").post("relogin");
        CommonUtil.showTips(getString(R.string.str_operate_success_tips));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so every request subscribed during this view's life is disposed.
        compositeDisposable.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    /**
     * Writes both values into userInfo before updating the view, so a later onAvatarFrameSet can
     * reuse the stored avatar.
     */
    public final void setAvatarAndFrameInfo(String avatar, String frame) {
        userInfo.setAvatar(avatar);
        userInfo.setAvatarFrameId(frame);
        ivAvatar.setHeadAndFrame(avatar, frame);
    }

    public final void updateGenderAge() {
        tvGenderAge.setText(String.valueOf(userInfo.getAge()));
        // Any gender other than FEMALE gets the male icon and background.
        if (EnumGender.valueOf(userInfo.getGender()) == EnumGender.FEMALE) {
            ivGender.setImageResource(R.mipmap.icon_gender_female);
            llGenderAge.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_shape_corner_gender_age_female));
        }else{
            ivGender.setImageResource(R.mipmap.icon_gender_male);
            llGenderAge.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_shape_corner_gender_age_male));
        }
    }

    public final void setNickname(String nickname) {
        userInfo.setNickName(nickname);
        tvNickName.setText(nickname);
    }

    /**
     * subscribeOn sends the request to the IO scheduler and observeOn delivers results on the main
     * thread. retry(2) resubscribes after an error, so a request is tried up to three times before
     * the error reaches the observer.
     */
    private <T> void subscribeRequest(Observable<T> observable, HttpObserver<T> httpObserver) {
        Disposable disposable = observable
                .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求结果
                .retry(2L)
                .subscribeWith(httpObserver);
        compositeDisposable.add(disposable);
    }

    /**
     * The preference name comes from EnumPreference.DONT_DISTURB and the value is "opened" or
     * "closed".
     */
    public final void saveDontDisturb(String state) {
        Observable<HttpBaseBean<Boolean>> obs = userSettingsApi.updatePreference(EnumPreference.DONT_DISTURB.getName(), state);
        subscribeRequest(obs, new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
                // Puts the switch back to where it was before this save: a failed "opened" sets it
                // unchecked, and a failed "closed" sets it checked. The flag stops that change
                // from sending another request and is reset right after.
                if (btnDontDisturb != null) {
                    skipDontDisturbSave = true;
                    btnDontDisturb.setChecked("closed".equals(state));
                    skipDontDisturbSave = false;
                }
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> response) {
                final String tips;
                // A response that arrives but is not a success shows the server's message instead
                // of the success tip.
                if (response.isSuccess()) {
                    tips = getString(R.string.str_operate_success_tips);
                } else {
                    tips = response.getMsg();
                }
                CommonUtil.showTips(tips);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //申请刷新用户信息
    public final void requestUserInfo(View view) {
        // Errors are ignored. A non-success response shows a login error dialog, and a null
        // payload changes nothing.
        Observable<HttpBaseBean<UserInfo>> obs = userApi.loadUserBasicInfo();
        subscribeRequest(obs, new HttpObserver<HttpBaseBean<UserInfo>>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseBean<UserInfo> infoBaseBean) {
                if (!infoBaseBean.isSuccess()) {
                    TipsDialog.showInfoRes(getActivity(), R.string.str_login_error);
                    return;
                }
                UserInfo newUserInfo = infoBaseBean.getData();
                if(newUserInfo == null){
                    return;
                }
                // The session now holds newUserInfo while this.userInfo keeps the earlier object,
                // so the checks below compare old against new.
                UserSession.getInstance().setUserInfo(newUserInfo);
                //更新 UI
                updateLevelAndRating(view);
                // Only a changed avatar is applied. The frame id is kept from the current
                // userInfo, so a frame change on the server is not applied here.
                if(!TextUtils.equals(newUserInfo.getAvatar(), userInfo.getAvatar())){
                    userInfo.setAvatar(newUserInfo.getAvatar());
                    setAvatarAndFrameInfo(newUserInfo.getAvatar(), userInfo.getAvatarFrameId());
                }
                // A changed nickname updates both userInfo and the label; setNickname repeats the
                // write into userInfo.
                if(!TextUtils.equals(newUserInfo.getNickName(), userInfo.getNickName())){
                    userInfo.setNickName(newUserInfo.getNickName());
                    setNickname(newUserInfo.getNickName());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
