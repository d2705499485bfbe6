package lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A lifecycle for a dialog: resumed while the dialog exists, destroyed by release().
 */
public final class LifecycleHelper implements LifecycleOwner {
    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    public LifecycleHelper() {
        registry.setCurrentState(Lifecycle.State.RESUMED);
    }

    public void release() {
        registry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
