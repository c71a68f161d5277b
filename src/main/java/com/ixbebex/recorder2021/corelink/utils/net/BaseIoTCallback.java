/*
 * Declares an empty deprecated abstract base class with no members.
 */
package com.ixbebex.recorder2021.corelink.utils.net;

@Deprecated
public abstract class BaseIoTCallback {
}
