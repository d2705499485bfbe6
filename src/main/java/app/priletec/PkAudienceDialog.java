/*
 * Bottom sheet that lists the viewers who gave to one side of a PK, with each one's diamond count.
 * The constructor only stores the list and the nickname. onCreate runs on the first show and fills
 * in the title, the empty hint and one inflated row per user, in list order, inside a plain
 * LinearLayout.
 */
package app.priletec;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

import java.util.List;

/**
 * The viewers who sent gifts to one side of the PK, with the diamonds each sent this round.
 */
public class PkAudienceDialog extends Dialog {

    /**
     * Read only in onCreate, where it must not be null; an empty list shows the hint instead of
     * rows.
     */
    private final List<WylRoomUserInfo> users;
    private final String nickName;

    public PkAudienceDialog(Context context, List<WylRoomUserInfo> users, String nickName) {
        super(context, R.style.YloDialogFullscreen);
        this.users = users;
        this.nickName = nickName;
    }

    public static PkAudienceDialog show(Context context, List<WylRoomUserInfo> users, String nickName) {
        PkAudienceDialog dialog = new PkAudienceDialog(context, users, nickName);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pk_audience);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width and content height, which together with the bottom gravity makes the dialog
        // sit at the foot of the screen as a sheet.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_title)).setText(getContext().getString(R.string.str_pk_audience_title, nickName));
        // With an empty list the loop below adds nothing, so only this hint is shown.
        findViewById(R.id.tv_empty).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        LinearLayout list = findViewById(R.id.ll_users);
        for (WylRoomUserInfo user : users) {
            // Inflated against list with attachToRoot false, so the row keeps its XML layout
            // params until addView attaches it. Nothing is recycled, so every user gets a view at
            // once.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_pk_audience, list, false);
            ((WylViewLiveAvatarWithFrame) row.findViewById(R.id.avatar)).bindUser(user);
            ((TextView) row.findViewById(R.id.nickname)).setText(user.getNickName());
            ((TextView) row.findViewById(R.id.tv_diamonds)).setText(String.valueOf(user.getGiftDiamonds()));
            list.addView(row);
        }
    }
}
