/*
 * Shows a centered, full-width summary of a chat room from a ChatRoomDetail: avatar with level
 * frame, nickname, gift and call diamond counts, duration, viewer count and level icon. onCreate
 * fills every view once, so later changes to detail are not shown. Code closes it only from the
 * close icon.
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.ChatRoomDetail;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

public class RoomDetailDialog extends Dialog {
  /**
   * Public and mutable, but read only in onCreate, so it must be non-null before the dialog is
   * first shown.
   */
  public ChatRoomDetail detail;

  public RoomDetailDialog (Context context, ChatRoomDetail detail) {
    super(context, R.style.YloDialogFullscreen);
    this.detail = detail;
  }

  public static void showDialog (Context context, ChatRoomDetail detail) {
    RoomDetailDialog dlg = new RoomDetailDialog(context, detail);
    dlg.show();
  }


  public final void onCloseClick (View v) {
    dismiss();
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.l_dialog_live_room_list_detail);

    getWindow().setGravity(Gravity.CENTER);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // Only the width is changed on the attributes object. In the bindings below, the user level
    // selects both the avatar frame and the level icon, and the duration is formatted by
    // CommonUtil.duration2Str.
    params.width = WindowManager.LayoutParams.MATCH_PARENT;

    findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);

    ((WylViewLiveAvatarWithFrame) findViewById(R.id.iv_avatar)).bindAvatarUrl(detail.getAvatar(), detail.getUserLevel());
    ((TextView) findViewById(R.id.tv_nickname)).setText(detail.getNickName());
    ((TextView) findViewById(R.id.tv_cost_gift)).setText(String.valueOf(detail.getGiftDiamonds()));
    ((TextView) findViewById(R.id.tv_cost_video)).setText(String.valueOf(detail.getCallDiamonds()));
    ((TextView) findViewById(R.id.tv_time)).setText(CommonUtil.duration2Str(detail.getDuration()));
    ((TextView) findViewById(R.id.tv_view_count)).setText(String.valueOf(detail.getViewerCount()));
    ((ImageView) findViewById(R.id.iv_level)).setImageResource(CommonUtil.getLevelIconBuyLevel(detail.getUserLevel()));
  }
}
