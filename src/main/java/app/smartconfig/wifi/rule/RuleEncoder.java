package app.smartconfig.wifi.rule;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds the one-step configuration message that JDSmartConfig.OneStepConfig sends:
 * config type, SSID and password each as a one-byte length and its UTF-8 bytes, then the rule JSON
 * as a two-byte (big-endian) length and its UTF-8 bytes.
 */
public class RuleEncoder {

    /**
     * The message, or null when there is nothing to send (no config type or SSID) or a field is
     * too long for its length byte(s).
     */
    public static byte[] encode(String configType, String ssid, String pass, String rule) {
        if (configType == null || configType.isEmpty() || ssid == null || ssid.isEmpty()) {
            return null;
        }
        byte[] type = configType.getBytes(StandardCharsets.UTF_8);
        byte[] ssidBytes = ssid.getBytes(StandardCharsets.UTF_8);
        // A null password or rule is sent as a zero length with no bytes following.
        byte[] passBytes = (pass == null ? "" : pass).getBytes(StandardCharsets.UTF_8);
        byte[] ruleBytes = (rule == null ? "" : rule).getBytes(StandardCharsets.UTF_8);
        // Each length must fit its prefix: one byte holds 0 to 255, two bytes 0 to 65535. A longer
        // field would wrap and shift every field after it.
        if (type.length > 255 || ssidBytes.length > 255 || passBytes.length > 255 || ruleBytes.length > 65535) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeField(out, type);
        writeField(out, ssidBytes);
        writeField(out, passBytes);
        // Big-endian length: a 300-byte rule gives 0x01 then 0x2C.
        out.write((ruleBytes.length >> 8) & 0xFF);
        out.write(ruleBytes.length & 0xFF);
        out.write(ruleBytes, 0, ruleBytes.length);
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, byte[] field) {
        // write(int) keeps only the low eight bits, so the range check in encode must come first.
        out.write(field.length);
        out.write(field, 0, field.length);
    }
}
