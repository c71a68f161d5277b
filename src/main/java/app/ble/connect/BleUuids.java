/*
 * Holds the byte pattern that onDeviceFound compares advertised type-3 records with, plus GATT
 * UUIDs. SERVICE_FE70 and CHAR_FE71 locate the characteristic that packets are written to.
 */
package app.ble.connect;

import java.util.UUID;

public class BleUuids {

    public static final byte[] ADV_FILTER = new byte[]{112, (byte) -2};
    public static final UUID SERVICE_FE70 = UUID.fromString("0000fe70-0000-1000-8000-00805f9b34fb");
    public static final UUID CHAR_FE71 = UUID.fromString("0000fe71-0000-1000-8000-00805f9b34fb");
    public static final UUID CHAR_FE72 = UUID.fromString("0000fe72-0000-1000-8000-00805f9b34fb");
}
