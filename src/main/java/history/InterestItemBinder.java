/*
 * Draws each SettingInterestBean as a label whose background and text color follow its check flag,
 * and flips that flag on the bean itself when tapped. The onChecked callback runs after every
 * flip, so its owner reads the updated state.
 */
package history;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.mine.bean.SettingInterestBean;

import base.BaseRecyclerAdapter;

/**
 * One interest label of the interest setting: a tap toggles it, redraws it in its chosen or normal
 * style, and tells the listener.
 */
public class InterestItemBinder extends BaseRecyclerAdapter<SettingInterestBean, RecyclerView.ViewHolder> {

    private final Runnable onChecked;

    public InterestItemBinder(Runnable onChecked) {
        this.onChecked = onChecked;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.lyt_interest_topic_view, parent, false)) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, SettingInterestBean item) {
        TextView label = holder.itemView.findViewById(R.id.tv_content);
        label.setText(item.getInterest());
        // Checked labels use the bean's chosen background and white text; unchecked ones use its
        // normal background and color.
        label.setBackgroundResource(item.isCheck() ? item.getChooseIcon() : item.getNormalIcon());
        label.setTextColor(ContextCompat.getColor(label.getContext(),
                item.isCheck() ? android.R.color.white : item.getNormalColor()));
        label.setOnClickListener(v -> {
            item.setCheck(!item.isCheck());
            // Redrawing this one position reruns bindItem with the flipped flag, and onChecked
            // runs only after that.
            getAdapter().notifyItemChanged(getPosition(holder));
            onChecked.run();
        });
    }
}
