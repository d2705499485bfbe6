/*
 * Dialog of radio buttons, one per call-charge step, for choosing the per-minute price. show()
 * copies each step into three parallel lists through addStep before the dialog is shown. onCreate
 * adds one button per entry in that order. confirm() maps the checked button back to its step id,
 * sends that id to the server, and passes the charge from the server's answer to the listener.
 */
package charge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.price.CallChargesItem;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

import api.UserApi;
import http.HttpObserver;

/**
 * Picks the per-minute call charge among the offered steps. Locked steps are listed but cannot be
 * picked; the confirmed step goes to the server, and the charge it answers goes to the listener.
 */
public class ChargeSettingDialog extends Dialog {

    public interface ChargeListener {
        /** The screen the request is bound to. */
        Activity getActivity();

        void onChargeChanged(int callChargePerMin);
    }

    private final ChargeListener listener;
    private final int chargePerMin;
    /**
     * ids, prices and unlocked are parallel lists: addStep appends to all three, so entry i of
     * each describes the same step.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<Integer> prices = new ArrayList<>();
    private final List<Boolean> unlocked = new ArrayList<>();
    private RadioGroup group;

    public ChargeSettingDialog(Context context, int chargePerMin, ChargeListener listener) {
        super(context, R.style.Dialog_Yame);
        this.chargePerMin = chargePerMin;
        this.listener = listener;
    }

    public static void show(Context context, List<CallChargesItem> charges, int chargePerMin, ChargeListener listener) {
        ChargeSettingDialog dialog = new ChargeSettingDialog(context, chargePerMin, listener);
        for (CallChargesItem charge : charges) {
            // A locked value of 0 means the step is open; any other value disables its button.
            dialog.addStep(charge.getChargeId(), charge.getChargePerMin(), charge.getLocked() == 0);
        }
        dialog.show();
    }

    public void addStep(String chargeId, int price, boolean open) {
        ids.add(chargeId);
        prices.add(price);
        unlocked.add(open);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge_setting);
        group = findViewById(R.id.rg_charge);
        for (int i = 0; i < prices.size(); i++) {
            RadioButton button = new RadioButton(getContext());
            button.setText(getContext().getString(R.string.str_charge_step, prices.get(i)));
            button.setEnabled(unlocked.get(i));
            group.addView(button);
            // Only a step whose price equals the current charge starts checked; for example, a
            // current charge of 60 checks the 60 step. If no step matches, nothing is checked.
            button.setChecked(prices.get(i) == chargePerMin);
        }
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> confirm());
    }

    private void confirm() {
        // With nothing checked the id is -1, findViewById returns null and indexOfChild gives -1,
        // which the next check catches.
        int index = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
        // Nothing picked, or the charge already set: nothing to send.
        if (index < 0 || prices.get(index) == chargePerMin) {
            dismiss();
            return;
        }
        ((BaseActivity) listener.getActivity()).subscribeAsync(RetrofitUtil.getRetrofit().create(UserApi.class)
                .updateCallCharge(ids.get(index)), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override
            public void onSuccess(HttpBaseBean<Integer> response) {
                // The request runs on the listener's activity cast to BaseActivity. Only a success
                // answer closes the dialog; a failed answer shows the server's message and leaves
                // the dialog open. The listener gets the charge returned by the server, not the
                // picked price.
                if (response.isSuccess()) {
                    dismiss();
                    listener.onChargeChanged(response.getData());
                } else {
                    CommonUtil.showTips(response.getMsg());
                }
            }
        });
    }
}
