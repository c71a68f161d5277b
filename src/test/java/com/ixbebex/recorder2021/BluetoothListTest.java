/*
 * Drives the Bluetooth list screen under Robolectric. Each test gives the phone's adapter two
 * bonded devices, opens the screen, taps refresh and lets queued work run before it reads the
 * RecyclerView rows. The first test also starts a dashcam and joins its Wi-Fi. It then checks that
 * confirming with nothing chosen shows a tip toast, and that confirming the headset ends in a
 * success toast with the headset's MAC stored on the box. The second test adds advertising
 * devices, one of them at the headset's address, and expects two rows.
 */
package com.ixbebex.recorder2021;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.recorder2021.dashcam.Dashcam;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.view.BluetoothListActivity;
import com.ixbebex.recorder2021.host.AppHost;
import com.ixbebex.recorder2021.host.BleDevices;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;

/**
 * Job C12: the Bluetooth list shows the devices paired with the phone, then those its search finds
 * near the phone, and the one chosen is set on the box over its socket and read back from it.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothListTest {

    /**
     * The addresses double as row keys: each row reads as the device name followed by its address
     * in parentheses, so the expected strings are built from these constants.
     */
    private static final String CAR_KIT = "00:11:22:33:44:55";
    private static final String HEADSET = "AA:BB:CC:DD:EE:01";

    @Rule
    public final AppHost.Rule host = new AppHost.Rule();

    /** The phone's Bluetooth is on, with two devices paired to it. */
    private static void pairedDevices() {
        // These are granted before any adapter call, since on newer Android levels the
        // bonded-device, name and scan calls need them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice kit = adapter.getRemoteDevice(CAR_KIT);
        shadowOf(kit).setName("Car Kit");
        BluetoothDevice headset = adapter.getRemoteDevice(HEADSET);
        shadowOf(headset).setName("Headset");
        // The LinkedHashSet keeps the bonded order, but the assertions compare sets of row texts,
        // so the screen may list the two devices in either order.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(kit, headset)));
    }

    /**
     * Measures and lays the list out at a fixed 1080 by 1920 so the RecyclerView binds its view
     * holders. Without this, findViewHolderForAdapterPosition returns null and the next call
     * throws. It runs on every lookup, so each row is read from a fresh layout.
     */
    private static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_bluetooth_item_name)).getText().toString();
    }

    @Test
    public void theListShowsThePhonesTwoDevicesAndTheChosenOneIsSetOnTheBox() throws Exception {
        Dashcam box = Dashcam.start();
        AppHost.joinWifi(box.ssid());
        pairedDevices();
        Activity screen = AppHost.open(BluetoothListActivity.class);
        screen.findViewById(R.id.tv_bluetooth_list_refresh).performClick();
        AppHost.idle();

        RecyclerView list = screen.findViewById(R.id.nv_bluetooth_list_content);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(new HashSet<>(Arrays.asList("Car Kit(" + CAR_KIT + ")", "Headset(" + HEADSET + ")")),
                new HashSet<>(Arrays.asList(name(row(list, 0)), name(row(list, 1)))));

        // The confirm button is the right-hand button inside the screen's top navigation view, so
        // it is looked up through that container.
        View sure = screen.findViewById(R.id.nv_bluetooth_list_top).findViewById(R.id.tv_naviview_right_button);
        sure.performClick();
        // Confirming before any row is tapped must produce exactly this tip as the latest toast.
        assertEquals(screen.getString(R.string.setting_bluetooth_tip3), ShadowToast.getTextOfLatestToast());

        // The rows may come in either order, so the headset row is picked by its text rather than
        // by its position.
        View headset = name(row(list, 0)).startsWith("Headset") ? row(list, 0) : row(list, 1);
        headset.performClick();
        sure.performClick();
        // The success toast comes only after the exchange with the box, so it is polled. The last
        // assertion then reads the stored MAC back from the box's settings.
        assertTrue(AppHost.waitUntil(() -> screen.getString(R.string.setting_bluetooth_tip5).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(HEADSET, box.setting("selected_bluetooth_mac"));
    }

    @Test
    public void theSearchListsTheDevicesNearThePhone() throws Exception {
        pairedDevices();
        // One advertiser has an address that is not bonded, and the other has the bonded headset's
        // address; the byte arrays are passed through as given.
        BleDevices.advertise("11:22:33:44:55:66", new byte[]{0x0D, 0x18}, new byte[]{0x4C, 0x00});
        BleDevices.advertise(HEADSET, new byte[]{0x0D, 0x18}, new byte[]{0x4C, 0x00});
        Activity screen = AppHost.open(BluetoothListActivity.class);
        screen.findViewById(R.id.tv_bluetooth_list_refresh).performClick();
        AppHost.idle();

        RecyclerView list = screen.findViewById(R.id.nv_bluetooth_list_content);
        assertEquals(2, list.getAdapter().getItemCount());
        // The unbonded device has no name set, so its row shows only the parenthesised address.
        // The headset found by the search still appears only once, which gives two rows, not
        // three.
        assertEquals(new HashSet<>(Arrays.asList("(11:22:33:44:55:66)", "Headset(" + HEADSET + ")")),
                new HashSet<>(Arrays.asList(name(row(list, 0)), name(row(list, 1)))));
    }
}
