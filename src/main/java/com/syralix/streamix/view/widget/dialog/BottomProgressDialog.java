/*
 * Shows a full-width bottom dialog that reports download progress through a progress bar and a
 * percentage label. A caller builds it with a click listener, calls showDialog so onCreate
 * inflates the layout and binds the views, then calls setClickType to fill the texts and
 * setProgress for each update. The bottom button reports the stored click type to the listener,
 * and the close icon dismisses the dialog.
 */
package com.syralix.streamix.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syralix.streamix.R;

public class BottomProgressDialog extends Dialog {

    /**
     * Receives the click type last passed to setClickType when the bottom button is tapped.
     */
    public interface OnCustomDialogListener {
        void onBottomClick(int type);
    }

    private ProgressBar progressBar;
    private TextView tvTitle;
    private TextView tvTitleTips;
    private TextView tvProgress;
    private ImageView ivOk;
    private TextView tvSendTips;
    private TextView tvBtn;
    private ImageView ivClose;

    private Context context;
    private OnCustomDialogListener customDialogListener;
    /**
     * Stored by setClickType and handed unchanged to onBottomClick; 0 until setClickType runs.
     */
    private int clickType;
    /**
     * Label placed before the percentage in setProgress; only setClickType with type 103 assigns
     * it.
     */
    private String progressText;
    public BottomProgressDialog(Context context, OnCustomDialogListener customDialogListener) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.customDialogListener = customDialogListener;
    }

    /**
     * The view fields are bound here, so setClickType and setProgress must run after the dialog
     * has been shown once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_upgrade, null);
        setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Stretches the content to the full screen width in pixels so the bottom-gravity window
        // spans edge to edge.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.BottomDialog_Animation);
        setCancelable(false);
        tvTitle = findViewById(R.id.tv_title);
        tvTitleTips = findViewById(R.id.tv_title_tips);
        tvProgress = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.progressBar);
        tvSendTips = findViewById(R.id.tv_send_tips);
        tvBtn = findViewById(R.id.tv_bottom_btn);
        ivOk = findViewById(R.id.iv_ok);
        // With a maximum of 100, the percent passed to setProgress is used directly as the bar
        // position.
        progressBar.setMax(100);
        ivClose = findViewById(R.id.iv_close);

        // Only notifies the listener; the dialog stays open, so dismissing it is up to the
        // listener.
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customDialogListener != null) {
                    customDialogListener.onBottomClick(clickType);
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Only type 103 changes the views; any other value just stores the type, and the tips argument
     * is not read.
     */
    public void setClickType(int clickType, String tips) {
        this.clickType = clickType;
        // 103: app upgrade download
        if (clickType == 103) {
            tvTitle.setText(context.getResources().getString(R.string.app_upgrade));
            tvTitleTips.setText(R.string.downloading_app);
            ivClose.setVisibility(View.GONE);
            tvProgress.setVisibility(View.VISIBLE);
            progressText = context.getResources().getString(R.string.downloading);
            progressBar.setVisibility(View.VISIBLE);
            ivOk.setVisibility(View.GONE);
            tvSendTips.setText("");
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText(context.getResources().getString(R.string.cancel_download));
        }
    }
    /**
     * For percent 42 the bar sits at 42 of 100 and the label reads the stored progress text, a
     * space, then "42%".
     */
    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        tvProgress.setText(progressText+" "+percent+"%");
    }
    /**
     * Checking isShowing first lets callers call this on every update without showing the dialog
     * again.
     */
    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }
}
