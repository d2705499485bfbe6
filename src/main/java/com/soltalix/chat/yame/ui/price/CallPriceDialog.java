/*
 * Opens a ChargeSettingDialog seeded with the current per-minute charge and adds one step per
 * price item in list order, flagging whether the signed-in user's level reaches the item's level.
 * The listener passes the dialog's activity lookup and each charge change on to the caller's
 * Callback.
 */
package com.soltalix.chat.yame.ui.price;

import android.app.Activity;
import android.content.Context;

import com.soltalix.chat.yame.bean.price.PriceListItem;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.util.List;

import charge.ChargeSettingDialog;

/**
 * The call price dialog of the price table screen: the charge dialog over the level steps, where a
 * step opens at its level.
 */
public final class CallPriceDialog {

    public interface Callback {
        Activity getActivity();

        void onSuccess(int chargePerMin);
    }

    public static void show(Context context, List<PriceListItem> items, int chargePerMin, Callback callback) {
        ChargeSettingDialog dialog = new ChargeSettingDialog(context, chargePerMin, new ChargeSettingDialog.ChargeListener() {
            @Override
            public Activity getActivity() {
                return callback.getActivity();
            }

            @Override
            public void onChargeChanged(int callChargePerMin) {
                callback.onSuccess(callChargePerMin);
            }
        });
        // The flag is true when the item's level is at or below the user's, e.g. user level 3
        // gives true for items of levels 1 to 3.
        int level = UserSession.getInstance().getUserInfo().getUserLevel();
        for (PriceListItem item : items) {
            dialog.addStep(item.getChargeId(), item.getChargePerMin(), item.getLevel() <= level);
        }
        dialog.show();
    }
}
