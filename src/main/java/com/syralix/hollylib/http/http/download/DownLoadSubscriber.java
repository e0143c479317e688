/*
 * Forwards RxJava observer events to a ProgressCallBack: start, each emitted item as a success,
 * completion and error. When the callback is null, every event is ignored.
 */
package com.syralix.hollylib.http.http.download;

import io.reactivex.observers.DisposableObserver;

/**
 * 自定义的Subscriber
 */
public class DownLoadSubscriber<T> extends DisposableObserver<T> {
    private ProgressCallBack fileCallBack;

    public DownLoadSubscriber(ProgressCallBack fileCallBack) {
        this.fileCallBack = fileCallBack;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (fileCallBack != null) {
            fileCallBack.onStart();
        }
    }

    @Override
    public void onComplete() {
        if (fileCallBack != null) {
            fileCallBack.onCompleted();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (fileCallBack != null) {
            fileCallBack.onError(e);
        }
    }

    @Override
    public void onNext(T t) {
        // Runs once per emitted item, so a stream with several values reports success several
        // times before onCompleted.
        if (fileCallBack != null) {
            fileCallBack.onSuccess(t);
        }
    }
}
