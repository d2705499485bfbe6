/*
 * Shows a full-screen notice that back presses and outside taps cannot close, and passes its OK
 * tap to a BanListener. show sets the listener before showing, so it is in place before the OK
 * button can be tapped.
 */
package app.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;

public class PartyBanDialog extends Dialog {
    public static void show(Activity activity, BanListener banListener) {
        PartyBanDialog partyBanDialog = new PartyBanDialog(activity);
        partyBanDialog.setListener(banListener);
        partyBanDialog.show();
    }

    public interface BanListener {
        void onConfirm();
    }

    public BanListener banListener;

    /**
     * Only notifies the listener; this method does not dismiss the dialog itself.
     */
    public final void onOkClick(View v) {
        banListener.onConfirm();
    }

    public final void setListener(BanListener banListener) {
        this.banListener = banListener;
    }

    public PartyBanDialog(@NonNull Context context) {
        super(context, R.style.YloDialogFullscreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyl_dog_party_ban);
        // With both cancel paths off, the dialog stays until code dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_ok).setOnClickListener(this::onOkClick);
    }
}
