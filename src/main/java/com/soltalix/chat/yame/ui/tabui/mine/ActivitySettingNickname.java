/*
 * Lets the user change the nickname. The current value arrives as "key_nick_name", and a watcher
 * keeps a clear button and a length counter in step with the input; title-bar actions either leave
 * or save. Saving trims and rejects empty input and treats an unchanged name as an immediate
 * success. Otherwise it sends a ParamsUserInfo with only the nickname through
 * UserApi.editAnchorInfo, whose Integer result onSuccess maps to success, duplicate name, invalid
 * name, expired token or a generic failure. Both success paths end in applyNickname, which updates
 * UserSession, posts an event and finishes after the user acknowledges a message.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.auth.ActivityUploadImage;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.params.ParamsUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import api.UserApi;
import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;

/**
 * 修改用户昵称
 *
 */
public class ActivitySettingNickname extends BaseActivity {

    public EditText nickInput;
    public ImageView clearButton;
    public TextView nickTips;
    public String originalNickname;

    /**
     * Result codes compared against the Integer data of the editAnchorInfo response, not against
     * the response's own code field.
     */
    public final int duplicateNameCode = 1001;
    public final int invalidNameCode = 1002; // 昵称无效

    /**
     * Action 2 runs the unsaved-changes check and action 3 saves; with no default branch, any
     * other action does nothing.
     */
    private void onTitleBarAction(View v, int action, String extra) {
        switch (action) {
            case 2:
                confirmExit();
                break;
            case 3:
                saveNickname();
                break;
        }
    }

    /**
     * Compares untrimmed text, so trailing spaces count as a change here even though saveNickname
     * trims them before its own comparison.
     */
    private void confirmExit() {
        String currentInput = nickInput.getText().toString();
        if (currentInput.equals(originalNickname)) {
            onBackPressed();
            return;
        }
        TipsDialog.createDialog(this)
                .setTitleRes(R.string.str_content_is_dif_title)
                .setContentRes(R.string.str_content_is_dif_content)
                .setPositiveBtnRes(R.string.str_content_is_dif_pos)
                .setPositiveListener(this::exitActivity)
                .setNegativeBtnRes(R.string.str_setting_save)
                .setNegativeListener(this::saveNickname);
    }

    private void exitActivity() {
        onBackPressed();
    }

    /**
     * Clearing the text fires the watcher, which hides clearButton and shows a length of 0.
     */
    private void clearInput(View view) {
        nickInput.setText("");
    }

    public static void start(String nickname) {
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext,
                        ActivitySettingNickname.class)
                        .putExtra("key_nick_name", nickname)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Also runs when the nickname did not change, so UserSession is rewritten with the same value
     * and the event is still posted. The activity finishes from the message dialog's callback
     * rather than right away.
     */
    private void applyNickname(String nickname) {
        UserSession.getInstance().setNickName(nickname);
        LiveEventBus.get("update_user_vip_member").post("update user nickname");
        TipsDialog.showMessageRes(this,
                R.string.str_setting_upload_portrait_success_tips,
                this::finish);
    }

    public final void saveNickname() {
        String newNickname = nickInput.getText().toString().trim();
        if (newNickname.isEmpty()) {
            CommonUtil.showTips(R.string.str_setting_nickname_cannot_empty);
            return;
        }
        // Example: original "Amy" and input " Amy " trims to "Amy", matches, and applies the name
        // without a request.
        if (TextUtils.equals(newNickname, originalNickname)) {
            applyNickname(newNickname);
            return;
        }
        LoadingDialog loading = new LoadingDialog(this);
        loading.show();

        ParamsUserInfo params = new ParamsUserInfo();
        params.setNickName(newNickname);

        // Both onError and onComplete hand the loading dialog to ActivityUploadImage.dismissDialog
        // together with this activity.
        subscribeAsync(RetrofitUtil.getRetrofit().create(UserApi.class).editAnchorInfo(params),
                new HttpObserver<HttpBaseBean<Integer>>() {
                    @Override
                    public void onError(Throwable e) {
                        ActivityUploadImage.dismissDialog(ActivitySettingNickname.this, loading);
                    }

                    @Override
                    public void onComplete() {
                        ActivityUploadImage.dismissDialog(ActivitySettingNickname.this, loading);
                    }

                    @Override
                    public void onSuccess(HttpBaseBean<Integer> bean) {
                        // A failed response or null data shows the generic error before any of the
                        // Integer codes is examined.
                        if (!bean.isSuccess() || bean.getData() == null) {
                            TipsDialog.showInfoRes(ActivitySettingNickname.this,
                                    R.string.str_fail_reason_error_data);
                            return;
                        }
                        // Data 0 applies the new name. Data 1001 equals duplicateNameCode and
                        // shows the duplicate-name message, and an unmatched value such as 5 falls
                        // through to the generic error.
                        if (bean.getData() == 0) {
                            applyNickname(newNickname);
                        } else if (bean.getData() == duplicateNameCode) {
                            TipsDialog.showInfoRes(ActivitySettingNickname.this,
                                    R.string.str_personal_edit_nickname);
                        } else if (bean.getData() == invalidNameCode) {
                            TipsDialog.showInfoRes(ActivitySettingNickname.this,
                                    R.string.str_nickname_error);
                        } else if (bean.getData() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                            // Reached only when the returned data, not the response code, equals
                            // the TOKEN_INVALID code.
                            TipsDialog.showTokenInvalid(ActivitySettingNickname.this);
                        } else {
                            TipsDialog.showInfoRes(ActivitySettingNickname.this,
                                    R.string.str_fail_reason_error_data);
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_nickname);
        originalNickname = getIntent().getStringExtra("key_nick_name");
        nickInput = findViewById(R.id.et_input);
        clearButton = findViewById(R.id.iv_close);
        nickTips = findViewById(R.id.tv_tips);


        // The counter starts from the original nickname's length and is refreshed by the watcher
        // on every edit.
        nickTips.setText(CommonUtil.getSpannableString(this,
                R.string.str_setting_nickname_tips, String.valueOf(originalNickname.length())));

        // Registered before setText at the end of onCreate so the initial value already sets
        // clearButton's visibility and the counter.
        nickInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                nickTips.setText(CommonUtil.getSpannableString(ActivitySettingNickname.this,
                        R.string.str_setting_nickname_tips, String.valueOf(s.length())));
            }
        });

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener((v, action, extra) -> onTitleBarAction(v, action, extra));

        clearButton.setOnClickListener(this::clearInput);
        // Must run after the watcher and clearButton are set up, since the watcher touches both
        // clearButton and nickTips.
        nickInput.setText(originalNickname);
    }

    /**
     * Inflates menu_setting_save; returning true tells Android to display the menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_setting_save, menu);
        return true;
    }
}
