/*
 * Shows a fixed list of existing Views as RecyclerView pages, one per position, each placed in a
 * ContainerViewHolder's FrameLayout at bind time. Binding empties the container and detaches the
 * View from any earlier parent before adding it, so a View can move between recycled containers.
 */
package calleza;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通过{@link RecyclerView}实现静态viewPager<br/>
 * 解决{@link androidx.viewpager.widget.PagerAdapter}实现无限轮播时候的视图重复添加问题
 */
public class ViewListAdapter extends RecyclerView.Adapter<ContainerViewHolder> {

    public List<View> views;

    public ViewListAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public void onBindViewHolder(ContainerViewHolder containerViewHolder, int i) {
        ViewGroup container=containerViewHolder.getContainer();
        // Clears whatever page this recycled container showed before.
        container.removeAllViews();
        View view=views.get(i);
        ViewParent parentView = view.getParent();
        // addView throws if the View still has a parent, e.g. another holder's container.
        if(parentView!=null){//如果已经有父控件，则移除（可能来自冲回收到重新放入）
            ViewGroup vg=(ViewGroup)parentView;
            vg.removeView(view);
        }
        container.addView(view);
    }

    @Override
    public ContainerViewHolder onCreateViewHolder(ViewGroup viewGroup, int positionViewType) {
        return ContainerViewHolder.create(viewGroup);
    }


    @Override
    public int getItemCount(){
        return views == null ? 0: views.size();
    }
}
