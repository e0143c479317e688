/*
 * View model for the splash screen; it only passes the context to BaseViewModel.
 */
package com.syralix.streamix.view.home.splash;

import android.content.Context;

import com.syralix.hollylib.mvvm.base.BaseViewModel;

public class SplashViewModel extends BaseViewModel {

    public SplashViewModel(Context application) {
        super(application);
    }

}
