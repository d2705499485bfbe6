/*
 * Shows a full-width dropdown listing countries as items that wrap across rows, and reports the
 * picked one to the caller. The constructor inflates the layout, fills a MultiTypeAdapter with the
 * given countries and hands CountryAdapter a wrapper listener. The wrapper passes
 * getCurrentCountry straight through, while a selection is forwarded and then closes the popup.
 * show() builds and anchors a new window on each call.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.withdraw.CountryInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.JustifyContent;

public class CountryPopupWindow extends PopupWindow {

    public interface CountryChooserListener {
        String getCurrentCountry();
        void onCountrySelected(CountryInfo countryInfo);
    }

    public CountryPopupWindow(Context context, List<CountryInfo> countries,
                              CountryChooserListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.lyt_dialog_choose_country, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A transparent background together with outside touch lets taps beyond the popup close
        // it, and focusable lets it receive key events such as back.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);

        // A tap on the root container, outside any item, also dismisses the popup.
        view.findViewById(R.id.parent_view).setOnClickListener(this::onBackgroundClick);

        Items items = new Items();
        // The countries are copied into a new list, so later changes to the caller's list do not
        // reach this popup.
        items.addAll(countries);

        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        adapter.register(CountryInfo.class, new CountryAdapter(new CountryChooserListener() {
            @Override
            public String getCurrentCountry() {
                return listener.getCurrentCountry();
            }

            @Override
            public void onCountrySelected(CountryInfo countryInfo) {
                listener.onCountrySelected(countryInfo);
                // Dismissal follows the caller's callback, so each selection closes the popup once
                // it has been handled.
                dismiss();
            }
        }));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(createLayoutManager(context));
        recyclerView.stopScroll();
    }

    public final void onBackgroundClick(View view) {
        dismiss();
    }

    // Called on CountryPopupWindow
    public final FlexboxLayoutManager createLayoutManager(Context context) {
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        // Items run left to right, wrap onto new rows and are packed at the start of each row.
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        return layoutManager;
    }

    public static void show(Context context, View anchorView, List<CountryInfo> countries,
                            CountryChooserListener listener) {
        CountryPopupWindow popupWindow = new CountryPopupWindow(context, countries, listener);
        // Offset 10dp across and 5dp down from the anchor, with dp2px converting both to pixels
        // for this display.
        popupWindow.showAsDropDown(anchorView, CommonUtil.dp2px(context, 10), CommonUtil.dp2px(context, 5));
    }
}
