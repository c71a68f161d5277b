package app.util;

import android.util.Base64;

/**
 * Text form of stored byte values: Base64.
 */
public class ByteCodec {

    /**
     * The bytes of a Base64 text; empty for null or empty text. Text that is not Base64 throws
     * IllegalArgumentException.
     */
    public static byte[] decode(String text) {
        // Null and empty text both give an empty array, so callers never get null from here.
        if (text == null || text.isEmpty()) {
            return new byte[0];
        }
        return Base64.decode(text, Base64.DEFAULT);
    }
}
