/*
 * Setup and loading-display contract implemented by the base activity, fragment and custom view.
 */
package com.syralix.hollylib.mvp.base;

import android.view.View;

/**
 * Description 对应的View接口
 */
public interface IMvpView {
    void initCreate(View view);

    void showLoading(String text);

    void hideLoading();

}
