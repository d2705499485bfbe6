/*
 * Shows interest topics as text labels. Each label gets one of five backgrounds, chosen from the
 * topic's index, so that neighbouring topics cycle through the five backgrounds.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.widget.bean.InterestTopicBean;

import base.BaseRecyclerAdapter;
import androidx.core.content.ContextCompat;

public class InterestTopicAdapter extends BaseRecyclerAdapter<InterestTopicBean, InterestTopicAdapter.TopicViewHolder> {

    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        public TextView label;

        public TopicViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_content);
        }
    }

    @Override
    public TopicViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.lyt_interest_topic_view, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void bindItem(TopicViewHolder holder, InterestTopicBean topicBean) {
        Context context = holder.itemView.getContext();
        // Taking the index modulo 5 cycles the five backgrounds; an index of 7 gives 2 and so the
        // third background.
        holder.label.setBackground(pickLabelBackground(context, topicBean.getIndex() % 5));
        holder.label.setText(topicBean.getContent());
    }

    /**
     * Maps 0 to 4 onto the five label drawables. Any other value, including the negative remainder
     * from a negative index, falls to the default branch and gets the first one.
     */
    public final Drawable pickLabelBackground(Context context, int pos) {
        switch (pos) {
            case 0:
            default:
                return ContextCompat.getDrawable(context, R.drawable.bg_my_favorite_label_01);

            case 1:
                return ContextCompat.getDrawable(context, R.drawable.bg_my_favorite_label_02);

            case 2:
                return ContextCompat.getDrawable(context, R.drawable.bg_my_favorite_label_03);

            case 3:
                return ContextCompat.getDrawable(context, R.drawable.bg_my_favorite_label_04);

            case 4:
                return ContextCompat.getDrawable(context, R.drawable.bg_my_favorite_label_05);
        }
    }
}
