/*
 * Asks the second question of the flow with the same mechanics as step 1: selectOption keeps the
 * pick in selectedOption and restyles both choice views at once, and onNextClick accepts only the
 * second choice. On acceptance it opens CertificationSuccessActivity with the uid it was started
 * with and closes itself. Otherwise AuthHelper.handleWrongChoice is called and the screen remains.
 */
package com.soltalix.chat.yame.account.certification;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;

import auth.AuthHelper;

import androidx.core.content.ContextCompat;

public class CertificationStep2Activity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the launch uses the application context rather than
     * an Activity.
     */
    public static void start(String uid) {
        Context context = MyApplication.appContext;
        context.startActivity(new Intent(context, CertificationStep2Activity.class)
                .putExtra("uid", uid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final int optionNone = 0;
    public final int optionYes = 1;
    /**
     * Takes optionYes's value, so both constants are 1 and the first choice is represented by a
     * literal 0.
     */
    public final int optionNo = optionYes;
    public int selectedOption = -1;
    public TextView tvChoose01;
    public int iconPadding;
    public Drawable uncheckedIcon;
    public TextView tvChoose02;
    public Drawable checkedIcon;

    /**
     * Equal input is ignored. For 1 the second view gets the checked icon and chosen background,
     * and for 0 the first does. Any other value, such as -1, leaves both unchecked and normal.
     */
    private void selectOption(int option) {
        if (selectedOption == option) {
            return;
        }
        selectedOption = option;
        if (option == optionNo) {
            tvChoose01.setCompoundDrawablePadding(iconPadding);
            tvChoose01.setCompoundDrawables(uncheckedIcon, null, null, null);

            tvChoose02.setCompoundDrawablePadding(iconPadding);
            tvChoose02.setCompoundDrawables(checkedIcon, null, null, null);

            tvChoose01.setBackgroundResource(R.drawable.bg_selector_certification_check_box_normal);
            tvChoose02.setBackgroundResource(R.drawable.bg_selector_certification_check_box_choose);
            // The early return stops the trailing line from resetting the second view's background
            // back to normal.
            return;
        } else if (option == 0) {
            tvChoose01.setCompoundDrawablePadding(iconPadding);
            tvChoose01.setCompoundDrawables(checkedIcon, null, null, null);

            tvChoose02.setCompoundDrawablePadding(iconPadding);
            tvChoose02.setCompoundDrawables(uncheckedIcon, null, null, null);

            tvChoose01.setBackgroundResource(R.drawable.bg_selector_certification_check_box_choose);
        } else {
            tvChoose01.setCompoundDrawablePadding(iconPadding);
            tvChoose01.setCompoundDrawables(uncheckedIcon, null, null, null);

            tvChoose02.setCompoundDrawablePadding(iconPadding);
            tvChoose02.setCompoundDrawables(uncheckedIcon, null, null, null);

            tvChoose01.setBackgroundResource(R.drawable.bg_selector_certification_check_box_normal);
        }

        tvChoose02.setBackgroundResource(R.drawable.bg_selector_certification_check_box_normal);
    }

    private void initChoiceViews() {
        tvChoose01 = findViewById(R.id.tv_choose_01);
        tvChoose02 = findViewById(R.id.tv_choose_02);
        tvChoose01.setOnClickListener(this::onChoose01Click);
        tvChoose02.setOnClickListener(this::onChoose02Click);
        findViewById(R.id.btn_next).setOnClickListener(this::onNextClick);
    }

    private void initIcons() {
        // The 10 dp gap is converted to pixels once here and reused by every selectOption branch.
        iconPadding = CommonUtil.dp2px(this, 10);
        checkedIcon = ContextCompat.getDrawable(this, R.mipmap.ic_check_certification_yes);
        checkedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicWidth());
        uncheckedIcon = ContextCompat.getDrawable(this, R.mipmap.ic_check_certification_no);
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getIntrinsicWidth(), uncheckedIcon.getIntrinsicWidth());
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
    }

    private void onChoose01Click(View v) {
        selectOption(0);
    }

    private void onChoose02Click(View v) {
        selectOption(optionNo);
    }

    private void onNextClick(View v) {
        // Only the second option leads to the next step
        if (selectedOption != optionNo) {
            // Reached with -1 when nothing was tapped, or with 0 after the first choice.
            AuthHelper.handleWrongChoice(this);
            return;
        }

        // The uid extra is forwarded untouched; the success screen later parses it as a long.
        CertificationSuccessActivity.start(getIntent().getStringExtra("uid"));
        finish();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cancel_certification_step2);
        // initIcons must precede the first selectOption call, which installs these drawables on
        // the views.
        initIcons();
        initChoiceViews();
        // Makes the stored option differ so selectOption draws the initial state.
        int initialOption = selectedOption;
        // Example: -1 + 1 stores 0, which differs from the -1 passed next, so the guard is skipped
        // and both boxes are drawn unchecked.
        selectedOption = initialOption + 1;
        selectOption(initialOption);
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
    }

}
