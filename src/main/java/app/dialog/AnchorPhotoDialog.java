/*
 * Shows one image, loaded from a URL, in a dialog stretched to fill the window, and closes when
 * either the image or the close button is tapped. The static show method builds and displays it in
 * one call. The URL is kept in a field so that onCreate can load it once the layout has been
 * inflated.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

public class AnchorPhotoDialog extends Dialog {

    public final String imageUrl;

    public AnchorPhotoDialog(Context context, String imageUrl) {
        super(context, R.style.DialogGameWyl);
        this.imageUrl = imageUrl;
    }

    public static void show(Context context, String imageUrl) {
        new AnchorPhotoDialog(context, imageUrl).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ban_anchor_album);
        getWindow().setGravity(Gravity.CENTER);
        // Width and height are written straight into the window's current attributes object.
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        ImageView iv_photo = findViewById(R.id.iv_photo);
        ImageLoadUtil.loadUrlWithError(getContext(), this.imageUrl, iv_photo);
        // Tapping the photo also dismisses the dialog, so the whole full-screen image works as a
        // close target alongside the button.
        iv_photo.setOnClickListener(v -> onImageClick(v));
        View btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(v -> onCloseClick(v));
    }

    public final void onImageClick(View v) {
        dismiss();
    }

    public final void onCloseClick(View v) {
        dismiss();
    }
}
