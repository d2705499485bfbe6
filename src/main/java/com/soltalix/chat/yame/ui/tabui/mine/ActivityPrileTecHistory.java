/*
 * Lists the host's PK records fetched from the live API. Each record is drawn by RecordBinder as
 * avatar, name, formatted time and a played or cancelled label. loadRecords runs once from
 * onCreate and again from the empty view's reload. Each run replaces the items with the records,
 * or with one empty-view bean when there are none.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.pk.PrileTecRecord;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import api.LiveApi;
import app.adapter.home.EmptyViewAdapter;
import app.dialog.TipsDialog;
import base.BaseRecyclerAdapter;
import http.HttpObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The host's PK rounds, newest first: the matched host, the time, and whether it was played or
 * called off. With no rounds the empty view offers a reload.
 */
public class ActivityPrileTecHistory extends BaseActivity {

    /**
     * Filled only by loadRecords. It holds either the records or a single EmptyViewBean.
     */
    private final Items items = new Items();
    private MultiTypeAdapter adapter;

    public static void launch() {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityPrileTecHistory.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_pk_history);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getCenterTextView().setText(R.string.str_pk_history);
        titleBar.setListener((v, action, extra) -> {
            // Any other title bar action is ignored.
            if (action == 2) onBackPressed();
        });
        adapter = new MultiTypeAdapter(items);
        adapter.register(PrileTecRecord.class, new RecordBinder());
        // The empty view's reload calls loadRecords again, so an empty result can be retried
        // without leaving the screen.
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::loadRecords));
        RecyclerView list = findViewById(R.id.rv_record);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        // Earlier subscriptions are cleared so a reload does not run beside the request it
        // replaces.
        disposables.clear();
        subscribeAsync(RetrofitUtil.getRetrofit().create(LiveApi.class).getPkRecords(),
                new HttpObserver<HttpBaseBean<List<PrileTecRecord>>>() {
                    @Override
                    public void onSuccess(HttpBaseBean<List<PrileTecRecord>> response) {
                        // The token check comes before isSuccess. An invalid token then opens the
                        // token dialog rather than only showing the server's message.
                        if (response.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                            TipsDialog.showTokenInvalid(ActivityPrileTecHistory.this);
                            return;
                        }
                        if (!response.isSuccess()) {
                            CommonUtil.showTips(response.getMsg());
                            return;
                        }
                        items.clear();
                        // A null or empty list becomes one EmptyViewBean.
                        if (CommonUtil.isEmpty(response.getData())) {
                            items.add(new EmptyViewBean());
                        } else {
                            items.addAll(response.getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // On a network failure the throwable's message is shown and the current
                        // list stays as it was.
                        CommonUtil.showTips(e.getMessage());
                    }
                });
    }

    /**
     * Binds one PrileTecRecord to an item_pk_record row, and its Holder caches that row's four
     * views.
     */
    public static class RecordBinder extends BaseRecyclerAdapter<PrileTecRecord, RecordBinder.Holder> {

        @Override
        public Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            return new Holder(inflater.inflate(R.layout.item_pk_record, parent, false));
        }

        @Override
        public void bindItem(Holder holder, PrileTecRecord record) {
            ImageLoadUtil.loadUrlWithAvatarPlaceholder(holder.avatar.getContext(), record.getTargetAvatar(), holder.avatar);
            holder.name.setText(record.getTargetName());
            // The Date is built from createTime as epoch milliseconds. The fixed pattern with
            // Locale.US gives day/month/year and a 24-hour time in Western digits on any device
            // language.
            holder.time.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(new Date(record.getCreateTime())));
            // Only status 0 counts as played, and every other value shows the cancelled text.
            holder.status.setText(record.getStatus() == 0 ? R.string.str_pk_played : R.string.str_pk_cancelled);
        }

        public static class Holder extends RecyclerView.ViewHolder {
            final ImageView avatar;
            final TextView name, time, status;

            Holder(View view) {
                super(view);
                avatar = view.findViewById(R.id.iv_avatar);
                name = view.findViewById(R.id.tv_name);
                time = view.findViewById(R.id.tv_time);
                status = view.findViewById(R.id.tv_status);
            }
        }
    }
}
