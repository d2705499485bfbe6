package base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Base of the item binders registered on a MultiTypeAdapter: a subclass builds its holder in
 * createViewHolder and fills it in bindItem.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends ItemViewBinder<T, VH> {

    public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindItem(VH holder, T item);

    @NonNull
    @Override
    protected VH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull VH holder, @NonNull T item) {
        bindItem(holder, item);
    }
}
