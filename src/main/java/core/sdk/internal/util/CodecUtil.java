package core.sdk.internal.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digests of the SDK: lowercase 32-character MD5 hex. Callers use them for preference
 * file names and keys, request identity values, challenges and device local keys, so both sides
 * must apply the same digest.
 */
public class CodecUtil {

    /**
     * Digest of text; callers rely on at least 32 characters (they take substring(0, 32)).
     */
    public static String hash(String text) {
        return md5Hex(text);
    }

    /**
     * Same digest as hash, used for gateway preference keys and the gateway local key.
     */
    public static String encode(String text) {
        return md5Hex(text);
    }

    /**
     * The local key written to a Wi-Fi device on activation: the digest of its access key, as the
     * gateway bind does with encode.
     */
    public static String deriveLocalKey(String accessKey) {
        return md5Hex(accessKey);
    }

    /**
     * A null text is digested as "null", the way string concatenation would render it.
     */
    private static String md5Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // UTF-8 is fixed so the digest is the same on every device, whatever its default
            // charset.
            byte[] digest = md.digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            // 16 digest bytes give exactly 32 characters, the length callers cut with substring(0,
            // 32).
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // High nibble first, and & 0x0F drops the sign extension. For example, byte -1
                // (0xFF) gives "ff".
                sb.append(Character.forDigit((b >> 4) & 0x0F, 16));
                sb.append(Character.forDigit(b & 0x0F, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this should not happen. It is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
