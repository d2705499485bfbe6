/*
 * Shows a cancelable dialog with a banner carousel of privilege pages for one level entry. Back,
 * an outside tap or the close icon dismisses it.
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.level.WylLevelDetailChooseBean;
import com.youth.banner.Banner;
import com.youth.banner.indicator.Indicator;

import app.live.adapter.PrivilegeBannerAdapter;

import app.gift.LevelDetailFactory;

public class LevelPrivilegeDialog extends Dialog {

  public final WylLevelDetailChooseBean levelDetail;
  /**
   * Banner page to open on. It is handed to the banner in onCreate and cannot change after
   * construction.
   */
  public final int startPosition;

  public LevelPrivilegeDialog (Context context, WylLevelDetailChooseBean levelDetail, int startPosition) {
    super(context, R.style.Dialog_Yame);
    this.levelDetail = levelDetail;
    this.startPosition = startPosition;
  }

  public static void showDialog (Context context, WylLevelDetailChooseBean levelDetail, int startPosition) {
    LevelPrivilegeDialog dialog = new LevelPrivilegeDialog(context, levelDetail, startPosition);
    dialog.show();
  }

  public final void onCloseClick (View v) {
    dismiss();
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.wyl_dog_level_detail_privilege);
    setCanceledOnTouchOutside(true);
    setCancelable(true);

    Banner banner = findViewById(R.id.banner);
    banner.setIndicator((Indicator) findViewById(R.id.circle_center), false);
    // The start position is applied before setAdapter, and the indicator is attached before
    // either. The layout's circle_center view must be an Indicator, or the cast fails.
    banner.setStartPosition(startPosition);
    // levelDetail must be non-null here. Its index and level are passed to LevelDetailFactory to
    // build the page list.
    banner.setAdapter(new PrivilegeBannerAdapter(LevelDetailFactory.buildPrivilegeDlgBanners(levelDetail.getIndex(), levelDetail.getLevel())));
    banner.setIndicatorPageChange();

    findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
  }
}
