/*
 * Shows a modal wait dialog from a styled layout; callers set the text, then call showDialog and
 * dismissDialog, which do nothing when the dialog is already in that state.
 */
package com.syralix.hollylib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syralix.hollylib.R;

/**
 * Description 等待框: 转圈加一行提示文字, 点外部不关闭
 */
public class EasyWaitDialog extends Dialog {
    private final TextView tvWait;

    public EasyWaitDialog(Context context) {
        super(context, R.style.hollylib_wait_dialog);
        setContentView(R.layout.hollylib_dialog_wait);
        // Only outside touches are ignored; the dialog stays cancelable in other ways, such as the
        // back key.
        setCanceledOnTouchOutside(false);
        tvWait = findViewById(R.id.hollylib_tv_wait);
    }

    /**
     * An empty text hides the text line.
     */
    public void setWaitText(String text) {
        tvWait.setText(text);
        tvWait.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void showDialog() {
        // The guard makes repeated show calls harmless while the dialog is already up.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
