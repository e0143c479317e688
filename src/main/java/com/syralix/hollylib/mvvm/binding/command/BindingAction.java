/*
 * A no-argument callback run by BindingCommand and Messenger.sendNoMsg.
 */
package com.syralix.hollylib.mvvm.binding.command;

/**
 * Description 绑定的无参命令
 */
public interface BindingAction {
    void call();
}
