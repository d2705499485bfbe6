/*
 * Shows one header row holding the user's total decoration cost, read from a UserDecorationVo.
 * Creating the row inflates its layout and finds the cost text once, and binding only writes that
 * text.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.decoration.UserDecorationVo;

import base.BaseRecyclerAdapter;

public class DressCostAdapter extends BaseRecyclerAdapter<UserDecorationVo, DressCostAdapter.DressCostViewHolder> {

    public static class DressCostViewHolder extends RecyclerView.ViewHolder {

        public TextView costText;

        public DressCostViewHolder(View itemView) {
            super(itemView);
            costText = itemView.findViewById(R.id.tv_cost);
        }
    }

    @Override
    public DressCostViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.item_my_dress_head, parent, false);
        return new DressCostViewHolder(view);
    }

    @Override
    public void bindItem(DressCostViewHolder holder, UserDecorationVo userDecorationVo) {
        // The total is printed as is, with a dollar sign after it, so a total of 120 reads 120$.
        holder.costText.setText(userDecorationVo.getTotalCost() + "$");
    }
}
