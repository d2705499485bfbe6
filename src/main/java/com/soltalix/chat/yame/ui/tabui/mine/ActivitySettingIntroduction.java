/*
 * Lets the user edit a profile introduction. The current text arrives as the "key_intro" extra and
 * fills an EditText, whose watcher keeps a length counter in introTips up to date, and title-bar
 * actions either leave or save. Saving trims the input and rejects empty text. It skips the
 * network when nothing changed, and otherwise sends a ParamsUserInfo with only the intro set
 * through UserApi.editUserInfo behind a loading dialog. A successful save goes through
 * notifySaveSuccess, which posts the new text on the "setting_introduction_success" channel and
 * finishes the activity.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.params.ParamsUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.LogUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import api.UserApi;
import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;

/**
 * 个人简介设置和编辑
 *
 * */
public class ActivitySettingIntroduction extends BaseActivity {
    public EditText introInput; //输入框
    public TextView introTips;
    /**
     * Set once in onCreate from the launching extra, then compared against later input to decide
     * whether leaving needs confirmation and whether a save can skip the request.
     */
    public String originalIntro;  //输入框的初始简介

    /**
     * Compares the raw, untrimmed input. Appending a single space to "hi" counts as a change here,
     * while saveIntroduction would trim it back to "hi" and finish without a request.
     */
    private void confirmExit() {
        String currentInput = introInput.getText().toString();
        if (currentInput.equals(originalIntro)) {
            onBackPressed();
            return;
        }
        // When the text differs, a TipsDialog is built whose positive button leaves without saving
        // and whose negative button runs the same save as the title bar.
        TipsDialog.createDialog(this)
                .setTitleRes(R.string.str_content_is_dif_title)
                .setContentRes(R.string.str_content_is_dif_content)
                .setPositiveBtnRes(R.string.str_content_is_dif_pos)
                .setPositiveListener(this::exitActivity)
                .setNegativeBtnRes(R.string.str_setting_save)
                .setNegativeListener(this::saveIntroduction);
    }

    private void exitActivity() {
        onBackPressed();
    }

    /**
     * Started from the application context, which is not an Activity, so Android requires
     * FLAG_ACTIVITY_NEW_TASK for the launch.
     */
    public static void start(String intro) {
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext,
                        ActivitySettingIntroduction.class)
                        .putExtra("key_intro", intro)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_introduction);
        originalIntro = getIntent().getStringExtra("key_intro");
        introInput = findViewById(R.id.et_input);
        introTips = findViewById(R.id.tv_tips);
        introTips.setText(CommonUtil.getSpannableString(this,
                R.string.str_setting_introduction_tips, String.valueOf(originalIntro.length())));
        // The watcher is registered before setText below, so filling in the original text also
        // passes through afterTextChanged and sets the counter.
        introInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                introTips.setText(CommonUtil.getSpannableString(ActivitySettingIntroduction.this,
                        R.string.str_setting_introduction_tips, String.valueOf(s.length())));
            }
        });
        introInput.setText(originalIntro);
        // Places the cursor after the last character of the prefilled text.
        introInput.setSelection(originalIntro.length());

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        // Action 2 goes through the unsaved-changes check and action 3 saves; other actions are
        // ignored.
        titleBar.setListener((v, action, extra) -> {
            switch (action) {
                case 2:
                    confirmExit();
                    break;
                case 3:
                    saveIntroduction();
                    break;
                default:
                    break;
            }
        });
    }

    public final void saveIntroduction() {
        String introduction = introInput.getText().toString().trim();
        // Checked after trimming, so input made only of whitespace is refused with the same tip
        // string the nickname screen uses.
        if (introduction.length() <= 0) {
            CommonUtil.showTips(R.string.str_setting_nickname_cannot_empty);
            return;
        }
        if (introduction.equals(originalIntro)) {
            notifySaveSuccess(introduction);
            return;
        }
        // The loading dialog is dismissed in both onError and onComplete. A server-side refusal
        // handled in onSuccess leaves the screen open with a tip or the token dialog.
        LoadingDialog loading = new LoadingDialog(ActivitySettingIntroduction.this);
        loading.show();
        ParamsUserInfo params = new ParamsUserInfo();
        params.setIntro(introduction);
        subscribeAsync(RetrofitUtil.getRetrofit()
                        .create(UserApi.class).editUserInfo(params),
                new HttpObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onError(Throwable ex) {
                        LogUtil.logInfo("设置个人简介出错：" + ex.getMessage());
                        loading.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        loading.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpBaseBean<Boolean> bean) {
                        if (bean.isSuccess()) {
                            notifySaveSuccess(introduction);
                        } else {
                            // A failed response whose code matches TOKEN_INVALID gets the token
                            // dialog; any other failure shows the server's message.
                            if (bean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                                TipsDialog.showTokenInvalid(ActivitySettingIntroduction.this);
                            } else {
                                CommonUtil.showTips(bean.getMsg());
                            }
                        }
                    }
                });

    }

    private void notifySaveSuccess(String introduction) {
        CommonUtil.showTips(R.string.str_setting_success_tips);
        // Listeners on this channel receive the trimmed introduction, and finish() follows so the
        // screen closes only after the event is posted.
        LiveEventBus.get("setting_introduction_success").post(introduction);
        finish();
    }
}
