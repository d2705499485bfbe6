/*
 * Lets the user pick a withdrawal channel for a country. It asks the server for the channels of
 * the session's country, lists them, and lets a country picker reload the list for another
 * country. Tapping a channel opens the web page that adds an account for that channel and the
 * selected country. Each result is diffed into one shared Items list, and a requesting flag allows
 * only one request in flight. The screen closes itself when the add-account page reports success
 * through the event bus.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.withdraw.CountryInfo;
import com.soltalix.chat.yame.bean.withdraw.WithdrawalChannel;
import com.soltalix.chat.yame.bean.withdraw.WithdrawalCountryAndChannelResult;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import java.util.List;

import app.adapter.home.EmptyViewAdapter;

import api.WithdrawApi;

import app.ui.list.FooterTipsAdapter;
import app.ui.list.PlaceholderAdapter;

import app.dialog.LoadingDialog;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;


/**
 * 选择提现渠道
 */
public class ActivityAccountChannelChoose extends BaseActivity {

    /**
     * Backing list of the adapter. Only bindResult replaces its contents, and only after the diff
     * has been dispatched.
     */
    public final Items channelList = new Items();
    public final EmptyViewBean emptyView = new EmptyViewBean();
    /**
     * The placeholder, empty and footer marker instances are created once and reused on every
     * bind.
     */
    public final PlaceholderView placeholderView = new PlaceholderView(12);
    public final FooterTipsViewBean footerTips = new FooterTipsViewBean();

    public MultiTypeAdapter adapter;

    /**
     * Name of the country whose channels are on screen. It stays empty until a successful response
     * names a target country.
     */
    public String selectedCountry = "";

    public final WithdrawApi withdrawApi = RetrofitUtil.getRetrofit().create(WithdrawApi.class);

    public ImageView countryIcon;
    /**
     * True from the start of a request until dismissLoading runs on failure or completion, and
     * loadChannels ignores calls while it is set.
     */
    public boolean requesting = false;

    public LoadingDialog loadingDialog;

    public static void start() {
        // Starts from the application context, so FLAG_ACTIVITY_NEW_TASK is needed; without it
        // startActivity throws from a non-Activity context.
        Intent intent = new Intent(MyApplication.appContext, ActivityAccountChannelChoose.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_channel_choose);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);

        countryIcon = findViewById(R.id.iv_country);
        loadingDialog = new LoadingDialog(this);
        // The loading dialog is shown only here, for the first load, and later reloads from the
        // country picker run without it.
        loadingDialog.show();

        adapter = new MultiTypeAdapter(channelList);

        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        // A channel tap goes straight to openAccountEdit with that channel.
        adapter.register(WithdrawalChannel.class, new WithdrawChannelAdapter(this::openAccountEdit));
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(ActivityAccountChannelChoose::onEmptyClick));

        RecyclerView recyclerView = findViewById(R.id.rv_channel);
        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(this);
        rvLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(rvLayoutManager);
        recyclerView.setAdapter(adapter);


        // An empty session country is still requested, and the server picks the target country.
        loadChannels(UserSession.getInstance().getCountryInfo().getCountry());



        // Observed with this activity as lifecycle owner, so the observer is removed when the
        // activity is destroyed.
        LiveEventBus.get("add_withdraw_account_success")
                .observe(this, this::onAccountAdded);

    }

    public final void onAccountAdded(Object obj) {
        // The add-account page posts this event when it closes, so the chooser finishes too and
        // the user returns past it.
        finish();
    }

    public final void openAccountEdit(WithdrawalChannel channel) {
        // Sends selectedCountry, the country of the last successful response, not the country a
        // pending request asked for.
        ActivityAccountEditWeb.startAddAccount(getString(R.string.str_withdrawal_account), selectedCountry, channel);
    }

    public final void loadChannels(String country) {
        // Returns early while a request runs, or when a non-empty country equals the one already
        // shown; an empty country is always sent. For example, if selectedCountry is "A", a call
        // with "A" returns at once, but a call with "" still requests.
        if((!TextUtils.isEmpty(country) && TextUtils.equals(selectedCountry, country)) || requesting) return;
        requesting = true;


        subscribeAsync(withdrawApi.loadWithdrawalChannels(country), new HttpObserver<HttpBaseBean<WithdrawalCountryAndChannelResult>>(){

            @Override
            public void onFailure(Throwable e) {
                // Failure and completion both go through dismissLoading, which also clears
                // requesting so the next call can run.
                dismissLoading(loadingDialog);
            }

            @Override
            public void onSuccess(HttpBaseBean<WithdrawalCountryAndChannelResult> bean) {
                if (bean.isSuccess()) {
                    bindResult(bean.getData());
                } else {
                    // A response with success false only shows the server message and leaves the
                    // list and the selected country as they were.
                    CommonUtil.showTips(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                dismissLoading(loadingDialog);
            }
        });

    }

    public final void bindResult(WithdrawalCountryAndChannelResult data) {
        // The target country may be absent, and then selectedCountry and the icon keep their
        // previous values.
        if(data.getTargetCountry() != null) {
            selectedCountry = data.getTargetCountry().getName();
            ImageLoadUtil.loadUrlWithError(this, data.getTargetCountry().getIconUrl(), countryIcon);
        }

        Items updatedList = new Items();

        // No channels gives a single empty-state row. Otherwise the list is a placeholder, the
        // channels and a footer, so three channels make five rows.
        if(CommonUtil.isEmpty(data.getChannels())) {
            updatedList.add(emptyView);
        } else {
            updatedList.add(placeholderView);
            updatedList.addAll(data.getChannels());
            updatedList.add(footerTips);
        }

        // The differ gets the old contents, so channelList must be replaced only after this call;
        // replacing it first would make both sides equal.
        ListDiffer.applyDiff(channelList, updatedList, adapter);

        channelList.clear();
        channelList.addAll(updatedList);

        // The listener is set again on every bind, so the picker offers the countries from the
        // latest response. Before the first success this code sets no listener on the row.
        findViewById(R.id.lv_choose_country).setOnClickListener(v -> onCountryClick(data, v));

    }

    public final void onCountryClick(WithdrawalCountryAndChannelResult data, View v) {
        showCountryPicker(v, data.getCountries());
    }

    public final void showCountryPicker(View view, List<CountryInfo> countries) {
        CountryPopupWindow.show(this, view, countries, new CountryPopupWindow.CountryChooserListener() {
            @Override
            public void onCountrySelected(CountryInfo countryInfo) {
                // Picking the country already shown is skipped by the guard in loadChannels.
                loadChannels(countryInfo.getName());

            }

            @Override
            public String getCurrentCountry() {
                // Tells the picker which country is currently shown.
                return selectedCountry;
            }
        });
    }

    /**
     * Taps on the empty-state row do nothing.
     */
    private static void onEmptyClick() {

    }

    private void onTitleBarAction(View view, int i, String s) {
        switch (i) {
            case CommonTitleBar.ACTION_LEFT_BUTTON: {
                onBackPressed();
                break;
            }
        }
    }

    private void dismissLoading(LoadingDialog loadingDialog) {
        requesting = false;
        // Dismisses only while the activity is alive, so a late response does not touch the dialog
        // of a finished or destroyed window.
        if(loadingDialog != null && loadingDialog.isShowing() && !isDestroyed() && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }
}
