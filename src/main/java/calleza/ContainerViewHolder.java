/*
 * Wraps each list item in a full-size FrameLayout created in code; an adapter places any View
 * inside it at bind time, and getContainer returns that same layout.
 */
package calleza;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

/**
 * 动态创建容器视图的ViewHolder
 */
public final class ContainerViewHolder extends RecyclerView.ViewHolder {

    public ContainerViewHolder(FrameLayout container) {
        super(container);
    }

    public static ContainerViewHolder create(ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(View.generateViewId());//动态分配ID
        // The container's own view state is not saved or restored.
        container.setSaveEnabled(false);//关闭状态保存
        return new ContainerViewHolder(container);
    }

    public FrameLayout getContainer() {
        return (FrameLayout) this.itemView;
    }
}
