package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import http.HttpObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fragment that inflates getLayoutId(), then calls initView and initData; release runs when the
 * view is destroyed, after the requests still running have been disposed.
 */
public abstract class BaseFragment extends Fragment {

    public final CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    public abstract void initData();

    public abstract void release();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        release();
        super.onDestroyView();
    }

    /**
     * Runs the request on the io scheduler and delivers it on the main thread.
     */
    public <T> void request(Observable<T> observable, HttpObserver<T> observer) {
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }
}
