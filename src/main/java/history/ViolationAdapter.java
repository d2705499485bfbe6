/*
 * Binds anchor violation records, showing avatar, capture image, nickname, finish time, violation
 * time, category title, an expandable detail panel and an appeal button. The expanded flag lives
 * on each item, so it survives view recycling. The button's look, label and action are chosen from
 * the record's status. Appeal taps pass the violation id to the callback, and tapping the capture
 * opens it in a photo viewer.
 */
package history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.violation.AnchorViolation;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoView;

import base.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ViolationAdapter extends BaseRecyclerAdapter<AnchorViolation, ViolationAdapter.ViolationViewHolder> {

    /**
     * May be null; onAppealClick checks it before use.
     */
    public final AppealCallback callback;
    /**
     * Passed unchanged to the rounded-image loader for every capture image.
     */
    public final int imageMode;

    public ViolationAdapter(AppealCallback callback, int imageMode) {
        this.callback = callback;
        this.imageMode = imageMode;
    }

    /**
     * A null date gives an empty string. Otherwise the result is day/month/year with a 24-hour
     * clock.
     */
    private String formatFinishedTime(Date date) {
        if (date == null) return "";
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return format.format(date);
    }

    @Override
    public void bindItem(ViolationViewHolder holder, AnchorViolation item) {
        Context context = holder.itemView.getContext();

        ImageLoadUtil.loadUrlCropped(context, item.getAvatar(), holder.ivAvatar);
        ImageLoadUtil.loadUrlWithRadius(context, item.getCaptureUrl(), holder.ivPic, imageMode);

        holder.tvNickname.setText(item.getNickName());
        holder.tvStartTime.setText(formatFinishedTime(item.getFinishedTime()));

        // Violation time is already a string and is shown as given.
        holder.tvViolationTime.setText(item.getViolationTime());

        // Reading the state from the item, not the holder, keeps a recycled holder from showing
        // another item's expansion.
        updateOpenState(item.isOpened(), holder.statusView, holder.ivOpen);
        holder.openView.setOnClickListener(view -> {
            onToggleOpen(item, holder, view);
        });

        holder.ivPic.setOnClickListener(view -> {
            openCapture(item, view);
        });

        // The record's category id is mapped to a title string resource.
        holder.tvViolationType.setText(categoryTitleRes(item.getCategoryId()));

        bindStatus(item.getStatus(), holder.controlBtn, item.getId(), holder.tvViolation);
    }

    // 4: appeal in progress, 5: appeal succeeded, 6: appeal failed, otherwise an appeal can be made
    public final void bindStatus(int status, TextView controlBtn, Long id, TextView tvViolation) {
        // Statuses 4, 5 and 6 each set fixed colors, and then share the label and non-clickable
        // lines after the switch. The default branch returns early after enabling the button and
        // wiring the appeal tap. For example, status 5 gets success colors, the success label and
        // a disabled button, while status 0 gets the appeal label and a clickable button.
        int strRes;
        switch (status) {
            case 4:
                tvViolation.setTextColor(controlBtn.getContext().getResources().getColor(R.color.color_violation));
                controlBtn.setTextColor(controlBtn.getContext().getResources().getColor(R.color.color_appeal_ing));
                controlBtn.setBackgroundResource(R.drawable.bg_shape_appeal_ing);
                strRes = R.string.str_appeal_ing;
                break;
            case 5:
                tvViolation.setTextColor(controlBtn.getContext().getResources().getColor(R.color.color_violation_suc));
                controlBtn.setTextColor(controlBtn.getContext().getResources().getColor(R.color.color_appeal_suc));
                controlBtn.setBackgroundResource(R.drawable.bg_shape_appeal_suc);
                strRes = R.string.str_appeal_suc;
                break;
            case 6:
                tvViolation.setTextColor(controlBtn.getContext().getResources().getColor(R.color.color_violation));
                controlBtn.setTextColor(controlBtn.getContext().getResources().getColor(R.color.color_appeal_fail));
                controlBtn.setBackgroundResource(R.drawable.bg_shape_appeal_fail);
                strRes = R.string.str_appeal_fail;
                break;
            default:
                tvViolation.setTextColor(controlBtn.getContext().getResources().getColor(R.color.color_violation));
                controlBtn.setTextColor(controlBtn.getContext().getResources().getColor(R.color.colorWhite));
                controlBtn.setBackgroundResource(R.drawable.hoda_bg_selector_normal_btn_60);
                controlBtn.setText(R.string.str_appeal);
                controlBtn.setClickable(true);
                controlBtn.setOnClickListener(view -> {
                    onAppealClick(id, view);
                });
                return;
        }
        controlBtn.setText(strRes);
        controlBtn.setClickable(false);
    }

    /**
     * Switching on a String throws on null, so categoryId must be non-null. Any id other than the
     * three listed gets the generic notify title.
     */
    public final int categoryTitleRes(String categoryId) {
        switch (categoryId) {
            case "6104":
                return R.string.str_dialog_warning;
            case "6105":
                return R.string.str_ban_dialog_title;
            case "6108":
                return R.string.cancel_certification;
            default:
                return R.string.str_notify;
        }
    }

    /**
     * The viewer takes a list, so the single capture URL is wrapped in one and opened at index 0.
     */
    public static void openCapture(AnchorViolation history, View view) {
        ArrayList<String> url = new ArrayList<>(1);
        url.add(history.getCaptureUrl());
        ActivityPhotoView.start(url, 0);
    }

    /**
     * With no callback, the tap does nothing.
     */
    public final void onAppealClick(Long violationId, View view) {
        if (callback != null) callback.appeal(violationId);
    }

    /**
     * Flips the flag on the model and updates the two views directly, with no adapter notification
     * or rebind. A later rebind reads the same flag, so the display stays consistent.
     */
    public final void onToggleOpen(AnchorViolation item, ViolationViewHolder holder, View view) {
        item.setOpened(!item.isOpened());

        updateOpenState(item.isOpened(), holder.statusView, holder.ivOpen);
    }

    /**
     * Open shows the status view and the open icon. Closed uses GONE, which also removes the view
     * from layout, and shows the close icon.
     */
    public final void updateOpenState(boolean hasOpen, View statusView, ImageView ivOpen) {
        int visible = View.GONE;
        if (hasOpen) {
            visible = View.VISIBLE;
            ivOpen.setImageResource(R.mipmap.icon_violation_open);
        } else {
            ivOpen.setImageResource(R.mipmap.icon_violation_close);
        }

        statusView.setVisibility(visible);
    }

    @Override
    public ViolationViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_violation_view, parent, false);
        return new ViolationViewHolder(itemView);
    }

    public static class ViolationViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNickname;
        public TextView tvStartTime;
        public ImageView ivAvatar;
        public ImageView ivOpen;
        public View openView;
        public TextView tvViolationTime;
        public View statusView;
        public ImageView ivPic;
        public TextView controlBtn;
        public TextView tvViolationType;
        public TextView tvViolation;

        public ViolationViewHolder(View view) {
            super(view);
            tvNickname = view.findViewById(R.id.tv_nickname);
            tvStartTime = view.findViewById(R.id.tv_start_time);
            ivAvatar = view.findViewById(R.id.iv_avatar);
            ivOpen = view.findViewById(R.id.iv_open);
            openView = view.findViewById(R.id.open_view);
            statusView = view.findViewById(R.id.status_view);
            ivPic = view.findViewById(R.id.iv_pic);
            tvViolationTime = view.findViewById(R.id.violation_time);
            tvViolationType = view.findViewById(R.id.violation_type);
            controlBtn = view.findViewById(R.id.control_btn);
            tvViolation = view.findViewById(R.id.violation);
        }
    }

    /**
     * appeal receives the id of the violation whose appeal button was tapped.
     */
    public interface AppealCallback {
        void appeal(Long violationId);

        boolean isAppealable();
    }
}
