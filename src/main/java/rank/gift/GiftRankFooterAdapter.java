/*
 * Binds one ranking entry below the podium in the gift rank list: avatar, nickname, region name,
 * balance and a horizontal row of the anchor's gift-wall items. Region codes are turned into
 * display names through the map passed in at construction.
 */
package rank.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.AnchorRanking;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.util.Map;
import me.drakeet.multitype.ItemViewBinder;

public class GiftRankFooterAdapter extends ItemViewBinder<AnchorRanking,GiftRankFooterAdapter.FooterHolder> {

    //国家名称
    public final Map<String, String> regionNames;

    public GiftRankFooterAdapter(Map<String, String> regionNames) {
        this.regionNames = regionNames;
    }

    @Override
    public FooterHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new FooterHolder(inflater.inflate(R.layout.item_rank_gift_footer_view,parent,false));
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, AnchorRanking anchorRanking) {
        Context context = holder.itemView.getContext();
        // The rank shown is the layout position plus 3, so with one row above it the first footer
        // row, at position 1, reads 4.
        holder.textNum.setText(String.valueOf(holder.getLayoutPosition() + 3));
        ImageLoadUtil.loadUrlCropped(context,anchorRanking.getAvatar(),holder.avatar);
        holder.nickname.setText(anchorRanking.getNickName());
        // A region missing from the map yields null, which leaves the country label empty.
        holder.country.setText(regionNames.get(anchorRanking.getRegion()));
        holder.diamonds.setText(String.valueOf(anchorRanking.getBalance()));
        // A new layout manager and adapter are made on each bind, so a recycled holder always
        // shows the gift wall of the entry just bound.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GiftWallAdapter giftWallAdapter = new GiftWallAdapter(anchorRanking.getGiftWalls());
        holder.giftList.setLayoutManager(manager);
        holder.giftList.setAdapter(giftWallAdapter);
    }
    public static class FooterHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickname;//昵称
        public TextView textNum;//文字num
        public TextView diamonds;//钻石
        public TextView country;//所属国家
        public RecyclerView giftList;//礼物列表

        public FooterHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            textNum = itemView.findViewById(R.id.tv_text_num);
            diamonds = itemView.findViewById(R.id.tv_diamonds_num);
            country = itemView.findViewById(R.id.tv_country);
            giftList = itemView.findViewById(R.id.recyclerview);
        }
    }
}
