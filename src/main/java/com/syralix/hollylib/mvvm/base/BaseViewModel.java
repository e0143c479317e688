/*
 * Adapts lifecycle events to overridable hooks: onStateChanged forwards create, resume, pause and
 * destroy to the same-named methods and ignores every other event. The context given at
 * construction is the one the wait dialog is built on, and onDestroy dismisses that dialog so it
 * does not outlive its screen.
 */
package com.syralix.hollylib.mvvm.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.syralix.hollylib.widget.dialog.EasyWaitDialog;

/**
 * Description MVVM的ViewModel基类: 持有界面的context, 跟随所在界面的生命周期回调
 */
public class BaseViewModel implements LifecycleEventObserver {
    protected Context context;
    private EasyWaitDialog dialog;

    public BaseViewModel(Context context) {
        this.context = context;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                onCreate();
                break;
            case ON_RESUME:
                onResume();
                break;
            case ON_PAUSE:
                onPause();
                break;
            case ON_DESTROY:
                onDestroy();
                break;
            default:
                break;
        }
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Subclasses overriding onDestroy need to call super to keep this dismissal.
        dismissDialog();
    }

    /**
     * May be called from any thread; the dialog is created once and reused.
     */
    public void showDialog(String title) {
        runOnUiThread(() -> {
            if (dialog == null) dialog = new EasyWaitDialog(context);
            dialog.setWaitText(title);
            dialog.showDialog();
        });
    }

    public void dismissDialog() {
        // Before any showDialog the dialog is null and this does nothing.
        runOnUiThread(() -> {
            if (dialog != null) {
                dialog.dismissDialog();
            }
        });
    }

    /**
     * Finishes the given Activity.
     */
    public void finish(Context context) {
        ((Activity) context).finish();
    }

    private void runOnUiThread(Runnable runnable) {
        // On the main thread the action runs at once, so a show followed by a dismiss keeps its
        // order; other threads post to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
