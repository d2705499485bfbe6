/*
 * Shows a material bottom sheet of report categories, with the layout and listeners wired in the
 * constructor rather than in onCreate. Each category row calls reportAndDismiss; cancel only
 * dismisses. onReport takes no arguments, so the same call is made whichever category is picked.
 */
package app.live.dialog2;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltalix.chat.yame.R;

public class ViolationReportSheet extends BottomSheetDialog {
  public ReportListener listener;

  public ViolationReportSheet (Context context, ReportListener listener) {
    super(context);
    this.listener = listener;
    // Runs in the constructor, so the rows are wired as soon as the sheet is created, before any
    // show call.
    initViews();
  }

  private void onPornographyClick (View v) {
    reportAndDismiss();
  }


  private void onViolenceClick (View v) {
    reportAndDismiss();
  }


  private void onVerbalAttackClick (View v) {
    reportAndDismiss();
  }


  private void onFraudClick (View v) {
    reportAndDismiss();
  }


  private void onOtherClick (View v) {
    reportAndDismiss();
  }


  private void onCancelClick (View v) {
    dismiss();
  }


  private void initViews () {
    setContentView(R.layout.lyt_bottom_dialog_violation);
    findViewById(R.id.tv_pornography).setOnClickListener(this::onPornographyClick);
    findViewById(R.id.tv_violence).setOnClickListener(this::onViolenceClick);
    findViewById(R.id.tv_verbal_attack).setOnClickListener(this::onVerbalAttackClick);
    findViewById(R.id.tv_fraud).setOnClickListener(this::onFraudClick);
    findViewById(R.id.tv_other).setOnClickListener(this::onOtherClick);
    findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
  }

  /**
   * listener must be non-null. It is called before dismiss.
   */
  public final void reportAndDismiss () {
    listener.onReport();
    dismiss();
  }

  public interface ReportListener {
    void onReport ();
  }
}
