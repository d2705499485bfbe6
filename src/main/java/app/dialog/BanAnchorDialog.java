/*
 * Presents a ban notice that the user can't dismiss by back press or outside touch. It is built
 * from a JSON string that is parsed into BanAnchorBean when the dialog is created. The constructor
 * also saves the raw JSON under the preference key "banAnchorDialogContent". onCreate fills in
 * duration, reason, user id and nickname, the lock period and up to three capture images. Each
 * image opens AnchorPhotoDialog, and the confirm button closes the dialog.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.BanAnchorBean;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.DateUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.util.ArrayList;

public class BanAnchorDialog extends Dialog {

    public final String banInfo;

    public BanAnchorDialog(Context context, String banInfo) {
        super(context, R.style.Dialog_Yame);
        this.banInfo = banInfo;
        // The JSON is stored as soon as the dialog is constructed, before it is shown or parsed,
        // so content that later fails to parse is still saved.
        SpUtil.putString(context, "banAnchorDialogContent", this.banInfo);
    }

    public static void show(Context context, String info) {
        new BanAnchorDialog(context, info).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_dialog_ban_anchors);
        initWindow();
        initViews();
    }

    /**
     * Builds "start - end" from a start time in milliseconds and a length in seconds; for example,
     * start 0 with 3600 seconds gives an end of 3,600,000 ms. A null start returns an empty
     * string. A null lockSeconds would throw on unboxing, so the caller checks it first.
     */
    public final String formatLockPeriod(Long lockStartTime, Long lockSeconds) {
        if (lockStartTime == null) return "";
        long lockEndTime = lockStartTime + lockSeconds * 1000;
        return DateUtil.formatTime(lockStartTime, "dd/MM/yy HH:mm:ss") + " - "
                + DateUtil.formatTime(lockEndTime, "dd/MM/yy HH:mm:ss");
    }

    /**
     * Fills the three fixed ImageViews in order from the parsed list; URLs past the third are
     * ignored, and slots without a URL keep the visibility set in the layout.
     */
    public final void showCapturePics(String picUrlStr) {
        ArrayList<String> picUrls = parsePicUrls(picUrlStr);


        int[] picIds = {R.id.iv_pic_1, R.id.iv_pic_2, R.id.iv_pic_3};
        for (int i = 0; i < picIds.length; i++) {
            ImageView imageView = findViewById(picIds[i]);
            if (i < picUrls.size()) {
                imageView.setVisibility(View.VISIBLE);
                // Each slot's URL is captured in its own click listener, so tapping a picture
                // opens that picture full-screen.
                String url = picUrls.get(i);
                ImageLoadUtil.loadUrlWithError(getContext(), url, imageView);
                imageView.setOnClickListener(v -> onPicClick(url, v));
            }
        }

    }

    public final void initWindow() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @SuppressLint("SetTextI18n")
    public final void initViews() {
        BanAnchorBean banAnchorBean = GsonHelper.getInstance().fromJson(banInfo, BanAnchorBean.class);
        // A null parse result closes the dialog once it is shown and skips the rest of the setup.
        if (banAnchorBean == null) {
            getWindow().getDecorView().post(this::dismiss);
            return;
        }

        // The duration line is only set when a duration is present; otherwise the layout's own
        // text stays.
        if (!TextUtils.isEmpty(banAnchorBean.getDuration())) {
            TextView tv_duration = findViewById(R.id.tv_duration);
            tv_duration.setText(getContext().getString(R.string.str_ban_duration) + " " + banAnchorBean.getDuration());
        }

        TextView tv_businessContent = findViewById(R.id.tv_reason);
        tv_businessContent.setText(getContext().getString(R.string.str_ban_reason) + " " + banAnchorBean.getReason());

        // User id and nickname are filled only when the session has a user.
        if (UserSession.getInstance().getUserInfo() != null) {
            TextView tv_btn_id = findViewById(R.id.tv_id);
            tv_btn_id.setText(CommonUtil.buildUserId());
            TextView tv_nickName = findViewById(R.id.tv_nickName);
            tv_nickName.setText(getContext().getString(R.string.str_setting_nickname_title) + ": " + UserSession.getInstance().getUserInfo().getNickName());
        }

        TextView tv_time = findViewById(R.id.tv_time);
        // The time line is hidden unless a start time and a positive lock length both exist, which
        // also keeps formatLockPeriod from unboxing a null length.
        if (banAnchorBean.getLockStartTime() == null || banAnchorBean.getLockSeconds() == null || banAnchorBean.getLockSeconds() <= 0) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(getContext().getString(R.string.str_ban_time) + "\n" + formatLockPeriod(banAnchorBean.getLockStartTime(), banAnchorBean.getLockSeconds()));
        }


        View cv_pic = findViewById(R.id.cv_pic);
        // The picture card is hidden only for a null or empty string; a string made only of '#'
        // separators still shows the card, but with no images.
        if (TextUtils.isEmpty(banAnchorBean.getCaptureUrl())) {
            cv_pic.setVisibility(View.GONE);
        } else {
            cv_pic.setVisibility(View.VISIBLE);
            showCapturePics(banAnchorBean.getCaptureUrl());
        }

        View btn_positive = findViewById(R.id.btn_positive);
        btn_positive.setOnClickListener(this::onConfirmClick);
    }

    public final void onPicClick(String url, View view) {
        AnchorPhotoDialog.show(getContext(), url);
    }

    public final void onConfirmClick(View v) {
        dismiss();
    }

    /**
     * Splits the given string on '#' and returns the trimmed, non-empty parts.
     *
     * @param picUrlStr
     * @return
     */
    public final ArrayList<String> parsePicUrls(String picUrlStr) {
        ArrayList<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(picUrlStr)) {
            return result;
        }
        // For example, "a.jpg # #b.jpg" splits into "a.jpg ", " " and "b.jpg", and trimming plus
        // the empty check yields ["a.jpg", "b.jpg"].
        String[] picUrlSegments = picUrlStr.split("#");
        for (String segment :
                picUrlSegments) {
            segment = segment.trim();
            if (!TextUtils.isEmpty(segment)) {
                result.add(segment);
            }
        }
        return result;
    }


}
