/*
 * Stand-in for the JD device link library (com.jd.smart.jdlink): its work is done by a native
 * library that cannot load on this JVM host. An ECC key pair, filled in by the key maker
 * (JDSmartConfig.uEccMakeKey); empty until then.
 */
package com.jd.smart.jdlink.model;

public class EccKeyInfo {

    private byte[] prikey = new byte[0];
    private byte[] pubkey = new byte[0];

    public byte[] getPrikey() {
        return prikey;
    }

    public byte[] getPubkey() {
        return pubkey;
    }

    public void setPrikey(byte[] prikey) {
        this.prikey = prikey;
    }

    public void setPubkey(byte[] pubkey) {
        this.pubkey = pubkey;
    }
}
