package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

/**
 * 输入栏回掉
 */
public abstract class InputTextViewCallback {

    /**
     * 输入内容发生变化
     */
    public void onInputChange(String text) {

    }

    /**
     * 点击提示
     */
    public void onTipClick() {

    }
}
