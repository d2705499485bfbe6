/*
 * Offers a bottom sheet of violation categories for reporting a user; tapping a category records
 * the report and shows a confirmation, while cancel just closes the sheet. Each category handler
 * passes its id from EnumViolationCate.User to report. report checks a key in the UserSession
 * extras map so that the same reporter, user and category are accepted only once.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.enums.common.EnumViolationCate;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

public class ViolationReportDialog extends BottomSheetDialog {

    public Long reportedUserId;
    public String reporterId;

    /**
     * The views are built in the constructor, so the sheet is ready before show is called.
     */
    public ViolationReportDialog(Context context, String reporterId, Long reportedUserId) {
        super(context);
        this.reporterId = reporterId;
        this.reportedUserId = reportedUserId;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.lyt_bottom_dialog_violation);

        View tvPornography = findViewById(R.id.tv_pornography);
        View tvViolence = findViewById(R.id.tv_violence);
        View tvVerbalAttack = findViewById(R.id.tv_verbal_attack);
        View tvFraud = findViewById(R.id.tv_fraud);
        View tvOther = findViewById(R.id.tv_other);
        View tvCancel = findViewById(R.id.tv_cancel);

        tvPornography.setOnClickListener(v -> reportPornography(v));
        tvViolence.setOnClickListener(v -> reportViolence(v));
        tvVerbalAttack.setOnClickListener(v -> reportVerbalAttack(v));
        tvFraud.setOnClickListener(v -> reportFraud(v));
        tvOther.setOnClickListener(v -> reportOther(v));
        tvCancel.setOnClickListener(v -> dismissDialog(v));

    }

    private void reportPornography(View v) {
        report(this.reportedUserId, EnumViolationCate.User.PORNOGRAPHY.getCateId());
    }

    private void reportViolence(View v) {
        report(this.reportedUserId, EnumViolationCate.User.VIOLENCE.getCateId());
    }

    private void reportVerbalAttack(View v) {
        report(this.reportedUserId, EnumViolationCate.User.VERBAL_ATTACK.getCateId());
    }

    private void reportFraud(View v) {
        report(this.reportedUserId, EnumViolationCate.User.FRAUD.getCateId());
    }

    private void reportOther(View v) {
        report(this.reportedUserId, EnumViolationCate.User.OTHER.getCateId());
    }

    private void dismissDialog(View v) {
        dismiss();
    }

    public final void report(Long reportedUserId, String cateId) {
        // The key joins reporter id, reported user id and category id; for example, reporter "12",
        // user 34 and category "1" give "1234:cateId:1".
        String reportCacheKey = this.reporterId + reportedUserId + ":cateId:" + cateId;
        // A repeated report only shows a tip and closes the sheet, with no confirmation dialog.
        if (UserSession.getInstance().getExtras().containsKey(reportCacheKey)) {
            CommonUtil.showTips(getContext().getString(R.string.str_user_has_report_violation));
            dismiss();
            return;
        }
        // On a first report the confirmation dialog appears and this sheet closes from that
        // dialog's callback. The key is stored right after, so later taps with the same key count
        // as repeats.
        TipsDialog.showMessageRes(getContext(), R.string.str_user_report_violation_completed, () -> dismiss());
        UserSession.getInstance().getExtras().put(reportCacheKey, reportedUserId);
    }
}
