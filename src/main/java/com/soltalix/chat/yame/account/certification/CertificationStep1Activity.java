/*
 * Shows the first of two two-choice questions and lets the user move on only after picking the
 * second choice. onCreate loads the icons, wires the two choice views and the back and next
 * buttons, then draws the empty state. Each tap goes through selectOption, which stores the pick
 * and restyles both views together. onNextClick checks the stored pick and either calls AuthHelper
 * or opens CertificationStep2Activity with the same uid.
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

public class CertificationStep1Activity extends BaseActivity {

    /**
     * Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added; a
     * non-Activity context cannot start an Activity without it.
     */
    public static void start(String uid) {
        Context context = MyApplication.appContext;
        context.startActivity(new Intent(context, CertificationStep1Activity.class)
                .putExtra("uid", uid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final int optionNone = 0;
    public final int optionYes = 1;
    /**
     * Assigned from optionYes, so optionYes and optionNo are both 1; the second view selects 1 and
     * the first selects 0.
     */
    public final int optionNo = optionYes;
    /**
     * -1 means nothing is picked yet, and onCreate depends on this start value.
     */
    public int selectedOption = -1;
    public TextView tvChoose01;
    public TextView tvChoose02;
    public int iconPadding;
    public Drawable uncheckedIcon;
    public Drawable checkedIcon;

    /**
     * A tap on the view that is already selected returns at the guard. Value 1 checks the second
     * view, 0 checks the first, and anything else, such as -1, clears both.
     */
    public final void selectOption(int option) {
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
            // Returns early so the shared reset at the end does not overwrite the second view's
            // chosen background.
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

        // Runs for the 0 and fallback branches, where the second view is never the chosen one.
        tvChoose02.setBackgroundResource(R.drawable.bg_selector_certification_check_box_normal);
    }

    public final void initChoiceViews() {
        tvChoose01 = findViewById(R.id.tv_choose_01);
        tvChoose02 = findViewById(R.id.tv_choose_02);
        tvChoose01.setOnClickListener(this::onChoose01Click);
        tvChoose02.setOnClickListener(this::onChoose02Click);
        findViewById(R.id.btn_next).setOnClickListener(this::onNextClick);
    }

    public final void initIcons() {
        iconPadding = CommonUtil.dp2px(this, 10);
        checkedIcon = ContextCompat.getDrawable(this, R.mipmap.ic_check_certification_yes);
        checkedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicWidth());
        uncheckedIcon = ContextCompat.getDrawable(this, R.mipmap.ic_check_certification_no);
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getIntrinsicWidth(), uncheckedIcon.getIntrinsicWidth());
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
    }

    public final void onChoose01Click(View v) {
        selectOption(0);
    }

    public final void onChoose02Click(View v) {
        selectOption(optionNo);
    }

    public final void onNextClick(View v) {
        // Only the second option leads to the next step
        if (selectedOption != optionNo) {
            // Any other stored value, -1 with no pick or 0 for the first view, goes to
            // AuthHelper.handleWrongChoice and the screen stays open.
            AuthHelper.handleWrongChoice(this);
            return;
        }

        CertificationStep2Activity.start(getIntent().getStringExtra("uid"));
        finish();
    }

    public final void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cancel_certification_step1);
        // Icons and padding must be set before selectOption runs, since every branch installs them
        // on the views.
        initIcons();
        initChoiceViews();
        // Makes the stored option differ so selectOption draws the initial state.
        int initialOption = selectedOption;
        // With the start value -1 this stores 0, so the guard lets selectOption(-1) through and
        // its fallback branch draws both boxes unchecked.
        selectedOption = initialOption + 1;
        selectOption(initialOption);
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
    }

}
