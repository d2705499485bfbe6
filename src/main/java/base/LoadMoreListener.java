package base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when a downward scroll reaches the end of the list; the scroll state is passed
 * on to onScrollStateChanged(int).
 */
public abstract class LoadMoreListener extends RecyclerView.OnScrollListener {

    public abstract void onLoadMore();

    public void onScrollStateChanged(int newState) {
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        onScrollStateChanged(newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore();
        }
    }
}
