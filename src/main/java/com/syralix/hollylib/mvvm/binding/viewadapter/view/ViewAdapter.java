/*
 * Lets layouts set onClickCommand, isThrottleFirst and onLongClickCommand on any View; each bound
 * command becomes an RxView stream subscription that calls execute.
 */
package com.syralix.hollylib.mvvm.binding.viewadapter.view;

import android.view.View;

import androidx.databinding.BindingAdapter;

import com.jakewharton.rxbinding2.view.RxView;
import com.syralix.hollylib.mvvm.binding.command.BindingCommand;

import java.util.concurrent.TimeUnit;

/**
 * Description View 的绑定适配器
 */
public class ViewAdapter {
    /**
     * 防重复点击间隔(秒)
     */
    public static final int CLICK_INTERVAL = 1;

    /**
     * 点击事件与长按事件; isThrottleFirst 为 true 时 1 秒内只响应第一次点击
     */
    @BindingAdapter(value = {"onClickCommand", "isThrottleFirst", "onLongClickCommand"}, requireAll = false)
    public static void onClickCommand(View view, final BindingCommand clickCommand, final boolean isThrottleFirst,
                                      final BindingCommand longClickCommand) {
        // requireAll is false, so a missing attribute arrives as null or false; without
        // isThrottleFirst every click runs.
        if (clickCommand != null) {
            if (isThrottleFirst) {
                // throttleFirst passes the first click and drops the rest of that one-second
                // window: clicks at 0, 0.4 and 1.2 s run the command twice.
                RxView.clicks(view)
                        .throttleFirst(CLICK_INTERVAL, TimeUnit.SECONDS)
                        .subscribe(object -> clickCommand.execute());
            } else {
                RxView.clicks(view)
                        .subscribe(object -> clickCommand.execute());
            }
        }
        if (longClickCommand != null) {
            RxView.longClicks(view)
                    .subscribe(object -> longClickCommand.execute());
        }
    }
}
