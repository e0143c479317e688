/*
 * A one-argument callback that Messenger.send calls with each matching message.
 */
package com.syralix.hollylib.mvvm.binding.command;

/**
 * Description 绑定的带参命令
 */
public interface BindingConsumer<T> {
    void call(T t);
}
