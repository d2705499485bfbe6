/*
 * Shows the signed-in user's per-minute call charge and level, with a list of price tiers, and
 * lets the user change the charge through a dialog. The constructor reads level and charge from
 * the user session, and onCreate fills priceItems with seven fixed tiers, writes the two values
 * into text views and builds a list with a title row followed by the tiers. Tapping the change
 * button hands the tiers, the current charge and a PriceChangeCallback to CallPriceDialog. That
 * callback writes the new charge back into chargePerMin and callPriceView, so both must already be
 * set by onCreate.
 */
package com.soltalix.chat.yame.ui.price;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.price.CallPriceListTitle;
import com.soltalix.chat.yame.bean.price.PriceListItem;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.common.utils.UserSession;

import price.CallPriceTitleBinder;
import binder.PriceItemBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCallPriceSetting extends BaseActivity {

    /**
     * Filled once in onCreate and shared by reference with both the list adapter and the price
     * dialog.
     */
    public final List<PriceListItem> priceItems = new ArrayList<>();
    public TextView callPriceView;
    /**
     * Not final because PriceChangeCallback overwrites it after a successful change.
     */
    public int chargePerMin;
    public final int userLevel;

    public static void start() {
        // Starting from the application context, which is not an activity, requires
        // FLAG_ACTIVITY_NEW_TASK.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, MyCallPriceSetting.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public MyCallPriceSetting() {
        // Runs before onCreate, so the session must already hold user info when the activity is
        // instantiated.
        userLevel = UserSession.getInstance().getUserInfo().getUserLevel();
        chargePerMin = UserSession.getInstance().getUserInfo().getChargePerMin();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_call_price_setting);

        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener(this::onTitleBarClick);
        // Seven fixed tiers whose second argument rises from 30 to 60 in steps of 5.
        priceItems.add(new PriceListItem(0, 30, "d1030"));
        priceItems.add(new PriceListItem(5, 35, "d1035"));
        priceItems.add(new PriceListItem(7, 40, "d1040"));
        priceItems.add(new PriceListItem(8, 45, "d1045"));
        priceItems.add(new PriceListItem(9, 50, "d1050"));
        priceItems.add(new PriceListItem(10, 55, "d1055"));
        priceItems.add(new PriceListItem(11, 60, "d1060"));

        callPriceView = ((TextView) findViewById(R.id.tv_call_price));
        callPriceView.setText(String.valueOf(chargePerMin));
        ((TextView) findViewById(R.id.tv_level)).setText(getString(R.string.str_mine_level, "Lv" + userLevel));
        findViewById(R.id.btn_change).setOnClickListener(this::onChangeClick);

        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    private void initRecyclerView() {
        Items items = new Items();
        items.add(new CallPriceListTitle());
        // The title row comes first, so the list holds 1 + 7 = 8 entries.
        items.addAll(priceItems);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(CallPriceListTitle.class, new CallPriceTitleBinder());
        // The binder receives the full entry count, 8 including the title row, plus the user's
        // level.
        adapter.register(PriceListItem.class, new PriceItemBinder(items.size(), userLevel));

        RecyclerView recyclerView = findViewById(R.id.price_recyclerview);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void onTitleBarClick(View v, int action, String extra) {
        // 2: title bar left button
        if (action == 2) {
            onBackPressed();
        }
    }

    private void onChangeClick(View v) {
        // The dialog receives the same priceItems list and the charge as it stands now, which may
        // already have been updated by an earlier change.
        CallPriceDialog.show(this, priceItems, chargePerMin, new PriceChangeCallback(this));
    }


}
