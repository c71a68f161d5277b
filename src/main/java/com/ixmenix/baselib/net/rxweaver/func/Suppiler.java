package com.ixmenix.baselib.net.rxweaver.func;

/**
 * 用来诞生对象的工厂
 *
 * @param <T> 诞生对象类型
 */
public interface Suppiler<T> {
    /**
     * Called once per object wanted; the interface itself puts no rule on whether a new object is
     * made each time.
     */
    T call();
}
