/*
 * Lists one anchor's gift-wall items, each as an icon loaded from its URL with a count beside it.
 * The list passed in is kept as is and read by position on each bind.
 */
package rank.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.GiftWall;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftHolder> {

    public final List<GiftWall> giftWalls;//礼物墙列表
    public GiftWallAdapter(List<GiftWall> giftWalls){
        this.giftWalls=giftWalls;
    }
    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_gift,parent,false));
    }

    @Override
    public void onBindViewHolder(GiftHolder giftHolder, int position) {
        // loadUrlWithError is used here, unlike the cropped loader used for avatars elsewhere.
        ImageLoadUtil.loadUrlWithError(giftHolder.icon.getContext(),giftWalls.get(position).getIconUrl(),giftHolder.icon);
        // A count of 5 shows as "x5".
        giftHolder.countText.setText("x"+ giftWalls.get(position).getCount());
    }

    @Override
    public int getItemCount() {
        // Reports zero items when CommonUtil.isEmpty judges the list empty, so size() is only
        // reached past that check.
        if (CommonUtil.isEmpty(giftWalls))
            return 0;
        return giftWalls.size();
    }

    public static class GiftHolder extends  RecyclerView.ViewHolder{
        public ImageView icon;//图标
        public TextView countText;//文字

        public GiftHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_gift_image);
            countText = itemView.findViewById(R.id.tv_text_num);
        }
    }
}
