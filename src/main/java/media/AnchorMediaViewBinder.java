/*
 * Fills the album image holder with an AnchorMedia: Glide loads the media URL into the picture,
 * the hint is hidden and the delete button shown. Taps go to OnMediaActionListener, a delete tap
 * with the media id and a cell tap with its URL.
 */
package media;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.AnchorMedia;

import app.feed.ui.AlbumImageAdapter;
import base.BaseRecyclerAdapter;

/**
 * One of the anchor's intro videos in the grid: its first frame; a tap plays it, the delete button
 * asks to delete it.
 */
public class AnchorMediaViewBinder extends BaseRecyclerAdapter<AnchorMedia, AlbumImageAdapter.AlbumImageHolder> {

    public interface OnMediaActionListener {
        /** Loads the list again. */
        void reload();

        void onDelete(long id);

        void onPlay(String url);
    }

    private final OnMediaActionListener listener;
    /**
     * One shared LayoutParams sizes every cell alike.
     */
    private final ViewGroup.LayoutParams itemLayoutParams;

    public AnchorMediaViewBinder(OnMediaActionListener listener, ViewGroup.LayoutParams itemLayoutParams) {
        this.listener = listener;
        this.itemLayoutParams = itemLayoutParams;
    }

    @Override
    public AlbumImageAdapter.AlbumImageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new AlbumImageAdapter.AlbumImageHolder(inflater.inflate(R.layout.itm_publish_my_album_image, parent, false));
    }

    @Override
    public void bindItem(AlbumImageAdapter.AlbumImageHolder holder, AnchorMedia item) {
        // Each bind resets size, visibility and both click targets, so a recycled holder carries
        // nothing over from its last media.
        holder.itemView.setLayoutParams(itemLayoutParams);
        Glide.with(holder.itemView.getContext()).load(item.getResUrl()).into(holder.pictureView);
        holder.hintView.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        // Delete passes only the id; confirming and removing the cell are up to the listener.
        holder.deleteButton.setOnClickListener(v -> listener.onDelete(item.getId()));
        holder.itemView.setOnClickListener(v -> listener.onPlay(item.getResUrl()));
    }
}
