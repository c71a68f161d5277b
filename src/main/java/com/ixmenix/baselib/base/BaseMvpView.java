package com.ixmenix.baselib.base;

import com.ixmenix.baselib.mvp.MvpView;

/**
 * 没有业务型MVPView接口,可以通过继承此接口实现个性化的方法
 */
public interface BaseMvpView extends MvpView {
}
