/*
 * Wraps one BindingAction so layouts can hold it; execute runs it on the caller's thread.
 */
package com.syralix.hollylib.mvvm.binding.command;

/**
 * Description 绑定命令: 执行无参的 BindingAction
 */
public class BindingCommand<T> {
    private final BindingAction execute;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public void execute() {
        execute.call();
    }
}
