package com.ixbebex.recorder2021.haizhen.hzsmartapp.support;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signature of a Tmall open platform (TOP) request: the parameters sorted by name and joined as
 * name1value1name2value2..., then HMAC-MD5 with the app secret ("hmac"), or MD5 of
 * secret + joined + secret ("md5"); the digest as upper-case hex. The "sign" parameter itself and
 * empty values are left out.
 */
public class TianMaoSign {

    /**
     * Example with the "md5" method, secret S and params {b=2, a=1, sign=x}: the digest is taken
     * over "Sa1b2S". With "hmac", it is taken over "a1b2" with key S. The result is always 32
     * upper-case hex characters.
     */
    public static String signTopRequest(Map<String, String> params, String secret, String signMethod) throws IOException {
        if (secret == null) {
            throw new IOException("no app secret");
        }
        String[] keys = params.keySet().toArray(new String[0]);
        // Keys use String's natural order, which is case-sensitive: "B" sorts before "a".
        Arrays.sort(keys);
        StringBuilder query = new StringBuilder();
        if ("md5".equals(signMethod)) {
            query.append(secret);
        }
        for (String key : keys) {
            String value = params.get(key);
            // Skipping "sign" lets a map that already holds a signature produce the same result
            // again.
            if ("sign".equals(key) || key == null || key.isEmpty() || value == null || value.isEmpty()) {
                continue;
            }
            query.append(key).append(value);
        }
        byte[] digest;
        try {
            if ("hmac".equals(signMethod)) {
                Mac mac = Mac.getInstance("HmacMD5");
                mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
                digest = mac.doFinal(query.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                query.append(secret);
                digest = MessageDigest.getInstance("MD5").digest(query.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (GeneralSecurityException e) {
            // A missing algorithm becomes an IOException, so callers handle a single exception
            // type.
            throw new IOException(e.getMessage(), e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // Masking gives 0..255, so every byte becomes exactly two digits. For example, -1
            // gives "FF".
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }
}
