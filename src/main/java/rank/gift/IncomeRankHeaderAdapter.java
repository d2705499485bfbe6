/*
 * Fills the income podium row from the first three entries of an AnchorRankingVo, with first place
 * in the center, second on the left and third on the right. Each slot shows avatar, nickname,
 * region name from the shared map and balance, and the list must hold at least three entries or
 * get(2) throws.
 */
package rank.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.AnchorRankingVo;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.util.Map;
import me.drakeet.multitype.ItemViewBinder;

public class IncomeRankHeaderAdapter extends ItemViewBinder<AnchorRankingVo, IncomeRankHeaderAdapter.IncomeHeaderHolder> {
    //国家名称
    public final Map<String, String> regionNames;

    public IncomeRankHeaderAdapter(Map<String, String> regionNames) {
        this.regionNames = regionNames;
    }

    @Override
    public void onBindViewHolder(IncomeHeaderHolder holder, AnchorRankingVo anchorRankingVo) {
        //第一名
        Context context = holder.itemView.getContext();
        // Index 0 goes to the center views, index 1 to the left and index 2 to the right; a layout
        // change that moves places must also change these indices.
        ImageLoadUtil.loadUrlCropped(context, anchorRankingVo.getRankings().get(0).getAvatar(), holder.centerAvatar);
        //第二名
        ImageLoadUtil.loadUrlCropped(context, anchorRankingVo.getRankings().get(1).getAvatar(), holder.leftAvatar);
        //第三名
        ImageLoadUtil.loadUrlCropped(context, anchorRankingVo.getRankings().get(2).getAvatar(), holder.rightAvatar);
        holder.centerNickname.setText(anchorRankingVo.getRankings().get(0).getNickName());
        holder.leftNickname.setText(anchorRankingVo.getRankings().get(1).getNickName());
        holder.rightNickname.setText(anchorRankingVo.getRankings().get(2).getNickName());
        // Region names come from the map, and a code not in it gives a blank label.
        holder.centerCountry.setText(regionNames.get(anchorRankingVo.getRankings().get(0).getRegion()));
        holder.leftCountry.setText(regionNames.get(anchorRankingVo.getRankings().get(1).getRegion()));
        holder.rightCountry.setText(regionNames.get(anchorRankingVo.getRankings().get(2).getRegion()));
        holder.centerDiamonds.setText(String.valueOf(anchorRankingVo.getRankings().get(0).getBalance()));
        holder.leftDiamonds.setText(String.valueOf(anchorRankingVo.getRankings().get(1).getBalance()));
        holder.rightDiamonds.setText(String.valueOf(anchorRankingVo.getRankings().get(2).getBalance()));
    }

    @Override
    public IncomeHeaderHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new IncomeHeaderHolder(inflater.inflate(R.layout.item_rank_income_header_view, parent, false));
    }

    public static class IncomeHeaderHolder extends RecyclerView.ViewHolder {
        public ImageView leftAvatar;//第二名头像
        public TextView leftNickname;//第二名昵称
        public TextView leftCountry;//第二名国家名称
        public TextView leftDiamonds;//第二名钻石
        public ImageView centerAvatar;//第一名头像
        public TextView centerNickname;//第一名昵称
        public TextView centerCountry;//第一名国家名称
        public TextView centerDiamonds;//第一名钻石
        public ImageView rightAvatar;//第三名头像
        public TextView rightNickname;//第三名昵称
        public TextView rightCountry;//第三名国家名称
        public TextView rightDiamonds;//第三名钻石

        public IncomeHeaderHolder(View itemView) {
            super(itemView);
            //左边第二名
            leftAvatar = itemView.findViewById(R.id.iv_avatar_left);
            leftNickname = itemView.findViewById(R.id.tv_nickname_left);
            leftCountry = itemView.findViewById(R.id.tv_country_left);
            leftDiamonds = itemView.findViewById(R.id.tv_diamond_num_left);
            //中间第一名
            centerAvatar = itemView.findViewById(R.id.iv_avatar_center);
            centerNickname = itemView.findViewById(R.id.tv_nickname_center);
            centerCountry = itemView.findViewById(R.id.tv_country_center);
            centerDiamonds = itemView.findViewById(R.id.tv_diamond_num_center);
            //右边第三名
            rightAvatar = itemView.findViewById(R.id.iv_avatar_right);
            rightNickname = itemView.findViewById(R.id.tv_nickname_right);
            rightCountry = itemView.findViewById(R.id.tv_country_right);
            rightDiamonds = itemView.findViewById(R.id.tv_diamond_num_right);
        }
    }
}
