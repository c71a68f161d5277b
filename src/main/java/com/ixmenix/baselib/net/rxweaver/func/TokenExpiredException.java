package com.ixmenix.baselib.net.rxweaver.func;

/**
 * token失效异常
 */
public class TokenExpiredException extends RuntimeException {
}
