/*
 * Paged grid adapter, eight gifts per page, for picking a gift. Each cell shows icon, name, price,
 * a lucky badge and a not-downloaded label. Selection is tracked by gift id through
 * setSelectedGiftId, so the highlight follows the gift rather than a cell position. getView looks
 * for the gift's file in the cache download folder, and passes the GiftResource itself to
 * OnGiftClickListener only when that file exists. The name shown is getLocalizedName, which
 * GiftNameUtil.localizeGiftNames fills in.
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

public class GiftSelectAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<GiftResource> gifts;
  private int page;
  private int pageSize = 8;

  private Context context;

  /**
   * Starts empty and is compared by TextUtils.equals with each gift id, so nothing is marked
   * unless a gift has that id.
   */
  private String selectedGiftId = "";

  public interface OnGiftClickListener {

    void onGiftClick(GiftResource giftResource);
  }

  private OnGiftClickListener clickListener;

  public void setClickListener(OnGiftClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * Stores the id only; visible cells keep their old mark until getView runs again.
   */
  public void setSelectedGiftId(String selectedGiftId) {
    this.selectedGiftId = selectedGiftId;
  }

  public GiftSelectAdapter(Context context, List<GiftResource> gifts, int currentPage) {
    inflater = LayoutInflater.from(context);
    this.gifts = gifts;
    this.page = currentPage;
    this.context = context;
    // Uses the same folder layout as the other gift adapters: <cache>/download/ with a trailing
    // separator, or an empty prefix when no cache directory is available.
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
    // Counts the items left for this page: 10 gifts on page 1 gives 10 <= 16, so 10 - 8 = 2 cells.
    if (gifts.size() <= (page + 1) * pageSize) {
      return gifts.size() - page * pageSize;
    }
    return pageSize;
  }

  @Override
  public GiftResource getItem(int position) {
    // position is the index within this page. Page 1 with position 3 reads gifts.get(11).
    return gifts.get(position + page * pageSize);
  }

  @Override
  public long getItemId(int position) {
    // Index into the full list, matching getItem.
    return position + page * pageSize;
  }

  /**
   * Field initializers run before the constructor body, so this empty default does not undo the
   * path set above.
   */
  private String downloadDir = "";
  private GiftSelectHolder currentHolder = null;

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    // Inflation and findViewById happen only for new views; recycled ones carry their holder in
    // the tag.
    if (view == null) {
      view = inflater.inflate(R.layout.base_gift_item_live, viewGroup, false);
      currentHolder = new GiftSelectHolder();
      GiftSelectHolder.setLuckyIcon(currentHolder, view.findViewById(R.id.iv_lucky));
      GiftSelectHolder.setGiftImage(currentHolder, (ImageView) view.findViewById(R.id.giftImg));
      GiftSelectHolder.setPriceText(currentHolder, (TextView) view.findViewById(R.id.tv_price));
      GiftSelectHolder.setItemLayout(currentHolder,
          (ConstraintLayout) view.findViewById(R.id.itembgLayout));
      GiftSelectHolder
          .setSelectedLayout(currentHolder, (RelativeLayout) view.findViewById(R.id.bg_choose));
      GiftSelectHolder
          .setNameText(currentHolder, (TextView) view.findViewById(R.id.gift_name));
      GiftSelectHolder
          .setDownloadedLabel(currentHolder, (TextView) view.findViewById(R.id.tv_loading));
      view.setTag(currentHolder);
    } else {
      currentHolder = (GiftSelectHolder) view.getTag();
    }
    GiftResource gift = getItem(position);
    File imgFile = new File(downloadDir + gift.getName());
    // Evaluated on each bind and captured by the click lambda below.
    final boolean isDownload = imgFile.exists();

    // Reassigned on every bind so a recycled cell reports the gift it now shows. Clicks on gifts
    // that have no file yet are ignored.
    GiftSelectHolder.getItemLayout(currentHolder).setOnClickListener(v -> {
      if (isDownload && clickListener != null) {
        clickListener.onGiftClick(gift);
      }
    });
    // 设置礼物图片
    if (!TextUtils.isEmpty(gift.getIconUrl())) {
      ImageLoadUtil.loadUrlWithError(context, gift.getIconUrl(),
          GiftSelectHolder.getGiftImage(currentHolder));
    } else {
      // Clears any icon left behind on a recycled view.
      GiftSelectHolder.getGiftImage(currentHolder).setImageDrawable(null);
    }
    // Any non-zero type shows the lucky badge; type 0 hides it.
    GiftSelectHolder.getLuckyIcon(currentHolder)
        .setVisibility(gift.getType() == 0 ? View.INVISIBLE : View.VISIBLE);
    // 设置礼物钻石数量
    GiftSelectHolder.getPriceText(currentHolder).setText(String.valueOf(resolvePrice(gift)));
    // 判断资源是否下载了
    GiftSelectHolder.getDownloadedLabel(currentHolder)
        .setVisibility(isDownload ? View.INVISIBLE : View.VISIBLE);
    // Because the match is by id rather than by position, the mark follows the gift whichever page
    // it sits on. A null gift id matches only a null selected id.
    GiftSelectHolder.getSelectedLayout(currentHolder).setVisibility(
        TextUtils.equals(gift.getGiftId(), selectedGiftId) ? View.VISIBLE : View.INVISIBLE);

    // Shows the name stored by GiftNameUtil.localizeGiftNames, if that ran on this list.
    GiftSelectHolder.getNameText(currentHolder).setText(gift.getLocalizedName());

    return view;
  }

  // 幸运礼物显示固定价格，其余显示钻石数量
  private int resolvePrice(GiftResource gift) {
    // Only non-zero types reach the fixed table. Example: type 1 with id "30018" shows 27. Type 1
    // with id "30001" and type 0 with id "30018" both show getDiamond().
    if (gift.getType() != 0) {
      switch (gift.getGiftId()) {
        case "30016":
          return 7;
        case "30017":
          return 17;
        case "30018":
          return 27;
        case "30019":
          return 77;
        default:
          return gift.getDiamond();
      }
    } else {
      return gift.getDiamond();
    }

  }

  private static class GiftSelectHolder {

    private ImageView giftImage;
    private TextView nameText;
    private ConstraintLayout itemLayout;
    private TextView downloadedLabel;
    private View luckyIcon;
    private TextView priceText;
    private RelativeLayout selectedLayout;

    public static ImageView getGiftImage(GiftSelectHolder holder) {
      return holder.giftImage;
    }

    public static void setGiftImage(GiftSelectHolder holder, ImageView giftImage) {
      holder.giftImage = giftImage;
    }

    public static TextView getNameText(GiftSelectHolder holder) {
      return holder.nameText;
    }

    public static void setNameText(GiftSelectHolder holder, TextView nameText) {
      holder.nameText = nameText;
    }

    public static ConstraintLayout getItemLayout(GiftSelectHolder holder) {
      return holder.itemLayout;
    }

    public static void setItemLayout(GiftSelectHolder holder, ConstraintLayout itemLayout) {
      holder.itemLayout = itemLayout;
    }

    public static View getLuckyIcon(GiftSelectHolder holder) {
      return holder.luckyIcon;
    }

    public static void setLuckyIcon(GiftSelectHolder holder, View luckyIcon) {
      holder.luckyIcon = luckyIcon;
    }

    public static TextView getPriceText(GiftSelectHolder holder) {
      return holder.priceText;
    }

    public static void setPriceText(GiftSelectHolder holder, TextView priceText) {
      holder.priceText = priceText;
    }

    public static RelativeLayout getSelectedLayout(GiftSelectHolder holder) {
      return holder.selectedLayout;
    }

    public static void setSelectedLayout(GiftSelectHolder holder, RelativeLayout selectedLayout) {
      holder.selectedLayout = selectedLayout;
    }

    public static TextView getDownloadedLabel(GiftSelectHolder holder) {
      return holder.downloadedLabel;
    }

    public static void setDownloadedLabel(GiftSelectHolder holder, TextView downloadedLabel) {
      holder.downloadedLabel = downloadedLabel;
    }
  }
}
