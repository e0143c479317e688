package com.syralix.streamix.view.home.splash;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that opens this app's system settings page and leaves the activity open.
 */
class SplashActivity$4 implements MaterialDialog.SingleButtonCallback {
    final SplashActivity activity;

    SplashActivity$4(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        SplashActivity.startAppSettings(this.activity);
    }
}
