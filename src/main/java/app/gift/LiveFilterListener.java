package app.gift;

/**
 * Support taps of the floating-icon view: once at the start of each batch of taps, and once per icon.
 */
public interface LiveFilterListener {
    void onBatchStart();

    void onIconAdded();
}
