/*
 * Binds the add-picture tile, which uses the shared picture item layout with the delete button
 * hidden and the hint shown, and forwards taps to an AddListener. The holder looks up the hint,
 * delete and picture views once. Binding only sets size, visibility and the click handler, and it
 * never loads an image into the picture view.
 */
package app.feed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.widget.bean.AddPictureViewBean;

import base.BaseRecyclerAdapter;

public class AddPictureAdapter extends BaseRecyclerAdapter<AddPictureViewBean, AddPictureAdapter.AddPictureHolder> {

    /** What a tap on the add tile does; AlbumImageAdapter.AlbumActionListener is one. */
    public interface AddListener {
        void onAddClick();
    }

    public final AddListener listener;
    public final ViewGroup.LayoutParams itemLayoutParams;

    public AddPictureAdapter(AddListener listener, ViewGroup.LayoutParams itemLayoutParams){
        this.listener = listener;
        this.itemLayoutParams = itemLayoutParams;
    }

    @Override
    public void bindItem(AddPictureHolder holder, AddPictureViewBean bean) {
        // Every tile gets the same LayoutParams object given to the constructor, so all add tiles
        // share one size.
        holder.itemView.setLayoutParams(itemLayoutParams);
        holder.itemView.setOnClickListener(this::onAddClick);
        holder.deleteButton.setVisibility(View.GONE);
        holder.hintView.setVisibility(View.VISIBLE);
    }

    /**
     * A null listener is allowed, and taps are then ignored.
     */
    private void onAddClick(View v) {
        if (listener != null) {
            listener.onAddClick();
        }
    }

    @Override
    public AddPictureHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflating with attachToRoot false leaves attaching the view to the parent to
        // RecyclerView.
        View view = inflater.inflate(R.layout.itm_publish_moment_image, parent, false);
        return new AddPictureHolder(view);
    }

    public static class AddPictureHolder extends RecyclerView.ViewHolder {
        public View hintView;
        public View deleteButton;
        public ImageView pictureView;
        public AddPictureHolder(@NonNull View itemView) {
            super(itemView);
            hintView = itemView.findViewById(R.id.tv_hint);
            deleteButton = itemView.findViewById(R.id.btn_delete);
            pictureView = itemView.findViewById(R.id.iv_picture);
        }
    }
}
