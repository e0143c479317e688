/*
 * Runs each download as an Observable: on an io thread it executes the OkHttp call and passes the
 * body to callBack.saveFile, then delivers the file, or any exception, to a DownLoadSubscriber on
 * the main thread. Every subscription goes into loads, which cancel empties.
 */
package com.syralix.hollylib.http.http;

import com.syralix.hollylib.http.http.download.DownLoadSubscriber;
import com.syralix.hollylib.http.http.download.ProgressCallBack;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description 文件下载: GET url 后由 ProgressCallBack 写入文件, 结果在主线程回调。
 * An HTTP error status is reported to onError.
 */
public class DownLoadManager {
    private static final DownLoadManager instance = new DownLoadManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private final CompositeDisposable loads = new CompositeDisposable();

    public static DownLoadManager getInstance() {
        return instance;
    }

    public void load(String url, ProgressCallBack<File> callBack) {
        loads.add(Observable.<File>create(emitter -> {
            Call call = client.newCall(new Request.Builder().url(url).build());
            // Disposing the subscription cancels the OkHttp call, which makes a blocking execute
            // or body read fail.
            emitter.setCancellable(call::cancel);
            // try-with-resources closes the response and its body even when saveFile throws.
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + url);
                }
                // saveFile runs here on the io thread; the file is emitted only after it has been
                // fully written.
                File file = callBack.saveFile(response.body());
                emitter.onNext(file);
                emitter.onComplete();
            } catch (Exception e) {
                // A cancelled load has no observer left; its error is dropped.
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DownLoadSubscriber<>(callBack)));
    }

    /**
     * Stops every running load; no further callbacks arrive for them.
     */
    public void cancel() {
        // clear, unlike dispose, leaves the composite open, so loads started after a cancel are
        // still tracked.
        loads.clear();
    }
}
