/*
 * Shows a user's media as square, rounded thumbnails sized to fit GRID_NUM columns, and opens
 * ActivityPhotoView on tap. The viewer gets the shared list UserMedia.globalResUrls and starts at
 * the tapped item's position in it.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.UserMedia;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoView;

import base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MediaGridAdapter extends BaseRecyclerAdapter<UserMedia, MediaGridAdapter.MediaViewHolder> {

    public static class MediaViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public MediaViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_main);
        }
    }

    @Override
    public MediaViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.lyt_album_item_view, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void bindItem(MediaViewHolder holder, UserMedia userMedia) {
        Context context = holder.itemView.getContext();
        int rightLeftPadding = CommonUtil.dp2px(context, 46);
        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        // Width and height are the same integer share of screen width minus 46 dp. If 46 dp comes
        // to 138 px on a 1080 px screen, 942 px is split by GRID_NUM and any remainder is dropped.
        layoutParams.width = (MyApplication.screenWidth - rightLeftPadding) / UserMedia.GRID_NUM;
        layoutParams.height = (MyApplication.screenWidth - rightLeftPadding) / UserMedia.GRID_NUM;

        // The corner radius scales with screen width; 1080 / 80 gives 13 px after integer
        // division.
        ImageLoadUtil.loadUrlWithRadius(context, userMedia.getResUrl(), holder.image, MyApplication.screenWidth / 80);
        holder.image.setOnClickListener(l -> openPreview(userMedia, l));
    }

    public static void openPreview(UserMedia media, View view) {
        List<String> ids = UserMedia.globalResUrls;
        // indexOf finds the first matching URL, so duplicate URLs open at the earliest copy, and a
        // URL not in the list gives -1.
        int index = ids.indexOf(media.getResUrl());
        ActivityPhotoView.start(new ArrayList<>(ids), index);
    }
}
