/*
 * Collects a nickname, invitation code and birthday before identity certification and submits them
 * to the server. onCreate binds the views, adds watchers that re-check the start button, and calls
 * queryRegisterInfo, whose reply pre-fills the fields. The start button stays disabled until all
 * three fields are non-blank and the agreement box is ticked. submitInfo then posts a
 * SubmitReqBean; on result code zero, goToCertification opens the preparation page or the upload
 * page, chosen by authStage. LiveEventBus observers move authStage to 2 or finish the page.
 */
package com.soltalix.chat.yame.auth;

import http.HttpObserver;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import api.VideoApi;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.auth.QueryReqResultBean;
import com.soltalix.chat.yame.bean.auth.SubmitReqBean;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.common.utils.DateUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.message2.ChatMessageHelper;

import androidx.core.content.ContextCompat;


public class ActivityAuthStart extends BaseActivity {

    /**
     * Starts as the regStatus extra, default 1. A stage of 1 sends a successful submit to the
     * certification preparation page; any other value sends it to the image upload page.
     */
    public int authStage = 1;

    public View startButton;

    public TextView birthdayText;
    public EditText nickNameInput;
    public EditText inviteCodeInput;
    public TextView tipsText;
    public AppCompatRadioButton agreeCheckBox;
    public ImageView agreeIcon;
    /**
     * Non-zero result codes from the submit call. Each maps to its own tip in submitInfo, and
     * unknown codes fall back to the generic data error.
     */
    public final int codeEnterErrorCode = 1001;
    public final int nicknameErrorCode = 1002;
    public final int inviteCodeErrorCode = 1003;

    /**
     * Starts at the current time, so the date picker opens on today when nothing has been loaded.
     * The birthday label stays empty until setBirthday runs, which keeps the start button
     * disabled.
     */
    public Long birthday = System.currentTimeMillis();

    /**
     * Re-entry guards for the query and submit calls. dismissProgress clears both together, so
     * when either request finishes, both are released.
     */
    public boolean queryInFlight = false;
    public boolean submitInFlight = false;

