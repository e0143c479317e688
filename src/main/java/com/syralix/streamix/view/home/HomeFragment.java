/*
 * Home screen fragment with three tappable views that open other screens through ARouter. Each
 * click stream is throttled, and its subscription is kept so onDestroyView can dispose of all
 * three when the view goes away. The connect button and the scan icon open the same connect route;
 * the scan icon also adds an isScan flag set to true.
 */
package com.syralix.streamix.view.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syralix.hollylib.mvp.base.BaseFragment;
import com.syralix.streamix.R;
import com.syralix.streamix.view.constant.RouterConstant;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class HomeFragment extends BaseFragment {

    @BindView(R.id.btn_connect)
    Button btnConnect;
    @BindView(R.id.iv_about)
    ImageView ivAbout;
    @BindView(R.id.iv_scan)
    ImageView ivScan;

    /**
     * These stay null until setListeners runs, which is why onDestroyView checks each one.
     */
    private Disposable aboutDs, scanDs, connectDs;


    @Override
    public void initCreate(View view) {
        super.initCreate(view);
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setListeners() {
        // throttleFirst passes the first click and drops any further clicks for 500 ms, so taps at
        // 0 ms and 300 ms open one screen. A connect button in the selected state ignores clicks.
        connectDs = RxView.clicks(btnConnect).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            if (!btnConnect.isSelected()) {
                ARouter.getInstance().build(RouterConstant.APP_CONNECT).navigation(getActivity());
            }
        });
        aboutDs = RxView.clicks(ivAbout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            ARouter.getInstance().build(RouterConstant.APP_ABOUT).navigation(getActivity());
        });
        scanDs = RxView.clicks(ivScan).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            ARouter.getInstance().build(RouterConstant.APP_CONNECT).withBoolean("isScan", true).navigation(getActivity());
        });

    }

    @Override
    protected int initContentView() {
        return R.layout.fragment_home;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (aboutDs != null)
            aboutDs.dispose();
        if (scanDs != null)
            scanDs.dispose();
        if (connectDs != null)
            connectDs.dispose();
    }
}
