/*
 * Base activity for MVP screens: the base context is first wrapped by LocalManageUtil so resources
 * follow its locale, then onCreate inflates the subclass layout and calls initCreate. initCreate
 * binds ButterKnife views against the decor view, injects ARouter fields and tints the status bar
 * black. The loading dialog is created lazily and shown or hidden on the UI thread, so presenters
 * may call these methods from background threads. The binding made in initCreate is released in
 * onDestroy.
 */
package com.syralix.hollylib.mvp.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.R;
import com.syralix.hollylib.utils.LocalManageUtil;
import com.syralix.hollylib.widget.dialog.EasyWaitDialog;
import com.jaeger.library.StatusBarUtil;

/**
 * Description MVP的Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IMvpView {
    private Unbinder unbinder;
    private EasyWaitDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createRootView must return a layout resource id; setContentView has to run before
        // initCreate so the decor view already holds the views ButterKnife looks up.
        setContentView(createRootView());
        initCreate(getWindow().getDecorView());
    }

    @Override
    public void initCreate(View view) {
        unbinder = ButterKnife.bind(this,view);
        ARouter.getInstance().inject(this);     // ARouter
        setStatusBar();
    }

    protected void setStatusBar(){
        // Subclasses override this to change or skip the tint applied during initCreate.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black), 0);
    }

    protected abstract int createRootView();

    @Override
    public void showLoading(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // One dialog is kept for the activity's life; later calls only replace its text
                // and show it again.
                if (dialog == null) dialog = new EasyWaitDialog(BaseActivity.this);
                dialog.setWaitText(message);
                dialog.showDialog();
            }
        });
    }

    @Override
    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismissDialog();
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocalManageUtil.setLocal(newBase));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on initCreate having run, since unbinder is only assigned there; a subclass
        // overriding initCreate must call super.
        unbinder.unbind();
    }
}
