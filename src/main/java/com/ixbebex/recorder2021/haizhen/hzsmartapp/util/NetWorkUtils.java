package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

/**
 * Network helpers.
 */
public class NetWorkUtils {

    /**
     * Dotted form of an IPv4 address held little-endian in an int, as WifiManager and DhcpInfo give
     * it: 0x0101A8C0 gives "192.168.1.1".
     */
    public static String intToIp(int ip) {
        // Every part is masked with 0xFF, so a negative int, whose top byte is 128 or more, still
        // gives parts in 0..255.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
