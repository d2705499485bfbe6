/*
 * Shows up to three thumbnails of the failed media together with a reason given as a string
 * resource id. present returns without showing anything when the activity is finishing or
 * destroyed, because a dialog window cannot be attached to such an activity.
 */
package com.soltalix.chat.yame.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.UserMedia;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.util.List;

public class UploadImageListFailDialog extends Dialog {
    public static void present(Activity activity, List<UserMedia> medias, @StringRes int reason) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        UploadImageListFailDialog dialog = new UploadImageListFailDialog(activity, medias, reason);
        dialog.show();
    }

    public UploadImageListFailDialog(Context context, List<UserMedia> medias, @StringRes int reason) {
        super(context, R.style.Dialog_Yame);
        setContentView(R.layout.lyt_dialog_cer_upload_image_fail_with_url);

        ImageView img01 = findViewById(R.id.img_01);
        ImageView img02 = findViewById(R.id.img_02);
        ImageView img03 = findViewById(R.id.img_03);
        // Thumbnails fill from the first slot. Five items show only the first three. Two items
        // reveal img_02 and leave img_03 as the layout sets it. One item loads img_01 alone. An
        // empty list reaches medias.get(0) in the last branch and throws
        // IndexOutOfBoundsException.
        if (medias.size() >= 3) {
            img02.setVisibility(View.VISIBLE);
            img03.setVisibility(View.VISIBLE);
            loadImage(context, medias.get(0), img01);
            loadImage(context, medias.get(1), img02);
            loadImage(context, medias.get(2), img03);
        } else if (medias.size() == 2) {
            img02.setVisibility(View.VISIBLE);
            loadImage(context, medias.get(0), img01);
            loadImage(context, medias.get(1), img02);
        } else {
            loadImage(context, medias.get(0), img01);
        }
        TextView tvReason = findViewById(R.id.reason);
        // The int overload of setText looks up the resource, so reason must be a valid string
        // resource id.
        tvReason.setText(reason);
        findViewById(R.id.btn_got_iot).setOnClickListener(this::onConfirmClick);
    }

    public final void loadImage(Context context, UserMedia userMedia, ImageView iv) {
        ImageLoadUtil.loadUrlWithError(context, userMedia.getResUrl(), iv);
    }

    public final void onConfirmClick(View v) {
        this.dismiss();
    }
}
