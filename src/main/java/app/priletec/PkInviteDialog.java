/*
 * Shows an incoming PK invite, parsed from its JSON content, as a two-button TipsDialog and sends
 * the answer back to the inviter as an RTM peer message. Accepting sends type 3303 and hands a
 * round built from the invite to the listener. Refusing sends 3304. A 20-second callback posted on
 * the window closes the dialog if it goes unanswered, and dismiss() removes that callback so it
 * cannot fire later.
 */
package app.priletec;

import android.app.Activity;
import android.content.Context;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.coupon.RtmMessageVo;
import com.soltalix.chat.yame.bean.pk.PrileTecCreateResult;
import com.soltalix.chat.yame.bean.pk.PrileTecMsgInvite;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.GsonHelper;

import app.dialog.TipsDialog;

/**
 * A PK invite (RTM 3301) from a matched host. Accepting answers 3303 and starts the round here;
 * refusing answers 3304, which makes the inviter match again. Unanswered, it closes after the 20 s
 * the inviter waits.
 */
public class PkInviteDialog extends TipsDialog {

    /**
     * Kept in a field so that dismiss() can remove exactly the Runnable that show() posted.
     */
    private final Runnable timeout = this::dismiss;

    public PkInviteDialog(Context context) {
        super(context);
    }

    public static PkInviteDialog show(Context context, String content, InviteListener listener) {
        PrileTecMsgInvite invite = GsonHelper.getInstance().fromJson(content, PrileTecMsgInvite.class);
        PkInviteDialog dialog = new PkInviteDialog(context);
        dialog.show();
        dialog.setContent(context.getString(R.string.str_pk_invite_tips, invite.getUserName()))
                .setPositiveBtnRes(R.string.str_pk_refuse)
                .setNegativeBtnRes(R.string.str_pk_accept)
                .setPositiveListener(() -> reply(invite, 3304))
                .setNegativeListener(() -> {
                    // The inviter is told before the round is opened here. The result carries only
                    // the invite's round id and the inviter as the target.
                    reply(invite, 3303);
                    PrileTecCreateResult result = new PrileTecCreateResult();
                    result.setRoundId(invite.getRoundId());
                    result.setTargetUid(invite.getAnchorUid());
                    listener.onInviteCreated(result);
                });
        dialog.getWindow().getDecorView().postDelayed(dialog.timeout, 20000L);
        return dialog;
    }

    private static void reply(PrileTecMsgInvite invite, int type) {
        RtmMessageVo reply = new RtmMessageVo();
        reply.setType(type);
        // The JSON is built by hand, with the round id written unquoted; for example, a round id
        // of 42 gives {"roundId":42}.
        reply.setContent("{\"roundId\":" + invite.getRoundId() + "}");
        AgoraRtmManager.getInstance().sendPeerMessage(invite.getAnchorUid(), reply);
    }

    @Override
    public void dismiss() {
        getWindow().getDecorView().removeCallbacks(timeout);
        super.dismiss();
    }

    public interface InviteListener {
        Activity getActivity();

        void onInviteCreated(PrileTecCreateResult result);
    }
}
