package com.ixmenix.baselib.net.rxweaver.func;

/**
 * 连接失败对话框异常
 */
public class ConnectFailedAlertDialogException extends Exception {
}