    public static void launch(int regStatus) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityAuthStart.class)
                .putExtra("regStatus", regStatus)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_start);

        authStage = getIntent().getIntExtra("regStatus", 1);
        startButton = findViewById(R.id.btn_start);
        birthdayText = findViewById(R.id.tv_birthday);
        nickNameInput = findViewById(R.id.et_nickName);
        inviteCodeInput = findViewById(R.id.et_invite_code);
        agreeCheckBox = findViewById(R.id.rb_agree);
        agreeIcon = findViewById(R.id.iv_agree);
        // The radio button is made non-clickable, so only the surrounding cv_agree view changes
        // it: toggleAgree flips the state, which triggers onAgreeChanged.
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setClickable(false);
        agreeIcon.setSelected(false);
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeChanged);
        findViewById(R.id.cv_agree).setOnClickListener(this::toggleAgree);
        tipsText = findViewById(R.id.tv_tips);
        // Shows the character count, starting at 0 before any text is loaded. The nickname watcher
        // updates it after each edit.
        tipsText.setText(getString(R.string.str_setting_nickname_tips, String.valueOf(0)));
        nickNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText calls in fillQueryResult, so
                // pre-filled values can enable the button without any typing.
                refreshStartButton();
                tipsText.setText(getString(R.string.str_setting_nickname_tips, String.valueOf(s.length())));
            }
        });
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshStartButton();
            }
        });
        ((TextView) findViewById(R.id.tv_uid)).setText(String.valueOf(UserSession.getInstance().getUserInfo().getUid()));
        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener(this::onTitleBarAction);
        startButton.setOnClickListener(this::onSubmitClicked);
        findViewById(R.id.cv_birthday).setOnClickListener(this::onBirthdayClicked);

        queryRegisterInfo();

        // After a certification success event, a later submit skips the preparation page and goes
        // straight to the image upload step.
        LiveEventBus.get("certification_result_suc").observe(this, value -> authStage = 2);
        LiveEventBus.get("certification_finish").observe(this, value -> finish());
    }

    public final void onBirthdayClicked(View v) {
        showDatePicker();
    }

    public final void showDatePicker() {
        final Calendar c = Calendar.getInstance();
        // The picker opens at the stored birthday, which is the current time until a value is
        // loaded or picked.
        if (birthday > 0) {
            c.setTimeInMillis(birthday);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dateDialog = new DatePickerDialog(this, R.style.dialog_date,
                (view, myear, monthOfYear, dayOfMonth) -> {
                    c.set(Calendar.YEAR, myear);
                    c.set(Calendar.MONTH, monthOfYear);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    setBirthday(c.getTime().getTime());
                }, year, month, day);
        // Button colours are set in the show listener because getButton on an AlertDialog returns
        // the buttons only once the dialog has been created. The null checks cover a dialog that
        // still has none.
        dateDialog.setOnShowListener(di -> styleDialogButtons(dateDialog, di));
        dateDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        // The lower bound is the 01-01-1980 string read with the day-month-year pattern. If
        // parseDate cannot read it, it returns the current time, and then only today can be
        // picked.
        dateDialog.getDatePicker().setMinDate(parseDate("01-01-1980"));
        dateDialog.show();
    }

    public static void styleDialogButtons(DatePickerDialog dialog, DialogInterface di) {
        int black = ContextCompat.getColor(dialog.getContext(), R.color.colorBlack);
        TextView okButton = dialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
        TextView cancelButton = dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
        if (okButton != null) okButton.setTextColor(black);
        if (cancelButton != null) cancelButton.setTextColor(black);
    }

    public final void onSubmitClicked(View v) {
        submitInfo();
    }

    public final void onTitleBarAction(View v, int action, String extra) {
        if (action == 2) {
            onBackPressed();
        }
    }

    public final void queryRegisterInfo() {
        // Further calls are ignored while a query is pending. dismissProgress clears the flag on
        // both success and failure.
        if (queryInFlight) return;
        queryInFlight = true;
        LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.show();
        subscribeAsync(RetrofitUtil.getRetrofit().create(VideoApi.class).queryAuthInfo(), new HttpObserver<HttpBaseBean<QueryReqResultBean>>() {
            @Override
            public void onFailure(Throwable e) {
                // A callback that arrives after the page has started closing returns before
                // touching dialogs or views.
                if (isDestroyed() || isFinishing()) return;
                dismissProgress(progressDialog);
                TipsDialog.showInfoRes(ActivityAuthStart.this, R.string.error_data);
            }

            @Override
            public void onSuccess(HttpBaseBean<QueryReqResultBean> queryReqResultBeanHttpBaseBean) {
                if (isDestroyed() || isFinishing()) return;
                dismissProgress(progressDialog);
                // A reply with the success flag but null data is handled the same way as a failed
                // request.
                if (queryReqResultBeanHttpBaseBean.isSuccess() && queryReqResultBeanHttpBaseBean.getData() != null) {
                    fillQueryResult(queryReqResultBeanHttpBaseBean.getData());
                } else {
                    TipsDialog.showInfoRes(ActivityAuthStart.this, R.string.error_data);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void setBirthday(long timestamp) {
        birthday = timestamp;
        birthdayText.setText(DateUtil.formatTime(timestamp, DateUtil.DATE_PATTERN_DMY));
        refreshStartButton();
    }

    public final Long parseDate(String dateStr) {
        final SimpleDateFormat sdf = new SimpleDateFormat(DateUtil.DATE_PATTERN_DMY, Locale.US);
        Date releaseDate;
        try {
            releaseDate = sdf.parse(dateStr);
        } catch (ParseException e) {
            releaseDate = new Date();
            e.printStackTrace();
        }
        return releaseDate.getTime();
    }

    public final void fillQueryResult(QueryReqResultBean data) {
        // An empty nickname from the server falls back to the nickname held in the session.
        if (TextUtils.isEmpty(data.getNickName())) {
            nickNameInput.setText(String.valueOf(UserSession.getInstance().getUserInfo().getNickName()));
        } else {
            nickNameInput.setText(data.getNickName());
        }
        // The invitation code is only written when the server returns one, so an empty reply
        // leaves the field as it was.
        if (!TextUtils.isEmpty(data.getInvtCode())) {
            inviteCodeInput.setText(data.getInvtCode());
        }
        // 31536000000 is 365 × 86,400,000 ms. For an age of 25, the birthday is set
        // 788,400,000,000 ms, about 25 years, before now.
        if (data.getBirthday() != null) {
            setBirthday(data.getBirthday().getTime());
        } else {
            // estimate the birthday from the age, 365 days per year
            setBirthday(System.currentTimeMillis() - UserSession.getInstance().getUserInfo().getAge() * 31536000000L);
        }
    }

    public final void submitInfo() {
        // Only one submit may be pending at a time. The spam check below must clear the flag
        // itself, because it returns before dismissProgress can run.
        if (submitInFlight) return;
        submitInFlight = true;

        // The nickname is checked locally before any request is sent.
        if (ChatMessageHelper.isSpamText(String.valueOf(nickNameInput.getText()))) {
            submitInFlight = false;
            TipsDialog.showInfoRes(this, R.string.str_nickname_error);
            return;
        }
        LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.show();
        SubmitReqBean submitReq = new SubmitReqBean();

        // birthday is sent as epoch milliseconds, taken from the picker, the server value or the
        // age estimate.
        submitReq.setBirthday(birthday);
        submitReq.setNickName(String.valueOf(nickNameInput.getText()));
        submitReq.setInvitationCode(String.valueOf(inviteCodeInput.getText()));
        subscribeAsync(RetrofitUtil.getRetrofit().create(VideoApi.class).submitAuthInfo(submitReq), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override
            public void onFailure(Throwable e) {
                if (isDestroyed() || isFinishing()) return;
                dismissProgress(progressDialog);
                TipsDialog.showInfoRes(ActivityAuthStart.this, R.string.error_data);
            }

            @Override
            public void onSuccess(HttpBaseBean<Integer> resultBeanHttpBaseBean) {
                if (isDestroyed() || isFinishing()) return;
                dismissProgress(progressDialog);
                if (resultBeanHttpBaseBean.isSuccess() && resultBeanHttpBaseBean.getData() != null) {
                    // Zero means the data was accepted and moves on to certification. Non-zero
                    // values are the error codes declared above.
                    if (resultBeanHttpBaseBean.getData() == 0) {
                        goToCertification();
                    } else {
                        if (resultBeanHttpBaseBean.getData() == codeEnterErrorCode) {
                            TipsDialog.showInfoRes(ActivityAuthStart.this, R.string.str_correct_invitation_code_enter);
                        } else if (resultBeanHttpBaseBean.getData() == nicknameErrorCode) {
                            TipsDialog.showInfoRes(ActivityAuthStart.this, R.string.str_nickname_error);
                        } else if (resultBeanHttpBaseBean.getData() == inviteCodeErrorCode) {
                            TipsDialog.showInfoRes(ActivityAuthStart.this, R.string.str_correct_invitation_code_error);
                        } else {
                            TipsDialog.showInfoRes(ActivityAuthStart.this, R.string.error_data);
                        }
                    }
                } else {
                    TipsDialog.showInfoRes(ActivityAuthStart.this, R.string.error_data);
                }
            }

            @Override
            public void onComplete() {
                progressDialog.dismiss();
            }
        });
    }

    public final void goToCertification() {
        if (authStage == 1) {
            ActivityCertificationPrepareFor.launch();
        } else {
            ActivityUploadImage.startUploadActivity();
        }
    }

    public final void refreshStartButton() {
        // A field counts only if its text is non-blank after trimming. For example, a nickname of
        // three spaces leaves name false and keeps the button disabled.
        boolean birthday = birthdayText.getText() != null && !birthdayText.getText().toString().trim().isEmpty();
        boolean name = nickNameInput.getText() != null && !nickNameInput.getText().toString().trim().isEmpty();
        boolean invite = inviteCodeInput.getText() != null && !inviteCodeInput.getText().toString().trim().isEmpty();
        boolean checked = agreeCheckBox.isChecked();

        boolean enabled = birthday && name && invite && checked;
        startButton.setEnabled(enabled);
        // Half opacity shows the disabled state alongside setEnabled.
        startButton.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public final void dismissProgress(LoadingDialog progressDialog) {
        // Both flags are cleared, whichever request just finished.
        queryInFlight = false;
        submitInFlight = false;

        if (progressDialog != null) {
            // The dialog is dismissed only while it is showing and the activity is still alive, so
            // the window of a closing activity is not touched.
            if (progressDialog.isShowing() && !isDestroyed() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    public final void toggleAgree(View v) {
        // setChecked fires onAgreeChanged, which updates the icon and the start button.
        agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
    }

    public final void onAgreeChanged(CompoundButton v, boolean checked) {
        agreeIcon.setSelected(checked);
        refreshStartButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the status bar styling returns when the page comes back to
        // the foreground.
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

}
