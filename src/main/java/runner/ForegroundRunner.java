package runner;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Runs a task once, as soon as the activity is resumed (at once if it already is).
 */
public final class ForegroundRunner {

    public static void run(LifecycleOwner activity, Runnable task) {
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                owner.getLifecycle().removeObserver(this);
                task.run();
            }
        });
    }
}
