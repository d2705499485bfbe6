/*
 * Fills the podium row of the gift rank list from the first three entries of an AnchorRankingVo.
 * Entries 0, 1 and 2 go to the top, center and bottom slots, and each slot gets its avatar,
 * nickname, region name looked up in the shared map, balance and a horizontal gift-wall list.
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
import com.soltalix.chat.yame.bean.user.AnchorRankingVo;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.util.Map;
import me.drakeet.multitype.ItemViewBinder;

public class GiftRankHeaderAdapter extends ItemViewBinder<AnchorRankingVo, GiftRankHeaderAdapter.HeaderHolder> {

    //国家名称
    public final Map<String, String> regionNames;

    public GiftRankHeaderAdapter(Map<String, String> regionNames) {
        this.regionNames = regionNames;
    }

    /**
     * The rankings list must hold at least three entries, since get(0) to get(2) are read without
     * a size check and a shorter list throws IndexOutOfBoundsException.
     */
    @Override
    public void onBindViewHolder(HeaderHolder holder, AnchorRankingVo anchorRankingVo) {
        //第一名
        Context context = holder.itemView.getContext();
        ImageLoadUtil.loadUrlCropped(context,anchorRankingVo.getRankings().get(0).getAvatar(),holder.topAvatar);
        //第二名
        ImageLoadUtil.loadUrlCropped(context,anchorRankingVo.getRankings().get(1).getAvatar(),holder.centerAvatar);
        //第三名
        ImageLoadUtil.loadUrlCropped(context,anchorRankingVo.getRankings().get(2).getAvatar(),holder.bottomAvatar);
        holder.topNickname.setText(anchorRankingVo.getRankings().get(0).getNickName());
        holder.centerNickname.setText(anchorRankingVo.getRankings().get(1).getNickName());
        holder.bottomNickname.setText(anchorRankingVo.getRankings().get(2).getNickName());
        // Region codes absent from the map give null and an empty country label.
        holder.topCountry.setText(regionNames.get(anchorRankingVo.getRankings().get(0).getRegion()));
        holder.centerCountry.setText(regionNames.get(anchorRankingVo.getRankings().get(1).getRegion()));
        holder.bottomCountry.setText(regionNames.get(anchorRankingVo.getRankings().get(2).getRegion()));
        holder.topDiamonds.setText(String.valueOf(anchorRankingVo.getRankings().get(0).getBalance()));
        holder.centerDiamonds.setText(String.valueOf(anchorRankingVo.getRankings().get(1).getBalance()));
        holder.bottomDiamonds.setText(String.valueOf(anchorRankingVo.getRankings().get(2).getBalance()));
        //礼物墙
        LinearLayoutManager topManager = new LinearLayoutManager(context);
        topManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GiftWallAdapter topGiftWallAdapter = new GiftWallAdapter(anchorRankingVo.getRankings().get(0).getGiftWalls());
        holder.topGiftList.setLayoutManager(topManager);
        holder.topGiftList.setAdapter(topGiftWallAdapter);

        LinearLayoutManager centerManager = new LinearLayoutManager(context);
        centerManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GiftWallAdapter centerGiftWallAdapter = new GiftWallAdapter(anchorRankingVo.getRankings().get(1).getGiftWalls());
        holder.centerGiftList.setLayoutManager(centerManager);
        holder.centerGiftList.setAdapter(centerGiftWallAdapter);

        LinearLayoutManager bottomManager = new LinearLayoutManager(context);
        bottomManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        GiftWallAdapter bottomGiftWallAdapter = new GiftWallAdapter(anchorRankingVo.getRankings().get(2).getGiftWalls());
        holder.bottomGiftList.setLayoutManager(bottomManager);
        holder.bottomGiftList.setAdapter(bottomGiftWallAdapter);
    }

    @Override
    public HeaderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The holder looks up all fifteen views once, so binding only sets their contents.
        return new HeaderHolder(inflater.inflate(R.layout.item_rank_gift_header_view,parent,false));
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public ImageView topAvatar;//第一名头像
        public ImageView centerAvatar;//第二名头像
        public ImageView bottomAvatar;//第三名头像
        public TextView topNickname;//第一名昵称
        public TextView centerNickname;//第二名昵称
        public TextView bottomNickname;//第三名昵称
        public TextView topCountry;//第一名国家名称
        public TextView centerCountry;//第二名国家名称
        public TextView bottomCountry;//第三名国家名称
        public TextView topDiamonds;//第一名钻石
        public TextView centerDiamonds;//第二名钻石
        public TextView bottomDiamonds;//第三名钻石
        public RecyclerView topGiftList;//第一名礼物列表
        public RecyclerView centerGiftList;//第二名礼物列表
        public RecyclerView bottomGiftList;//第三名礼物列表

        public HeaderHolder(View itemView) {
            super(itemView);
            topAvatar = itemView.findViewById(R.id.iv_avatar_top);
            centerAvatar = itemView.findViewById(R.id.iv_avatar_center);
            bottomAvatar = itemView.findViewById(R.id.iv_avatar_bottom);
            topNickname = itemView.findViewById(R.id.tv_nickname_top);
            centerNickname = itemView.findViewById(R.id.tv_nickname_center);
            bottomNickname = itemView.findViewById(R.id.tv_nickname_bottom);
            topCountry = itemView.findViewById(R.id.tv_country_top);
            centerCountry = itemView.findViewById(R.id.tv_country_center);
            bottomCountry = itemView.findViewById(R.id.tv_country_bottom);
            topDiamonds = itemView.findViewById(R.id.tv_diamonds_num_top);
            centerDiamonds = itemView.findViewById(R.id.tv_diamonds_num_center);
            bottomDiamonds = itemView.findViewById(R.id.tv_diamonds_num_bottom);
            topGiftList = itemView.findViewById(R.id.recyclerview_top);
            centerGiftList = itemView.findViewById(R.id.recyclerview_center);
            bottomGiftList = itemView.findViewById(R.id.recyclerview_bottom);
        }
    }
}
