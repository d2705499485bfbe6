/*
 * Shows the given backgrounds in a three-column grid through a MultiTypeAdapter bound by BgBinder.
 * While binding, BgBinder marks the background whose id equals selectedId and sends taps to
 * onPicked, which dismisses the dialog and reports the picked id. Cancel only dismisses, so the
 * listener hears nothing.
 */
package picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.party.ChoosePartyRoomBg;

import java.util.List;

import base.BaseRecyclerAdapter;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Grid of party room backgrounds with the current one marked; tapping one picks it and closes.
 */
public class PicSelectDialog extends Dialog {
    public final String selectedId;
    public final List<ChoosePartyRoomBg> backgrounds;
    public final OnPicSelectListener listener;

    public interface OnPicSelectListener {
        void onBgPicSelected(String bgPicId);
    }

    public PicSelectDialog(Context context, String selectedId, List<ChoosePartyRoomBg> backgrounds, OnPicSelectListener listener) {
        super(context, R.style.YloDialogFullscreen);
        this.selectedId = selectedId;
        this.backgrounds = backgrounds;
        this.listener = listener;
    }

    /**
     * bgPicId is the current background; it only controls which cell appears selected.
     */
    public static void showBgPicker(Context context, String bgPicId, List<ChoosePartyRoomBg> backgrounds, OnPicSelectListener listener) {
        new PicSelectDialog(context, bgPicId, backgrounds, listener).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_pic_select);
        RecyclerView list = findViewById(R.id.rv_list);
        // Three per row: for example, 7 backgrounds fill rows of 3, 3 and 1.
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // The adapter receives the backgrounds list itself as its items.
        MultiTypeAdapter adapter = new MultiTypeAdapter(backgrounds);
        adapter.register(ChoosePartyRoomBg.class, new BgBinder());
        list.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    public final void onPicked(ChoosePartyRoomBg bg) {
        dismiss();
        listener.onBgPicSelected(bg.getBgId());
    }

    /**
     * Declared as an inner class so it can read the dialog's selectedId and call its onPicked.
     */
    public class BgBinder extends BaseRecyclerAdapter<ChoosePartyRoomBg, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_pic_select, parent, false)) {
            };
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, ChoosePartyRoomBg item) {
            // The root view of item_pic_select must be an ImageView, or this cast throws.
            ImageView image = (ImageView) holder.itemView;
            image.setImageResource(item.getBgRes());
            // TextUtils.equals allows nulls and treats two nulls as equal, so a null selectedId
            // marks every background whose id is also null.
            image.setSelected(TextUtils.equals(item.getBgId(), selectedId));
            image.setOnClickListener(v -> onPicked(item));
        }
    }
}
