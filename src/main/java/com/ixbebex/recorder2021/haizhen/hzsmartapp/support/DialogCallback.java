/*
 * Callback base with two empty onSure overloads; subclasses override whichever one their dialog
 * calls.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

/**
 * Description :   ------> 自定义Dialog点击确定按钮回调
 */
public abstract class DialogCallback<T> {

    public void onSure() {
    }

    public void onSure(T arg0) {
    }

}
