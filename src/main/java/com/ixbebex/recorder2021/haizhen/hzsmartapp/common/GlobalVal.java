package com.ixbebex.recorder2021.haizhen.hzsmartapp.common;

import java.util.HashMap;
import java.util.Map;

/**
 * State kept for the whole process. A shared-product link opened before the user is in the main
 * screen sets isShowShare and keeps the link's "productid" and "shareid" in shareInfo, so the
 * purchase screen can pick them up later.
 */
public class GlobalVal {

    public static boolean isShowShare = false;

    /**
     * This HashMap is unsynchronized; concurrent writes need a single thread or outside locking.
     */
    public static Map<String, String> shareInfo = new HashMap<>();
}
