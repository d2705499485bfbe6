/*
 * Horizontal region picker. The constructor derives the starting region from the session's country
 * info. setupRegionList fills a RecyclerView with a fixed list of ten regions through a
 * MultiTypeAdapter, wires the row callback to store the chosen region and notify a
 * RegionSelectListener, and scrolls to the entry matching the current region. Entries are matched
 * by both region code and country, because two of them share the code "id".
 */
package com.soltalix.chat.yame.ui.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.YloChooseRegion;
import com.soltalix.chat.yame.common.utils.UserSession;

import me.drakeet.multitype.MultiTypeAdapter;

import app.live.adapter.RegionSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class LiveSelectRegionView extends RelativeLayout {

    public YloChooseRegion currentRegion;

    public LiveSelectRegionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSelectRegionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Reads the session before the layout is inflated. regionFromCode calls contains on the
        // code, so a null region here throws NullPointerException.
        currentRegion = regionFromCode(UserSession.getInstance().getCountryInfo().getRegion());
        LayoutInflater.from(context).inflate(R.layout.ylo_dialog_select_region, this, true);
    }

    public YloChooseRegion getCurrentRegion() {
        return currentRegion;
    }

    /**
     * Maps a region code to a display entry. Any code that contains "id", not just "id" itself, is
     * checked first and split by the session country: "MYS" gives Malaysia, anything else gives
     * Indonesia. Other codes must match exactly, and an unknown code falls back to "all" /
     * English.
     */
    public static YloChooseRegion regionFromCode(String code) {
        if (code.contains("id")) {
            if (TextUtils.equals(UserSession.getInstance().getCountryInfo().getCountry(), "MYS")) {
                return new YloChooseRegion("id", "Malaysia", "MYS");
            } else {
                return new YloChooseRegion("id", "Indonesia", "");
            }
        }
        switch (code) {
            case "af":
                return new YloChooseRegion("af", "Africa", "");
            case "in":
                return new YloChooseRegion("in", "हिंदी", "");
            case "th":
                return new YloChooseRegion("th", "ไทย", "");
            case "tr":
                return new YloChooseRegion("tr", "Türkçe", "");
            case "pt":
                return new YloChooseRegion("pt", "Português", "");
            case "ar":
                return new YloChooseRegion("ar", "العربية", "");
            case "es":
                return new YloChooseRegion("es", "Español", "");
            default:
                return new YloChooseRegion("all", "English", "");
        }
    }

    public final LinearLayoutManager createLayoutManager(Context context) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        return mLinearLayoutManager;
    }

    /**
     * Must run after inflation, because it looks up the recycler view inside the inflated layout.
     * Each call builds a new list and a new adapter.
     */
    public void setupRegionList(RegionSelectListener listener) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(createLayoutManager(getContext()));

        //////////////////////////  内 容 数 据  //////////////////////////////////////

        List<YloChooseRegion> items = new ArrayList<>();
        items.add(new YloChooseRegion("ar", "العربية", ""));
        items.add(new YloChooseRegion("in", "हिंदी", ""));
        items.add(new YloChooseRegion("id", "Indonesia", ""));
        // Uses the same region code as Indonesia; only the country "MYS" tells the two apart.
        items.add(new YloChooseRegion("id", "Malaysia", "MYS"));

        items.add(new YloChooseRegion("tr", "Türkçe", ""));
        items.add(new YloChooseRegion("es", "Español", ""));
        items.add(new YloChooseRegion("pt", "Português", ""));
        items.add(new YloChooseRegion("th", "ไทย", ""));

        items.add(new YloChooseRegion("af", "Africa", ""));
        items.add(new YloChooseRegion("all", "English", ""));

        //////////////////////////  RecyclerView + Adapter 框 架  //////////////////////////////////////
        Class<YloChooseRegion> regionClass = YloChooseRegion.class;

        int currentRegionColor = getContext().getResources().getColor(R.color.colorTvTitle);
        int regionColor = getContext().getResources().getColor(R.color.colorWhite);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);

        // The row binder is given the region that is current at setup time. The callback then
        // refreshes all rows, stores the tapped region on this view and tells the listener, in
        // that order.
        adapter.register(regionClass, new RegionSelectAdapter(currentRegion, currentRegionColor, regionColor, region -> {
            adapter.notifyDataSetChanged();
            setCurrentRegion(LiveSelectRegionView.this, region);
            listener.onRegionSelected();
        }));
        recyclerView.setAdapter(adapter);

        // Scrolls to the first entry that matches both region and country. For example, a
        // Malaysian session (region "id", country "MYS") lands on index 3, not on Indonesia at
        // index 2.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getRegion(), currentRegion.getRegion())
                    && TextUtils.equals(items.get(i).getCountry(), currentRegion.getCountry())) {
                recyclerView.smoothScrollToPosition(i);
                break;
            }
        }

    }

    /**
     * Sets the value that getCurrentRegion returns; the row callback uses it to record a tap.
     */
    public static void setCurrentRegion(LiveSelectRegionView view, YloChooseRegion currentRegion) {
        view.currentRegion = currentRegion;
    }

    public interface RegionSelectListener {
        void onRegionSelected();
    }

}
