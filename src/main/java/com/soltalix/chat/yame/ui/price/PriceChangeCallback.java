/*
 * Completion handler for CallPriceDialog, bound to one MyCallPriceSetting. On success it stores
 * the new charge in the user session, posts it on the "update_charge_per_min" event channel, shows
 * a success tip, and updates the activity's field and text view.
 */
package com.soltalix.chat.yame.ui.price;

import android.app.Activity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

public class PriceChangeCallback implements CallPriceDialog.Callback {

    private final MyCallPriceSetting activity;

    @Override
    public Activity getActivity() {
        return activity;
    }

    public PriceChangeCallback(MyCallPriceSetting activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int chargePerMin) {
        UserSession.getInstance().setChargePerMin(chargePerMin);
        LiveEventBus.get("update_charge_per_min").post(chargePerMin);
        CommonUtil.showTips(R.string.str_setting_success_tips);
        // Keeping the field in sync means the next change click passes the new value to the
        // dialog.
        activity.chargePerMin = chargePerMin;
        activity.callPriceView.setText(String.valueOf(chargePerMin));
    }

}
