package com.soltalix.chat.yame.ui.match;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the match screens' countdown subscriptions, so clear() stops them all.
 */
public final class DisposableHelper {
    private static final CompositeDisposable disposables = new CompositeDisposable();

    public static void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public static void clear() {
        disposables.clear();
    }
}
