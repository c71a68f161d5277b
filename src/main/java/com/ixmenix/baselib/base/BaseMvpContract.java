package com.ixmenix.baselib.base;

/**
 * 契约接口,这里暂时还没定义
 */

public interface BaseMvpContract {
}
