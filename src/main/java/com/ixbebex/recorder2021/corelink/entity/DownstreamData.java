package com.ixbebex.recorder2021.corelink.entity;

import java.io.Serializable;

/**
 * Data the cloud sends down about a remote device: the state of its box and of its DVR, handed to
 * the remote live view as Intent extras.
 */
public class DownstreamData {

    /**
     * State of the in-car box.
     */
    public static class BoxState implements Serializable {
    }

    /**
     * State of the DVR behind the box.
     */
    public static class DvrState implements Serializable {
    }
}
