package com.ixbebex.recorder2021.haizhen.hzsmartapp.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payloads of the MQTT messages sent to a box on identityId/boxImei/thing/property/todevice.
 */
public class MQParams {

    /**
     * A message that sets one property of the box:
     * {"id":"<send time in ms>","params":{"<property>":<value>}}. A value that is a JSON object
     * (e.g. a BoxState as JSON) goes in as that object, any other value as a string.
     */
    public static String getSimplePlayload(String property, String value) {
        JSONObject params = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            Object content = value;
            // Only text starting with "{" after trimming is tried as an object; "5" or "[1]" are
            // sent as strings.
            if (value != null && value.trim().startsWith("{")) {
                try {
                    content = new JSONObject(value);
                } catch (JSONException ex) {
                    // Text that starts with "{" but does not parse is sent unchanged as a string.
                    content = value;
                }
            }
            // A null value becomes JSON null, because putting plain null would remove the key.
            params.put(property, content == null ? JSONObject.NULL : content);
            payload.put("id", String.valueOf(System.currentTimeMillis()));
            payload.put("params", params);
        } catch (JSONException e) {
            // On failure the payload built so far is returned, which can be "{}".
            e.printStackTrace();
        }
        return payload.toString();
    }
}
