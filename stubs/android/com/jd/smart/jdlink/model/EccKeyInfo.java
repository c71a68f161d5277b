/*
 * Stand-in for the JD device link library (com.jd.smart.jdlink): its work is done by a native
 * library that cannot load on this JVM host. An ECC key pair, filled in by the native key
 * maker; here no key is made, so both keys stay empty.
 */
package com.jd.smart.jdlink.model;

public class EccKeyInfo {

    private final byte[] prikey = new byte[0];
    private final byte[] pubkey = new byte[0];

    public byte[] getPrikey() {
        return prikey;
    }

    public byte[] getPubkey() {
        return pubkey;
    }
}
