package com.jd.smartcloudmobilesdk.confignet.wifi;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * An identity block exchanged with a device or the cloud (d_idt, c_idt). Its fields are passed on
 * as received, so Gson keeps the whole JSON object; the app adds its own random value app_rand.
 */
@JsonAdapter(DeviceIdt.Adapter.class)
public class DeviceIdt {

    private final JSONObject fields;

    public DeviceIdt(JSONObject fields) {
        this.fields = fields == null ? new JSONObject() : fields;
    }

    public void setApp_rand(String appRand) {
        try {
            fields.put("app_rand", appRand);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A copy of the block as received, with app_rand when set.
     */
    public JSONObject toJSONObject() {
        try {
            return new JSONObject(fields.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Reads one JSON object as it is; null when the value is JSON null.
     */
    public static JSONObject readObject(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String json = JsonParser.parseReader(in).toString();
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public static void writeObject(JsonWriter out, DeviceIdt value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.jsonValue(value.fields.toString());
        }
    }

    public static class Adapter extends TypeAdapter<DeviceIdt> {

        @Override
        public void write(JsonWriter out, DeviceIdt value) throws IOException {
            writeObject(out, value);
        }

        @Override
        public DeviceIdt read(JsonReader in) throws IOException {
            JSONObject object = readObject(in);
            return object == null ? null : new DeviceIdt(object);
        }
    }
}
