package history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.UserMedia;

import app.feed.ui.AlbumImageAdapter;
import base.BaseRecyclerAdapter;

/**
 * A picture of the user's own album grid, with its delete button. The listener gets the picture's
 * place among the pictures, which follow the add tile at the head of the list.
 */
public class MediaItemViewBinder extends BaseRecyclerAdapter<UserMedia, AlbumImageAdapter.AlbumImageHolder> {

    private final AlbumImageAdapter.AlbumActionListener listener;
    private final ViewGroup.LayoutParams itemLayoutParams;

    public MediaItemViewBinder(AlbumImageAdapter.AlbumActionListener listener, ViewGroup.LayoutParams itemLayoutParams) {
        this.listener = listener;
        this.itemLayoutParams = itemLayoutParams;
    }

    @Override
    public AlbumImageAdapter.AlbumImageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new AlbumImageAdapter.AlbumImageHolder(inflater.inflate(R.layout.itm_publish_my_album_image, parent, false));
    }

    @Override
    public void bindItem(AlbumImageAdapter.AlbumImageHolder holder, UserMedia item) {
        holder.itemView.setLayoutParams(itemLayoutParams);
        Glide.with(holder.itemView.getContext()).load(item.getResUrl()).into(holder.pictureView);
        holder.hintView.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setOnClickListener(v -> listener.onDeleteClick(getPosition(holder) - 1));
        holder.itemView.setOnClickListener(v -> listener.onItemTap(getPosition(holder) - 1));
    }
}
