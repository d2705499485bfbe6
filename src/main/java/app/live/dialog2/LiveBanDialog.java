/*
 * Shows a ban notice that can only be closed with its confirm button. onCreate fills it from a
 * LiveBannedMessage. The ban minutes are written as hours through formatMinutes. The picture is
 * hidden when its path is empty. The '#'-separated reason ids are each turned into a localized
 * string by getBanReasonText and joined with blank lines.
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.LiveBannedMessage;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.text.DecimalFormat;

public class LiveBanDialog extends Dialog {

  public final LiveBannedMessage message;

  public LiveBanDialog (Context context,LiveBannedMessage message) {
    super(context, R.style.Dialog_Yame);
    this.message = message;
  }

    /**
     * Converts minutes to hours. Whole hours print with no decimal and other values with one
     * decimal place. For example, 120 gives "2", 90 gives 1.5 and so "1.5", 100 gives 1.666… which
     * prints as "1.7", and 0 gives "0". LiveWarningDialog uses this too.
     */
    public static String formatMinutes (int min) {
    return min % 60 == 0 ? String.valueOf(min / 60) : new DecimalFormat("0.0").format((double) min / 60);
  }

  public static void showBanDialog (Context context, LiveBannedMessage message) {
    LiveBanDialog dialog = new LiveBanDialog(context, message);
    dialog.show();
  }

  /**
   * Each id from 1001 to 1015 and from 2001 to 2006 maps to its own string resource. Any other id,
   * including an empty piece from a doubled '#', falls back to the 1016 string. reasonId must not
   * be null, because a switch on a null String throws NullPointerException.
   */
  public final String getBanReasonText (String reasonId) {
    switch (reasonId) {
      case "1001":
        return getContext().getString(R.string.str_ban_reason_1001);
      case "1002":
        return getContext().getString(R.string.str_ban_reason_1002);
      case "1003":
        return getContext().getString(R.string.str_ban_reason_1003);
      case "1004":
        return getContext().getString(R.string.str_ban_reason_1004);
      case "1005":
        return getContext().getString(R.string.str_ban_reason_1005);
      case "1006":
        return getContext().getString(R.string.str_ban_reason_1006);
      case "1007":
        return getContext().getString(R.string.str_ban_reason_1007);
      case "1008":
        return getContext().getString(R.string.str_ban_reason_1008);
      case "1009":
        return getContext().getString(R.string.str_ban_reason_1009);
      case "1010":
        return getContext().getString(R.string.str_ban_reason_1010);
      case "1011":
        return getContext().getString(R.string.str_ban_reason_1011);
      case "1012":
        return getContext().getString(R.string.str_ban_reason_1012);
      case "1013":
        return getContext().getString(R.string.str_ban_reason_1013);
      case "1014":
        return getContext().getString(R.string.str_ban_reason_1014);
      case "1015":
        return getContext().getString(R.string.str_ban_reason_1015);
      case "2001":
        return getContext().getString(R.string.str_ban_reason_2001);
      case "2002":
        return getContext().getString(R.string.str_ban_reason_2002);
      case "2003":
        return getContext().getString(R.string.str_ban_reason_2003);
      case "2004":
        return getContext().getString(R.string.str_ban_reason_2004);
      case "2005":
        return getContext().getString(R.string.str_ban_reason_2005);
      case "2006":
        return getContext().getString(R.string.str_ban_reason_2006);
      default:
        return getContext().getString(R.string.str_ban_reason_1016);
    }
  }

  public final void onConfirmClick(View v) {
    dismiss();
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_dialog_live_ban);
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    TextView tvContent = findViewById(R.id.tv_content);
    // The ban length is shown in hours text, inserted into the content format string.
    tvContent.setText(getContext().getResources().getString(R.string.str_live_ban_content, formatMinutes(message.getBanMinutes())));

    ImageView ivBanPic = findViewById(R.id.banPic);
    // A null or empty path hides the image. Otherwise the view is shown and ImageLoadUtil loads
    // the URL into it.
    if (TextUtils.isEmpty(message.getPicPath())) {
      ivBanPic.setVisibility(View.GONE);
    } else {
      ivBanPic.setVisibility(View.VISIBLE);
      ImageLoadUtil.loadUrlWithError(getContext(), message.getPicPath(), ivBanPic);
    }

    TextView tvReason = findViewById(R.id.tv_reason);
    TextView tvReasonTips = findViewById(R.id.tv_reason_tips);
    // With no reason ids, both the reason text and its heading are hidden.
    if (TextUtils.isEmpty(message.getLockReasonIds())) {
      tvReason.setVisibility(View.GONE);
      tvReasonTips.setVisibility(View.GONE);
    } else {
      tvReason.setVisibility(View.VISIBLE);
      tvReasonTips.setVisibility(View.VISIBLE);
      // For example, "1002#2005" splits into two ids and gives two reason strings with "\n\n"
      // between them. The separator is skipped after the last entry, so the text has no trailing
      // blank lines. split drops trailing empty strings, so "1001#" yields one reason.
      String[] reasonIds = message.getLockReasonIds().split("#");
      StringBuilder sb = new StringBuilder();
      int length = reasonIds.length;
      for (int i = 0; i < length; i++) {
        sb.append(getBanReasonText(reasonIds[i]));
        if (i != length - 1) {
          sb.append("\n\n");
        }
      }
      tvReason.setText(sb.toString());
    }

    findViewById(R.id.btn_ok).setOnClickListener(this::onConfirmClick);
  }
}
