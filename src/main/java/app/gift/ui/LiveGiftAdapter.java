/*
 * Paged grid adapter for gifts, eight per page, that shows icon, name, diamond price, lucky badge,
 * a not-downloaded label and a selection frame. It uses the same cache download-folder check as
 * the other gift adapters, and forwards taps only for gifts whose file exists. A cell tap reports
 * the page-relative position through onItemClick, and a tap on the selection frame reports
 * onDetailClick. The host chooses what is selected and sets it back through setSelectedPosition.
 * Unlike GiftSelectAdapter, the price shown is always getDiamond().
 */
package app.gift.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.io.File;
import java.util.List;

public class LiveGiftAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<GiftResource> gifts;
  private int page;
  private int pageSize = 8;
  private Context context;

  /**
   * Position within this page; the default -1 means no frame is shown.
   */
  private int selectedPosition = -1;

  public interface OnLiveGiftActionListener {

    void onItemClick(int position);

    void onDetailClick();
  }

  private OnLiveGiftActionListener clickListener;

  public void setClickListener(OnLiveGiftActionListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Takes effect on the next bind; nothing here refreshes the grid.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public LiveGiftAdapter(Context context, List<GiftResource> gifts, int currentPage) {
    inflater = LayoutInflater.from(context);
    this.gifts = gifts;
    this.page = currentPage;
    this.context = context;
    // Builds <cache>/download/ with a trailing separator; with no cache dir the prefix is empty.
    File cacheDir = context.getCacheDir();
    if (cacheDir == null) {
      downloadDir = "";
      return;
    }
    File file = new File(cacheDir, "download");
    if (!file.exists()) {
      file.mkdirs();
    }
    downloadDir = file.getAbsolutePath() + File.separator;
  }

  @Override
  public int getCount() {
    // Last-page rule: 13 gifts on page 1 gives 13 <= 16, so 5 cells; page 0 gives 8.
    if (gifts.size() <= (page + 1) * pageSize) {
      return gifts.size() - page * pageSize;
    }
    return pageSize;
  }

  @Override
  public GiftResource getItem(int position) {
    // Page 1 with position 0 reads gifts.get(8).
    return gifts.get(position + page * pageSize);
  }

  @Override
  public long getItemId(int position) {
    // Global index, page * 8 + position.
    return position + page * pageSize;
  }

  /**
   * Initializers run before the constructor body, so this default never replaces the path built
   * above.
   */
  private String downloadDir = "";
  /**
   * Shared scratch holder for the view being bound; it carries no state between calls.
   */
  private LiveGiftHolder currentHolder = null;

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    // A new view has its child lookups cached in a holder stored as its tag.
    if (view == null) {
      view = inflater.inflate(R.layout.base_gift_item_live, viewGroup, false);
      currentHolder = new LiveGiftHolder();
      LiveGiftHolder.setLuckyIcon(currentHolder, view.findViewById(R.id.iv_lucky));
      LiveGiftHolder.setGiftImage(currentHolder, (ImageView) view.findViewById(R.id.giftImg));
      LiveGiftHolder.setPriceText(currentHolder, (TextView) view.findViewById(R.id.tv_price));
      LiveGiftHolder.setItemLayout(currentHolder,
          (ConstraintLayout) view.findViewById(R.id.itembgLayout));
      LiveGiftHolder
          .setSelectedLayout(currentHolder, (RelativeLayout) view.findViewById(R.id.bg_choose));
      LiveGiftHolder
          .setNameText(currentHolder, (TextView) view.findViewById(R.id.gift_name));
      LiveGiftHolder
          .setDownloadedLabel(currentHolder, (TextView) view.findViewById(R.id.tv_loading));
      view.setTag(currentHolder);
    } else {
      currentHolder = (LiveGiftHolder) view.getTag();
    }
    GiftResource gift = getItem(position);
    // The file name is the gift name, placed directly under the download folder.
    File imgFile = new File(downloadDir + gift.getName());
    final boolean isDownload = imgFile.exists();

    // Both listeners are rebound on every bind so recycled cells don't keep an old position or
    // download flag. Taps do nothing until the file exists.
    LiveGiftHolder.getItemLayout(currentHolder).setOnClickListener(v -> {
      if (isDownload && clickListener != null) {
        clickListener.onItemClick(position);
      }
    });
    // The selection frame is itself clickable and reports onDetailClick, under the same download
    // condition.
    LiveGiftHolder.getSelectedLayout(currentHolder).setOnClickListener(v -> {
      if (isDownload && clickListener != null) {
        clickListener.onDetailClick();
      }
    });
    // 设置礼物图片
    if (!TextUtils.isEmpty(gift.getIconUrl())) {
      ImageLoadUtil.loadUrlWithError(context, gift.getIconUrl(),
          LiveGiftHolder.getGiftImage(currentHolder));
    } else {
      // Clears a stale icon left by the previous use of a recycled view.
      LiveGiftHolder.getGiftImage(currentHolder).setImageDrawable(null);
    }
    // Any non-zero type shows the lucky badge.
    LiveGiftHolder.getLuckyIcon(currentHolder)
        .setVisibility(gift.getType() == 0 ? View.INVISIBLE : View.VISIBLE);
    // 设置礼物钻石数量
    LiveGiftHolder.getPriceText(currentHolder).setText(String.valueOf(gift.getDiamond()));
    // 判断资源是否下载了
    LiveGiftHolder.getDownloadedLabel(currentHolder)
        .setVisibility(isDownload ? View.INVISIBLE : View.VISIBLE);
    // Compared against the page-relative position.
    LiveGiftHolder.getSelectedLayout(currentHolder).setVisibility(
        position == selectedPosition ? View.VISIBLE : View.INVISIBLE);

    // Shows whatever GiftNameUtil.localizeGiftNames stored on the gift.
    LiveGiftHolder.getNameText(currentHolder).setText(gift.getLocalizedName());

    return view;
  }

  private static class LiveGiftHolder {

    private ImageView giftImage;
    private TextView nameText;
    private ConstraintLayout itemLayout;
    private TextView downloadedLabel;
    private View luckyIcon;
    private TextView priceText;
    private RelativeLayout selectedLayout;

    public static ImageView getGiftImage(LiveGiftHolder holder) {
      return holder.giftImage;
    }

    public static void setGiftImage(LiveGiftHolder holder, ImageView giftImage) {
      holder.giftImage = giftImage;
    }

    public static TextView getNameText(LiveGiftHolder holder) {
      return holder.nameText;
    }

    public static void setNameText(LiveGiftHolder holder, TextView nameText) {
      holder.nameText = nameText;
    }

    public static ConstraintLayout getItemLayout(LiveGiftHolder holder) {
      return holder.itemLayout;
    }

    public static void setItemLayout(LiveGiftHolder holder, ConstraintLayout itemLayout) {
      holder.itemLayout = itemLayout;
    }

    public static View getLuckyIcon(LiveGiftHolder holder) {
      return holder.luckyIcon;
    }

    public static void setLuckyIcon(LiveGiftHolder holder, View luckyIcon) {
      holder.luckyIcon = luckyIcon;
    }

    public static TextView getPriceText(LiveGiftHolder holder) {
      return holder.priceText;
    }

    public static void setPriceText(LiveGiftHolder holder, TextView priceText) {
      holder.priceText = priceText;
    }

    public static RelativeLayout getSelectedLayout(LiveGiftHolder holder) {
      return holder.selectedLayout;
    }

    public static void setSelectedLayout(LiveGiftHolder holder, RelativeLayout selectedLayout) {
      holder.selectedLayout = selectedLayout;
    }

    public static TextView getDownloadedLabel(LiveGiftHolder holder) {
      return holder.downloadedLabel;
    }

    public static void setDownloadedLabel(LiveGiftHolder holder, TextView downloadedLabel) {
      holder.downloadedLabel = downloadedLabel;
    }
  }
}
