/*
 * Exposes one permission name as a compile-time string constant.
 */
package com.ixbebex.recorder2021;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ixmenix.runolianche.permission.JPUSH_MESSAGE";
    }
}
