/*
 * Binds one ranking entry below the podium in the income rank list: avatar, nickname, balance,
 * rank number and region name from the map given at construction. It has no gift wall, unlike the
 * gift rank footer.
 */
package rank.gift;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.AnchorRanking;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.util.Map;
import me.drakeet.multitype.ItemViewBinder;

public class IncomeRankFooterAdapter extends ItemViewBinder<AnchorRanking, IncomeRankFooterAdapter.IncomeFooterHolder> {
    //国家名称
    public final Map<String, String> regionNames;

    public IncomeRankFooterAdapter(Map<String, String> regionNames) {
        this.regionNames = regionNames;
    }

    @Override
    public void onBindViewHolder(IncomeFooterHolder holder, AnchorRanking anchorRanking) {
        ImageLoadUtil.loadUrlCropped(holder.itemView.getContext(), anchorRanking.getAvatar(), holder.avatar);
        holder.nickname.setText(anchorRanking.getNickName());
        holder.diamonds.setText(String.valueOf(anchorRanking.getBalance()));
        // Position plus 3, so the first row after a single podium row, at position 1, shows rank
        // 4.
        holder.textNum.setText(String.valueOf(holder.getLayoutPosition() + 3));
        // An unmapped region code gives null and leaves the label blank.
        holder.country.setText(regionNames.get(anchorRanking.getRegion()));
    }

    @Override
    public IncomeFooterHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new IncomeFooterHolder(inflater.inflate(R.layout.item_rank_income_footer_view, parent, false));
    }

    public static class IncomeFooterHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView nickname;//昵称
        public TextView textNum;//文字num
        public TextView diamonds;//钻石
        public TextView country;//所属国家

        public IncomeFooterHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.iv_avatar);
            nickname = itemView.findViewById(R.id.tv_nickname);
            country = itemView.findViewById(R.id.tv_country);
            diamonds = itemView.findViewById(R.id.tv_diamonds_num);
            textNum = itemView.findViewById(R.id.tv_text_num);
        }
    }
}
