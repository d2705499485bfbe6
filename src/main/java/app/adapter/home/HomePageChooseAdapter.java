/*
 * Renders a three-tab selector for local, global and high-potential lists, keeping the selected
 * type in the bound HomePageChooseBean rather than in the adapter. bindItem finds the tab that
 * matches the bean's current type, styles it as selected and the other two as unselected, and
 * gives each tab a click handler. Every click goes through selectType. It ignores a tap on the
 * current tab and any tap while the bean is loading. Otherwise it stores the new type, notifies
 * the listener and restyles the tabs.
 */
package app.adapter.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.HomePageChooseBean;

import base.BaseRecyclerAdapter;

public class HomePageChooseAdapter extends BaseRecyclerAdapter<HomePageChooseBean, HomePageChooseAdapter.HomePageChooseHolder> {

    public interface OnChooseListener {
        void onChanged();
    }

    public final OnChooseListener listener;

    public HomePageChooseAdapter(final OnChooseListener onchangelisten) {
        this.listener = onchangelisten;
    }

    @Override
    public void bindItem(HomePageChooseHolder holder, HomePageChooseBean chooseBean) {
        Context context = holder.itemView.getContext();
        TextView etm, htm, ltm;
        // Any current type that is neither global nor high potential falls to the last branch, so
        // an unknown value shows the local tab as selected.
        if (chooseBean.getCurrentType() == chooseBean.getType_Global()) {
            etm = holder.globalButton;
            htm = holder.highPotentialButton;
            ltm = holder.localButton;
        } else if (chooseBean.getCurrentType() == chooseBean.getType_HighPotential()) {
            etm = holder.highPotentialButton;
            htm = holder.globalButton;
            ltm = holder.localButton;
        } else {
            etm = holder.localButton;
            htm = holder.globalButton;
            ltm = holder.highPotentialButton;
        }
        applyTabStyle(context, etm, htm, ltm);
        holder.localButton.setOnClickListener(v -> {
            onLocalClick(context, holder, chooseBean, v);
        });
        holder.globalButton.setOnClickListener(v -> {
            onGlobalClick(context, holder, chooseBean, v);
        });
        holder.highPotentialButton.setOnClickListener(v -> {
            onHighPotentialClick(context, holder, chooseBean, v);
        });
    }

    /**
     * The first TextView is the selected tab and gets white text on the normal button background.
     * The other two get the 60-percent text color and the light selector background, so the
     * argument order decides which tab is highlighted.
     */
    public final void applyTabStyle(Context context, TextView etm, TextView htm, TextView ltm) {
        ltm.setTextColor(context.getResources().getColor(R.color.color_normal_text_60));
        htm.setTextColor(context.getResources().getColor(R.color.color_normal_text_60));
        etm.setTextColor(context.getResources().getColor(R.color.colorWhite));
        ltm.setBackgroundResource(R.drawable.wyl_bg_selector_f6f6fc_60_btn);
        htm.setBackgroundResource(R.drawable.wyl_bg_selector_f6f6fc_60_btn);
        etm.setBackgroundResource(R.drawable.hoda_bg_selector_normal_btn_60);
    }

    public final void onLocalClick(Context context, HomePageChooseHolder holder, HomePageChooseBean chooseBean, View v) {
        selectType(context, holder.localButton, holder.globalButton, holder.highPotentialButton, chooseBean.getType_Local(), chooseBean);
    }

    public final void onGlobalClick(Context context, HomePageChooseHolder holder, HomePageChooseBean chooseBean, View v) {
        selectType(context, holder.globalButton, holder.highPotentialButton, holder.localButton, chooseBean.getType_Global(), chooseBean);
    }

    public final void onHighPotentialClick(Context context, HomePageChooseHolder holder, HomePageChooseBean chooseBean, View v) {
        selectType(context, holder.highPotentialButton, holder.globalButton, holder.localButton, chooseBean.getType_HighPotential(), chooseBean);
    }

    /**
     * The bean is updated before listener.onChanged, so a listener that reads the bean sees the
     * new type, and styling runs last. The listener is called without a null check, so it must be
     * non-null once a tap gets past both guards.
     */
    public final void selectType(Context context, TextView etm, TextView htm, TextView ltm, int type, HomePageChooseBean chooseBean) {
        if (chooseBean.getCurrentType() == type) {
            return;
        }
        // Blocks switching while a load is running, so a tap during loading leaves the type, the
        // listener and the styles untouched.
        if (chooseBean.isLoading()) {
            return;
        }
        chooseBean.setCurrentType(type);
        listener.onChanged();
        applyTabStyle(context, etm, htm, ltm);
    }

    @Override
    public HomePageChooseHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_home_page_choose_view, parent, false);
        return new HomePageChooseHolder(itemView);
    }

    public static class HomePageChooseHolder extends RecyclerView.ViewHolder {

        public TextView localButton, globalButton, highPotentialButton;

        public HomePageChooseHolder(View itemView) {
            super(itemView);
            localButton = itemView.findViewById(R.id.btn_local);
            globalButton = itemView.findViewById(R.id.btn_global);
            highPotentialButton = itemView.findViewById(R.id.btn_high_potential);
        }
    }
}
