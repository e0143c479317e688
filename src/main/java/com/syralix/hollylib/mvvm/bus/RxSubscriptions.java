/*
 * Shares one static CompositeDisposable across the process, so any class can add a subscription
 * and later remove it by the same reference.
 */
package com.syralix.hollylib.mvvm.bus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Description 统一管理订阅: remove 会同时取消该订阅
 */
public class RxSubscriptions {
    private static final CompositeDisposable subscriptions = new CompositeDisposable();

    public static void add(Disposable disposable) {
        subscriptions.add(disposable);
    }

    public static void remove(Disposable disposable) {
        subscriptions.remove(disposable);
    }
}
