/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry here serves: the
 * outcome for one permission: granted or not, and whether the system would show a rationale
 * (the user has denied it before without "don't ask again").
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
