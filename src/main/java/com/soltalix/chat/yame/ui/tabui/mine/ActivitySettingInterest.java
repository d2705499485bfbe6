/*
 * Lets the user pick interests from a fixed string array, starting with those passed in through
 * the launching intent. Selected labels are joined with "#" in array order and compared with the
 * initial list joined the same way. That comparison decides whether Save is enabled and whether
 * going back asks first. Saving sends the joined string as the chat-topic preference, and on
 * success it posts the same string to an event bus key and closes the page.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumPreference;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.tabui.mine.bean.SettingInterestBean;

import api.ApiService;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;

import history.InterestItemBinder;

import me.drakeet.multitype.MultiTypeAdapter;


import java.util.ArrayList;
import java.util.List;

public class ActivitySettingInterest extends BaseActivity {

    /**
     * Holds the initial selection from the intent and is never modified here. It expects the extra
     * set by start, since initList and isChanged read it directly.
     */
    public ArrayList<String> interests;
    public MultiTypeAdapter adapter;
    /**
     * The title bar's right-hand text, used as the Save button.
     */
    public TextView tvSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_setting_interest);

        Intent intent = getIntent();
        interests = intent.getStringArrayListExtra("key_interest");
        initList();
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarClick);
        tvSave = titleBar.getRightTextView();
        // Save starts disabled because nothing has changed yet.
        updateSaveButton(false);
    }

    private void onTitleBarClick(View view, int action, String extra) {
        // Action 2 goes back through the unsaved-changes check, action 3 saves, and any other
        // action is ignored.
        switch (action) {
            case 2:
                onBackClick();
                break;
            case 3:
                saveSelected();
                break;
        }
    }

    private void onBackClick() {
        String selectedInterests = getSelectedInterests();
        boolean isChanged = isChanged(selectedInterests);
        // When the selection differs, the dialog's positive button leaves without saving and its
        // negative button saves. Unchanged selections go back immediately.
        if (isChanged) {
            TipsDialog.createDialog(ActivitySettingInterest.this)
                    .setTitleRes(R.string.str_content_is_dif_title)
                    .setContentRes(R.string.str_content_is_dif_content)
                    .setPositiveBtnRes(R.string.str_content_is_dif_pos)
                    .setPositiveListener(this::exitPage)
                    .setNegativeBtnRes(R.string.str_setting_save)
                    .setNegativeListener(this::saveSelected);
        } else {
            onBackPressed();
        }
    }

    private void exitPage() {
        onBackPressed();
    }

    public final void saveSelected() {
        String selectedInterests = getSelectedInterests();
        saveInterest(selectedInterests);
    }

    public static void start(List<String> interests) {

        // The list is copied into an ArrayList because putStringArrayListExtra accepts only that
        // type.
        ArrayList<String> clone = new ArrayList<>(interests);

        Intent intent = new Intent(MyApplication.appContext, ActivitySettingInterest.class);
        intent.putStringArrayListExtra("key_interest", clone);
        // NEW_TASK is needed because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    private void initList() {
        String[] interestsArr = this.getResources().getStringArray(R.array.str_interest_list);
        List<SettingInterestBean> list = new ArrayList<>();
        // Each label takes its styles from index % 5, so index 7 gets the "02" set. It starts
        // checked when its exact string appears in the initial list.
        for (int i = 0; i < interestsArr.length; i++) {
            String interestStr = interestsArr[i];
            SettingInterestBean item = new SettingInterestBean();
            item.setChooseIcon(favoriteBackground(i));
            item.setNormalIcon(normalBackground(i));
            item.setNormalColor(favoriteColor(i));
            item.setInterest(interestStr);
            item.setCheck(interests.contains(interestStr));
            list.add(item);
        }
        // The adapter is backed directly by this list, which getSelectedInterests casts back to
        // SettingInterestBean items.
        adapter = new MultiTypeAdapter(list);
        RecyclerView view = findViewById(R.id.recyclerView);
        adapter.register(SettingInterestBean.class, new InterestItemBinder(this::onItemChecked));
        view.setAdapter(adapter);
        view.setLayoutManager(createLayoutManager(this));
    }

    public final void onItemChecked() {
        refreshSaveButton();
    }

    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return flexboxLayoutManager;
    }

    public final int favoriteBackground(int position) {
        // Index 0 maps to the "05" set and 1 to 4 map to "01" to "04". The fallback after the
        // switch is reached only for negative positions, because the remainder is then negative.
        switch (position % 5) {
            case 0:
                return R.drawable.bg_my_favorite_label_05;
            case 1:
                return R.drawable.bg_my_favorite_label_01;
            case 2:
                return R.drawable.bg_my_favorite_label_02;
            case 3:
                return R.drawable.bg_my_favorite_label_03;
            case 4:
                return R.drawable.bg_my_favorite_label_04;
        }
        return R.drawable.bg_my_favorite_label_01;
    }

    public final int normalBackground(int position) {
        switch (position % 5) {
            case 0:
                return R.drawable.bg_my_favorite_label_05_no;
            case 1:
                return R.drawable.bg_my_favorite_label_01_no;
            case 2:
                return R.drawable.bg_my_favorite_label_02_no;
            case 3:
                return R.drawable.bg_my_favorite_label_03_no;
            case 4:
                return R.drawable.bg_my_favorite_label_04_no;
        }
        return R.drawable.bg_my_favorite_label_01_no;
    }

    public final int favoriteColor(int position) {
        switch (position % 5) {
            case 0:
                return R.color.color_my_favorite_05;
            case 1:
                return R.color.color_my_favorite_01;
            case 2:
                return R.color.color_my_favorite_02;
            case 3:
                return R.color.color_my_favorite_03;
            case 4:
                return R.color.color_my_favorite_04;
        }
        return R.color.color_my_favorite_01;
    }

    public final boolean isChanged(String selectedInterests) {
        // Rebuilds the initial selection as a "#"-joined string, for example ["Music","Travel"]
        // becomes "Music#Travel" and an empty list becomes "". The check is order-sensitive, so an
        // initial list in a different order from the array reports a change even when the same
        // labels are checked.
        StringBuilder interests = new StringBuilder();
        for (int i = 0; i < this.interests.size(); i++) {
            String interest = this.interests.get(i);
            interests.append(interest);
            interests.append("#");
        }
        if (interests.length() > 0) {
            interests.deleteCharAt(interests.length() - 1);
        }
        return !interests.toString().equals(selectedInterests);
    }

    public final String getSelectedInterests() {
        // Walks labels in array order and joins the checked ones with "#", dropping the trailing
        // separator; no checked labels yields "".
        List<SettingInterestBean> beans = (List<SettingInterestBean>) adapter.getItems();
        StringBuilder interests = new StringBuilder();

        for (SettingInterestBean bean : beans) {
            if (bean.isCheck()) {
                interests.append(bean.getInterest());
                interests.append("#");
            }
        }
        if (interests.length() > 0) {
            interests.deleteCharAt(interests.length() - 1);
        }
        return interests.toString();
    }

    public final void refreshSaveButton() {
        String selectedInterests = getSelectedInterests();
        // An empty selection always disables Save, even when it differs from the initial list.
        boolean enabled = TextUtils.isEmpty(selectedInterests) ? false : isChanged(selectedInterests);
        updateSaveButton(enabled);
    }

    /**
     * Both text color and enabled state follow the flag, so the button looks and behaves the same
     * way.
     */
    public final void updateSaveButton(boolean enabled) {
        if (enabled) {
            tvSave.setTextColor(getResources().getColor(R.color.colorTv333333));
        } else {
            tvSave.setTextColor(getResources().getColor(R.color.colorTv40333333));
        }
        tvSave.setEnabled(enabled);
    }

    public final void saveInterest(final String interests) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        ApiService apiService = RetrofitUtil.getRetrofit().create(ApiService.class);
        // The whole selection goes out as one "#"-joined string under the chat-topic preference
        // name.
        subscribeAsync(apiService.savePreference(EnumPreference.CHAT_TOPIC.getName(), interests), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onNext(HttpBaseBean<Boolean> booleanHttpBaseBean) {
                if (booleanHttpBaseBean.isSuccess()) {
                    onSaveSuccess(interests);
                } else {
                    // On failure the server's message is shown and the page stays open.
                    CommonUtil.showTips(booleanHttpBaseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The loading dialog is dismissed on both error and completion.
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                dialog.dismiss();
            }
        });
    }

    public final void onSaveSuccess(String interests) {
        CommonUtil.showTips(R.string.str_setting_success_tips);
        // Listeners receive the joined string, then the page closes.
        LiveEventBus.get("setting_interest_success").post(interests);
        finish();
    }
}
