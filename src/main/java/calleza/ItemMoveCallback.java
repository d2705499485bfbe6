/*
 * Lets an ItemTouchHelper reorder items by drag and remove them by swipe, editing the adapter's
 * item list in place. Grids drag in four directions with no swipe, and other layouts drag up and
 * down and swipe sideways. sameGroupOnly turns swiping off and limits drops to positions the
 * listener accepts. Drags do nothing without a listener.
 */
package calleza;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.Collections;

import app.feed.ui.AlbumImageAdapter;

/**
 * Drag reordering and swipe removal. The adapter must be an MultiTypeAdapter, whose item list is
 * changed directly.
 */
public class ItemMoveCallback extends ItemTouchHelper.Callback {

    public boolean longPressDragEnabled;//是否支持长按拖动
    /**
     * When true, swiping is disabled, and onMove rejects targets for which listener.canSelect
     * returns false.
     */
    public boolean sameGroupOnly;

    public RecyclerView.Adapter adapter;
    public AlbumImageAdapter.AlbumActionListener listener;

    public ItemMoveCallback(RecyclerView.Adapter adapter, boolean longPressDragEnabled, boolean sameGroupOnly, AlbumImageAdapter.AlbumActionListener listener) {
        this.adapter = adapter;
        this.longPressDragEnabled = longPressDragEnabled;
        this.sameGroupOnly = sameGroupOnly;
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The item is removed at its adapter position; the adapter must be a MultiTypeAdapter, or
        // the cast fails.
        int currentPostion = viewHolder.getAdapterPosition();
        adapter.notifyItemRemoved(currentPostion);
        ((MultiTypeAdapter) adapter).getItems().remove(currentPostion);//从集合中移除数据
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }


    /**
     * 设置拖动方式
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int flagsDragWhenListView = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int flagsSwipeWhenListView = ItemTouchHelper.START | ItemTouchHelper.END;

        int flagDragWhenGridView = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int flagSwipeWhenGridView = 0;
        // Only GridLayoutManager gets the four-way drag; any other manager, including a null one,
        // takes the list flags.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            int totalDragFlags = flagDragWhenGridView;
            int totalSwipeFlags = flagSwipeWhenGridView;
            return ItemTouchHelper.Callback.makeMovementFlags(totalDragFlags, totalSwipeFlags);
        } else {
            return ItemTouchHelper.Callback.makeMovementFlags(flagsDragWhenListView, flagsSwipeWhenListView);
        }
    }

    /**
     * 长按ViewHolder是否支持拖动
     *
     * @return true:支持拖动；false:不支持拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    /**
     * 是否支持滑动（也就是支持左右滑动删除）
     */
    @Override
    public boolean isItemViewSwipeEnabled() {
        // Swipe removal is available only when sameGroupOnly is false.
        return !sameGroupOnly;
    }


    /**
     * onMove处理长按拖拽的交换逻辑
     *
     * @param source       拖动的ViewHolder
     * @param target       目标位置的ViewHolder
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();//得到拖动ViewHolder的position
        int toPosition = target.getAdapterPosition();//得到目标ViewHolder的position

        boolean canSelect = false;
        // A missing listener rejects every move, and canSelect matters only when sameGroupOnly is
        // set.
        if(listener != null) {
            canSelect = listener.canSelect(toPosition);
        }else{
            return false;
        }
        if(sameGroupOnly){
            if(!canSelect){
                return false;
            }
        }

        //交换
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(((MultiTypeAdapter) adapter).getItems(), i, i + 1);
                if(listener != null) {
                    listener.onMove(i, i + 1);
                }
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(((MultiTypeAdapter) adapter).getItems(), i, i - 1);
                if(listener != null) {
                    listener.onMove(i, i - 1);
                }
            }
        }
        // One move notice covers the whole chain of swaps.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }
}
