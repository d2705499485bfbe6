/*
 * Shows chosen images as tiles, loading each string (a URL or path) with Glide, with the delete
 * button shown and the hint hidden. Delete taps, item taps and long presses are routed to an
 * AlbumActionListener. Clicks report the holder's adapter position at tap time, not one captured
 * at bind, so they stay correct after items move. A long press hands over the holder itself.
 * canSelect and onMove are declared on the listener, but this adapter never calls them.
 */
package app.feed.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soltalix.chat.yame.R;

import base.BaseRecyclerAdapter;

public class AlbumImageAdapter extends BaseRecyclerAdapter<String, AlbumImageAdapter.AlbumImageHolder> {

    public AlbumActionListener listener;
    public ViewGroup.LayoutParams itemLayoutParams;

    public AlbumImageAdapter(AlbumActionListener listener, ViewGroup.LayoutParams itemLayoutParams){
        this.listener = listener;
        this.itemLayoutParams = itemLayoutParams;
    }

    @Override
    public void bindItem(AlbumImageHolder holder, String bean) {
        Context context = holder.itemView.getContext();
        holder.itemView.setLayoutParams(itemLayoutParams);
        Glide.with(context).load(bean).into(holder.pictureView);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.hintView.setVisibility(View.GONE);
        // Listeners are set again on each bind, replacing those left by whatever item this
        // recycled holder showed before.
        holder.deleteButton.setOnClickListener(v -> onImageClick(holder,v));
        holder.itemView.setOnClickListener(v -> onItemClick(holder,v));
        holder.itemView.setOnLongClickListener(v -> onItemLongClick(holder,v));
    }

    private void onImageClick(AlbumImageHolder holder,View v){
        if(listener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item left the
            // adapter before the tap was handled, and the listener gets that value unchanged.
            listener.onDeleteClick(holder.getAdapterPosition());
        }
    }

    private void onItemClick(AlbumImageHolder holder,View v){
        if(listener != null) {
            listener.onItemTap(holder.getAdapterPosition());
        }
    }

    private boolean onItemLongClick(AlbumImageHolder holder,View v){
        if(listener != null) {
            listener.onItemLongPress(holder);
        }
        // Returning true consumes the long press, so no ordinary click fires after it, whether or
        // not a listener is set.
        return true;
    }

    @Override
    public AlbumImageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itm_publish_my_album_image, parent, false);
        return new AlbumImageHolder(view);
    }

    /**
     * Redeclares onAddClick from AddListener, so one implementation can also serve as
     * AddPictureAdapter's listener.
     */
    public interface AlbumActionListener extends AddPictureAdapter.AddListener {
        boolean canSelect(int position);

        void onItemTap(int position);

        void onItemLongPress(AlbumImageHolder holder);

        void onMove(int from,int target);

        void onAddClick();

        void onDeleteClick(int position);
    }
    public static class AlbumImageHolder extends RecyclerView.ViewHolder {
        public View hintView;
        public View deleteButton;
        public ImageView pictureView;
        public AlbumImageHolder(@NonNull View itemView) {
            super(itemView);
            hintView = itemView.findViewById(R.id.tv_hint);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            pictureView = itemView.findViewById(R.id.iv_picture);
        }
    }
}
