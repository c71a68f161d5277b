/*
 * Stateless string helpers; the builder variants write into the caller's StringBuilder, so the
 * caller owns it and sees every append.
 */
package app.text;

import app.authorize.web.SdkUtils;

public class TextUtil {
    /**
     * Appends the hex form of a, b, c and d, then str, to sb. Returns the whole builder content,
     * not only the appended part.
     */
    public static String appendCode(int a, int b, int c, int d, StringBuilder sb, String str) {
        // The text SdkUtils.ipToHex gives for the four ints goes in first, and str follows it.
        sb.append(SdkUtils.ipToHex(a, b, c, d));
        sb.append(str);
        return sb.toString();
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String appendPair(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Returns the builder itself so callers can chain more appends.
     */
    public static StringBuilder startBuilder(String text) {
        return new StringBuilder().append(text);
    }

    /**
     * Returns the same builder it was given, unlike appendPair, which returns the text, so calls
     * can be chained.
     */
    public static StringBuilder appendSeparated(StringBuilder sb, String a, char sep, String b) {
        sb.append(a);
        sb.append(sep);
        sb.append(b);
        return sb;
    }

    public static void logPair(String a, String b) {
        String combined = a + b;
    }
}
