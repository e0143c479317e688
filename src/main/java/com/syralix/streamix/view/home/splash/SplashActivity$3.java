package com.syralix.streamix.view.home.splash;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Dialog button callback that dismisses the dialog and then finishes the given splash activity.
 */
class SplashActivity$3 implements MaterialDialog.SingleButtonCallback {
    final SplashActivity activity;

    SplashActivity$3(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction action) {
        dialog.dismiss();
        this.activity.finish();
    }
}
