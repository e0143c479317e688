/*
 * Presenter contract: attachView links a view, and detachView releases it.
 */
package com.syralix.hollylib.mvp.base;

/**
 * Description 对应的到Presenter接口
 */
public interface IMvpPresenter<V extends IMvpView> {

    void attachView(V view);

    void detachView();
}
