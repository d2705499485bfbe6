/*
 * Callback contract for the show, hide, select and dismiss events of an item.
 */
package app.live.listener;

public interface ItemActionListener {

    void onShow();

    void onHide();

    void onSelect();

    void onDismiss();
}
