/*
 * Callback told when an item of type S is selected or deselected.
 */
package callback;

/**
 * 选择状态回调
 */
public interface ItemCallback<S> {
    void onItemSelected(S s);

    void onItemDeselected(S s);
}
