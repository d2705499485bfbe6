/*
 * Adds a fixed tips footer to a list; the row is only inflated from its layout, and its holder
 * keeps no views.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import base.BaseRecyclerAdapter;

public class FooterTipsAdapter extends BaseRecyclerAdapter<FooterTipsViewBean, FooterTipsAdapter.FooterTipsViewHolder> {

    public static class FooterTipsViewHolder extends RecyclerView.ViewHolder {

        public FooterTipsViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public FooterTipsViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.lyt_list_footer_tips, parent, false);
        return new FooterTipsViewHolder(view);
    }

    /**
     * Nothing in the bean changes the footer, so binding leaves the inflated row as it is.
     */
    @Override
    public void bindItem(FooterTipsViewHolder holder, FooterTipsViewBean footerTipsViewBean) {

    }

}
