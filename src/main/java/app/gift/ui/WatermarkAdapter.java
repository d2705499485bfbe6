/*
 * Paged grid adapter, four watermarks per page, for picking a live watermark. Each cell shows a
 * preview, a not-downloaded label and a selection mark. The caller passes the download folder, and
 * WatermarkDownloadService.buildWatermarkFilePath combines it with a watermark to give the file
 * whose presence enables the cell. The listener both receives clicks and supplies the selected id,
 * so setClickListener has to be called before the first getView. A watermark with no resource URL
 * is drawn as the clear option and is always clickable.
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
import com.soltalix.chat.yame.bean.watermark.LiveWatermark;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.service.WatermarkDownloadService;

import java.io.File;
import java.util.List;

public class WatermarkAdapter extends BaseAdapter {

  private LayoutInflater inflater;
  private List<LiveWatermark> watermarks;
  private int page;
  /**
   * Four per page, half the page size of the gift adapters.
   */
  private int pageSize = 4;

  private Context context;

  public interface OnWatermarkListener {

    void onWatermarkClick(LiveWatermark watermark);

    /**
     * Asked on every bind to decide which cell shows the selection mark.
     */
    String getSelectedWatermarkId();
  }

  private OnWatermarkListener clickListener;

  public void setClickListener(OnWatermarkListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * The list parameter holds watermarks despite its name. The download folder is used as given and
   * is not created here.
   */
  public WatermarkAdapter(Context context, String downloadDir, List<LiveWatermark> gifts,
      int currentPage) {
    inflater = LayoutInflater.from(context);
    this.watermarks = gifts;
    this.page = currentPage;
    this.context = context;
    this.downloadDir = downloadDir;
  }

  @Override
  public int getCount() {
    // Example: 6 watermarks on page 1 gives 6 <= 8, so 2 cells; page 0 gives 4.
    if (watermarks.size() <= (page + 1) * pageSize) {
      return watermarks.size() - page * pageSize;
    }
    return pageSize;
  }

  @Override
  public LiveWatermark getItem(int position) {
    return watermarks.get(position + page * pageSize);
  }

  @Override
  public long getItemId(int position) {
    // Global index into the watermark list.
    return position + page * pageSize;
  }

  /**
   * Initializers run before the constructor body, so the folder passed in stays in effect.
   */
  private String downloadDir = "";
  /**
   * Scratch holder for the view being bound, replaced on each call.
   */
  private WatermarkHolder currentHolder = null;

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    if (view == null) {
      view = inflater.inflate(R.layout.base_watermark_item, viewGroup, false);
      currentHolder = new WatermarkHolder();
      WatermarkHolder.setPreviewImage(currentHolder, (ImageView) view.findViewById(R.id.giftImg));
      WatermarkHolder.setItemLayout(currentHolder,
          (ConstraintLayout) view.findViewById(R.id.itembgLayout));
      WatermarkHolder.setSelectedMark(currentHolder, view.findViewById(R.id.bg_choose));
      WatermarkHolder
          .setDownloadedLabel(currentHolder, (TextView) view.findViewById(R.id.tv_loading));
      view.setTag(currentHolder);
    } else {
      currentHolder = (WatermarkHolder) view.getTag();
    }

    LiveWatermark watermark = getItem(position);
    boolean isDownload;

    // 没有下载地址时为默认的清除项，不需要下载，视为已经下载
    if (TextUtils.isEmpty(watermark.getResUrl())) {
      isDownload = true;
      // The clear item uses a local icon scaled to fit inside. Downloadable items switch back to
      // FIT_CENTER, which matters because recycled views keep their last scale type.
      WatermarkHolder.getPreviewImage(currentHolder).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      ImageLoadUtil.loadResourceSimple(context, WatermarkHolder.getPreviewImage(currentHolder),
          R.mipmap.ic_watermark_choose_clear);
    } else {
      // The existence check uses the path built by the download service, so both sides agree on
      // the file name.
      String filePath = WatermarkDownloadService.buildWatermarkFilePath(downloadDir, watermark);
      File imgFile = new File(filePath);
      isDownload = imgFile.exists();
      WatermarkHolder.getPreviewImage(currentHolder).setScaleType(ImageView.ScaleType.FIT_CENTER);
      ImageLoadUtil.loadUrlWithError(context, watermark.getResUrl(),
          WatermarkHolder.getPreviewImage(currentHolder));
    }

    // A copy is needed because isDownload is assigned in two branches, so it is not effectively
    // final, and the lambda requires an effectively final variable.
    boolean finalIsDownload = isDownload;
    // Rebound on every call so recycled cells report their current watermark; watermarks that are
    // not yet downloaded ignore taps.
    WatermarkHolder.getItemLayout(currentHolder).setOnClickListener(v -> {
      if (finalIsDownload && clickListener != null) {
        clickListener.onWatermarkClick(watermark);
      }
    });
    // 判断资源是否下载了
    WatermarkHolder.getDownloadedLabel(currentHolder)
        .setVisibility(isDownload ? View.INVISIBLE : View.VISIBLE);
    // Selection is read from the listener instead of being stored in the adapter, so each bind
    // shows the host's current choice.
    WatermarkHolder.getSelectedMark(currentHolder).setVisibility(
        TextUtils.equals(watermark.getWatermarkId(), clickListener.getSelectedWatermarkId()) ?
            View.VISIBLE : View.INVISIBLE);

    return view;
  }

  private static class WatermarkHolder {

    private ImageView previewImage;
    private ConstraintLayout itemLayout;
    private TextView downloadedLabel;
    private View selectedMark;

    public static ImageView getPreviewImage(WatermarkHolder holder) {
      return holder.previewImage;
    }

    public static void setPreviewImage(WatermarkHolder holder, ImageView previewImage) {
      holder.previewImage = previewImage;
    }

    public static ConstraintLayout getItemLayout(WatermarkHolder holder) {
      return holder.itemLayout;
    }

    public static void setItemLayout(WatermarkHolder holder, ConstraintLayout itemLayout) {
      holder.itemLayout = itemLayout;
    }

    public static View getSelectedMark(WatermarkHolder holder) {
      return holder.selectedMark;
    }

    public static void setSelectedMark(WatermarkHolder holder, View selectedMark) {
      holder.selectedMark = selectedMark;
    }

    public static TextView getDownloadedLabel(WatermarkHolder holder) {
      return holder.downloadedLabel;
    }

    public static void setDownloadedLabel(WatermarkHolder holder, TextView downloadedLabel) {
      holder.downloadedLabel = downloadedLabel;
    }
  }
}
