/*
 * Base activity that ties RxJava work and app-wide LiveData events to the activity lifecycle.
 * onCreate adds the activity to MyApplication.activityList and observes three shared appComponent
 * events: a global message shown as BanAnchorDialog, a newbie task result shown as
 * NewbieTaskSuccessDialog, and a watermark event that starts WatermarkDownloadService. Each
 * handler posts a reset value so the same event is not handled again. The async and delayed
 * helpers add their subscriptions to disposables. onDestroy disposes them and removes the activity
 * from the list.
 */
package com.soltalix.chat.yame.base;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.bean.coupon.CouponInfo;
import com.soltalix.chat.yame.bean.coupon.NewbieTaskSuccessInfo;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.service.WatermarkDownloadService;

import app.dialog.BanAnchorDialog;
import app.dialog.NewbieTaskSuccessDialog;
import app.message2.ChatMessageHelper;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;


import org.jetbrains.annotations.NotNull;

/**
 * Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Every subscription made by the helpers below is added here; onDestroy calls dispose() on it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Subscribes on the io scheduler and delivers on the main thread. retry(2) resubscribes up to
     * two times after an error, so the source can run three times before onError reaches the
     * observer.
     */
    public <T> void subscribeAsync(Observable<T> observable, DisposableObserver<T> observer)
    {
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribeWith(observer);
        disposables.add(disposable);
    }

    public void finishAfterDelay(long timeInMills)
    {
        // Emits one tick after timeInMills milliseconds and then finishes the activity on the main
        // thread. Disposing in onDestroy cancels a finish that is still pending.
        Disposable disposable = Observable.timer(timeInMills, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::finishActivity);
        disposables.add(disposable);
    }

    public static void showCouponInfo(CouponInfo couponInfo, Long number) throws Exception
    {
        // The timer tick passed as number is ignored. The method declares Exception so it can be
        // called from an RxJava Consumer lambda.
        ChatMessageHelper.sendCoupon(couponInfo);
    }

    /**
     * 两秒后调用 showCouponInfo 处理优惠券信息
     */
    public void showCouponAfterDelay(CouponInfo couponInfo)
    {
        Disposable disposable = Observable.timer(2L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> showCouponInfo(couponInfo, number));
        disposables.add(disposable);
    }

    public ViewModelProvider viewModelProvider = null;

    /**
     * 获取ViewModel，ViewModelProvider只创建一次
     *
     * @param c 要创建的ViewModel类型
     * @return 构建好的ViewModel
     */
    public <T extends ViewModel> T getViewModel2(@NotNull Class<T> c)
    {
        if (viewModelProvider == null)
        {
            // The provider is created on first use and then reused. AndroidViewModelFactory can
            // also build AndroidViewModel subclasses with the Application. get returns the same
            // instance per class for this activity.
            viewModelProvider = new ViewModelProvider(this,
                    ViewModelProvider.AndroidViewModelFactory.getInstance(this.getApplication()));
        }
        return viewModelProvider.get(c);
    }

    @Override
    public void onBackPressed()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Default back handling runs only when no fragment is on the back stack; otherwise the top
        // entry is popped from the fragment manager instead.
        if (fragmentManager.getBackStackEntryCount() == 0)
            super.onBackPressed();
        else
            fragmentManager.popBackStack();
    }

    // 返回true时不启动水印下载服务
    public boolean canStartWatermarkService()
    {
        return false;
    }

    // 返回true时不显示全局消息
    public boolean canShowGlobalMessage()
    {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MyApplication.activityList.add(this);

        MyApplication.appComponent.getGlobalMessage().observe(this, new Observer<String>()
        {
            @Override
            public void onChanged(String s)
            {
                // A subclass returning true skips the dialog and also leaves the message unreset,
                // so it stays stored in the shared LiveData.
                if (canShowGlobalMessage())
                    return;
                if (!TextUtils.isEmpty(s))
                {
                    BanAnchorDialog.show(BaseActivity.this, s);
                    //此处代码必须，不然会导致反复弹出
                    MyApplication.appComponent.getGlobalMessage().postValue("");
                }
            }
        });

        MyApplication.appComponent.getNewbieTaskSuccessInfo().observe(this, new Observer<NewbieTaskSuccessInfo>()
        {
            @Override
            public void onChanged(NewbieTaskSuccessInfo taskSuccessInfo)
            {
                // This branch is also reached when the posted null reset below is delivered.
                if (taskSuccessInfo == null)
                {
                    return;
                }
                // The dialog is shown only when the event's uid equals the signed-in user's uid as
                // a string; otherwise the value is left in place.
                if (!TextUtils.equals(taskSuccessInfo.getUid(), String.valueOf(UserSession.getInstance().getUserInfo().getUid()))){
                    return;
                }
                NewbieTaskSuccessDialog.showDialog(BaseActivity.this, taskSuccessInfo);
                MyApplication.appComponent.getNewbieTaskSuccessInfo().postValue(null);
                UserSession.getInstance().clearWorkMode();
            }
        });

        MyApplication.appComponent.getWatermarkDownloadEvent().observe(this, new Observer<String>()
        {
            @Override
            public void onChanged(String message)
            {
                if (canStartWatermarkService()) {
                    return;
                }
                if (!TextUtils.isEmpty(message))
                {
                    // The reset is posted before the service is started, so the same message is
                    // not acted on again once the empty value lands.
                    MyApplication.appComponent.getWatermarkDownloadEvent().postValue("");
                    Intent serviceIntent = new Intent(BaseActivity.this, WatermarkDownloadService.class);
                    startService(serviceIntent);
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels pending timers and subscriptions. After dispose, the CompositeDisposable
        // immediately disposes anything added later.
        disposables.dispose();
        MyApplication.activityList.remove(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            // The home (up) button is handled like back, popping a fragment first when any are
            // stacked. The result of super is still returned.
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void finishActivity(Long aLong) throws Exception
    {
        // The Long is the timer tick from finishAfterDelay and is not used.
        finish();
    }
}
