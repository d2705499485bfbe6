/*
 * Gates the start of re-certification on a deadline carried in the "data" extra as an ID and a
 * millisecond time joined by "#". onCreate binds the views and calls bindData. bindData closes the
 * screen on malformed input, shows the ID, and then either displays the hours still to wait or
 * restyles the button and wires it to CertificationStep1Activity.
 */
package com.soltalix.chat.yame.account.certification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;

public class CancelCertificationActivity extends BaseActivity {

    public static void start(String data) {
        Context context = MyApplication.appContext;
        context.startActivity(new Intent(context, CancelCertificationActivity.class)
                .putExtra("data", data)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public TextView tvCertificationBtn;
    public TextView tvTime;

    public final void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Finishing here keeps this screen off the back stack behind step 1.
     */
    public final void onCertifyClick(String id, View v) {
        CertificationStep1Activity.start(id);
        finish();
    }

    @SuppressLint("SetTextI18n")
    public final void bindData() {
        String data = getIntent().getStringExtra("data");
        if (TextUtils.isEmpty(data) || !data.contains("#")) {
            finish();
            return;
        }
        // data holds "<id>#<time in millis>"
        String[] cells = data.split("#");
        // split drops trailing empty strings, so "123#" yields a single cell and also closes the
        // screen.
        if (cells.length < 2) {
            finish();
            return;
        }
        String id = cells[0];
        ((TextView) findViewById(R.id.tv_id)).setText("ID:" + id);

        long certificationTime = Long.parseLong(cells[1]);
        // Remaining whole hours, truncated: a time 2.5 hours ahead gives 9,000,000 / 3,600,000 =
        // 2, while 30 minutes ahead gives 0 and enables the button.
        int delta = (int) ((certificationTime - System.currentTimeMillis()) / (60 * 60 * 1000));
        if (delta > 0) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(getString(R.string.str_re_certification_time, String.valueOf(delta)));
        } else {
            // At or past the deadline the countdown is hidden, and only this branch attaches a
            // click listener to the button.
            tvTime.setVisibility(View.GONE);
            tvCertificationBtn.setBackgroundResource(R.drawable.hoda_bg_selector_normal_btn_60);
            tvCertificationBtn.setOnClickListener(v -> onCertifyClick(id, v));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cancel_certification);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        tvCertificationBtn = findViewById(R.id.certification_btn);
        tvTime = findViewById(R.id.tv_time);
        bindData();
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
    }

}
