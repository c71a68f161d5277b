/*
 * Wraps a received identity JSON object as a DeviceIdt subtype. Its Gson adapter moves that object
 * to and from the JSON stream through the writeObject and readObject helpers, so fields of this
 * type keep the block exactly as it arrived.
 */
package com.jd.smartcloudmobilesdk.gateway;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.jd.smartcloudmobilesdk.confignet.wifi.DeviceIdt;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Identity block (d_idt, c_idt) of a gateway or sub-device, kept as received like DeviceIdt.
 */
@JsonAdapter(GatewayDeviceIdt.Adapter.class)
public class GatewayDeviceIdt extends DeviceIdt {

    public GatewayDeviceIdt(JSONObject fields) {
        super(fields);
    }

    public static class Adapter extends TypeAdapter<GatewayDeviceIdt> {

        @Override
        public void write(JsonWriter out, GatewayDeviceIdt value) throws IOException {
            writeObject(out, value);
        }

        @Override
        public GatewayDeviceIdt read(JsonReader in) throws IOException {
            JSONObject object = readObject(in);
            // When readObject yields no object, the field stays null instead of holding an empty
            // identity.
            return object == null ? null : new GatewayDeviceIdt(object);
        }
    }
}
