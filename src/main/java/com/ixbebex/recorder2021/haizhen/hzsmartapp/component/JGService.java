/*
 * Registers JPush's common service under this app's class, adding nothing.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import cn.jpush.android.service.JCommonService;

public class JGService extends JCommonService {
}
