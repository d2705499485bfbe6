/*
 * Grid adapter that shows one fixed page of eight gifts out of a shared list, with icon, diamond
 * price, a not-yet-downloaded label and a selection mark. The constructor prepares a download
 * folder under the app cache. getView checks whether a file named after the gift exists there, and
 * forwards clicks only for gifts whose file is present. A cell tap reports the page-relative
 * position through onItemClick, and a tap on the selection mark reports onDetailClick. The host
 * decides the selection and passes it back with setSelectedPosition.
 */
package app.gift.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.io.File;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<GiftResource> gifts;
  /**
   * Zero-based page index; this instance covers list indexes page*pageSize up to
   * page*pageSize+pageSize-1.
   */
  private int page;
  private int pageSize = 8;
  private Context context;

  /**
   * Page-relative position of the highlighted cell; the default -1 matches no position, so nothing
   * is marked.
   */
  private int selectedPosition = -1;

  public interface OnGiftActionListener {

    void onItemClick(int position);

    void onDetailClick();
  }

  private OnGiftActionListener clickListener;

  public void setClickListener(OnGiftActionListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Only stores the value; the mark changes on the next getView, so the host has to refresh the
   * grid afterwards.
   */
  public void setSelectedPosition(int selectedPosition) {
    this.selectedPosition = selectedPosition;
  }

  public GiftAdapter(Context context, List<GiftResource> gifts, int currentPage) {
    inflater = LayoutInflater.from(context);
    this.gifts = gifts;
    this.page = currentPage;
    this.context = context;
    // Creates <cache>/download/ if needed and keeps its path with a trailing separator, so gift
    // names can be appended directly. With no cache dir the prefix stays empty and the file lookup
    // uses the bare gift name as a relative path.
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
    // Example with 19 gifts: on page 0, 19 <= 8 is false, so 8 cells; on page 2, 19 <= 24, so 19 -
    // 16 = 3 cells on the last page.
    if (gifts.size() <= (page + 1) * pageSize) {
      return gifts.size() - page * pageSize;
    }
    return pageSize;
  }

  @Override
  public GiftResource getItem(int position) {
    return gifts.get(position + page * pageSize);
  }

  @Override
  public long getItemId(int position) {
    // Returns the index in the full list, not the position on this page.
    return position + page * pageSize;
  }

  /**
   * This is declared after the constructor, but field initializers run before the constructor
   * body, so the path set there is not overwritten.
   */
  private String downloadDir = "";
  /**
   * Scratch reference reused by every getView call; it only points at the holder of the view being
   * bound.
   */
  private GiftHolder currentHolder = null;

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    // A new view has its child views looked up once and stored in a holder kept as its tag;
    // recycled views reuse that tag.
    if (view == null) {
      view = inflater.inflate(R.layout.base_gift_item, viewGroup, false);
      currentHolder = new GiftHolder();
      GiftHolder.setGiftImage(currentHolder, (ImageView) view.findViewById(R.id.giftImg));
      GiftHolder.setPriceText(currentHolder, (TextView) view.findViewById(R.id.tv_price));
      GiftHolder.setItemLayout(currentHolder,
          (ConstraintLayout) view.findViewById(R.id.itembgLayout));
      GiftHolder.setSelectedMark(currentHolder, view.findViewById(R.id.bg_choose));
      GiftHolder
          .setDownloadedLabel(currentHolder, (TextView) view.findViewById(R.id.tv_loading));
      view.setTag(currentHolder);
    } else {
      currentHolder = (GiftHolder) view.getTag();
    }
    GiftResource gift = getItem(position);
    File imgFile = new File(downloadDir + gift.getName());
    // Checked on every bind, so a file that arrives after a download shows up on the next refresh.
    final boolean isDownload = imgFile.exists();

    // Listeners are set again on every bind so a recycled view never keeps a previous gift's
    // position or download state.
    GiftHolder.getItemLayout(currentHolder).setOnClickListener(v -> {
      if (isDownload && clickListener != null) {
        clickListener.onItemClick(position);
      }
    });
    GiftHolder.getSelectedMark(currentHolder).setOnClickListener(v -> {
      if (isDownload && clickListener != null) {
        clickListener.onDetailClick();
      }
    });
    // 设置礼物图片
    if (!TextUtils.isEmpty(gift.getIconUrl())) {
      ImageLoadUtil.loadUrlWithError(context, gift.getIconUrl(),
          GiftHolder.getGiftImage(currentHolder));
    } else {
      // Clears the image so a recycled view does not keep the icon of the gift it showed before.
      GiftHolder.getGiftImage(currentHolder).setImageDrawable(null);
    }
    // 设置礼物钻石数量
    GiftHolder.getPriceText(currentHolder).setText(String.valueOf(gift.getDiamond()));
    // 判断资源是否下载了
    GiftHolder.getDownloadedLabel(currentHolder)
        .setVisibility(isDownload ? View.INVISIBLE : View.VISIBLE);
    // Compares the page-relative position, not the index in the full list.
    GiftHolder.getSelectedMark(currentHolder).setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);

    return view;
  }

  private static class GiftHolder {

    private ImageView giftImage;
    private ConstraintLayout itemLayout;
    private TextView downloadedLabel;
    private TextView priceText;
    private View selectedMark;

    public static ImageView getGiftImage(GiftHolder holder) {
      return holder.giftImage;
    }

    public static void setGiftImage(GiftHolder holder, ImageView giftImage) {
      holder.giftImage = giftImage;
    }

    public static ConstraintLayout getItemLayout(GiftHolder holder) {
      return holder.itemLayout;
    }

    public static void setItemLayout(GiftHolder holder, ConstraintLayout itemLayout) {
      holder.itemLayout = itemLayout;
    }

    public static TextView getPriceText(GiftHolder holder) {
      return holder.priceText;
    }

    public static void setPriceText(GiftHolder holder, TextView priceText) {
      holder.priceText = priceText;
    }

    public static View getSelectedMark(GiftHolder holder) {
      return holder.selectedMark;
    }

    public static void setSelectedMark(GiftHolder holder, View selectedMark) {
      holder.selectedMark = selectedMark;
    }

    public static TextView getDownloadedLabel(GiftHolder holder) {
      return holder.downloadedLabel;
    }

    public static void setDownloadedLabel(GiftHolder holder, TextView downloadedLabel) {
      holder.downloadedLabel = downloadedLabel;
    }
  }
}
