package com.soltalix.chat.yame.common.utils;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Tells an adapter how its list changes from oldList to newList. Call it before the adapter's list
 * is replaced by the new items.
 */
public final class ListDiffer {

    public static void applyDiff(List<?> oldList, List<?> newList, RecyclerView.Adapter<?> adapter) {
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldList.get(oldPosition).equals(newList.get(newPosition));
            }

            /**
             * The same instance may have been changed in place, so it is bound again; an equal
             * copy is not.
             */
            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return oldList.get(oldPosition) != newList.get(newPosition);
            }
        }).dispatchUpdatesTo(adapter);
    }
}
