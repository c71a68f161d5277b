/*
 * Empty public class with only a no-argument constructor and no state.
 */
package com.ixbebex.recorder2021.common;

public class Type {

    public Type() {
    }

}
