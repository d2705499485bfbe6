package http;

import io.reactivex.observers.DisposableObserver;

/**
 * Base of the app's request observers: onNext hands the response to onSuccess and onError the failure to onFailure,
 * so a subclass overrides either pair.
 */
public abstract class HttpObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable e) {
    }
}
