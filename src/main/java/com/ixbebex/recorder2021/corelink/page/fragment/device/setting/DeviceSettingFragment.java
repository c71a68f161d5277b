/*
 * Shows dashcam settings for the stored default device: collision sensitivity picked from a
 * dialog, a parking-monitor switch and a volume seek bar. Each change goes to the camera through
 * RealTimeViewSettingFragment.SetCameraDataAsyncTask on the short-task pool. findViews reads the
 * stored device JSON to decide whether the volume row is shown and what range the bar has.
 * initView wires clicks and builds the sensitivity dialog when the camera menu map is already
 * loaded. Current values arrive through the ON_GET_CAMERA_MENU_SETTING_FINISH event, and
 * SET_DVR_VOL_RESULT either keeps or restores the bar position. For SG10, bar progress is offset
 * by 2 from device volume throughout.
 */
package com.ixbebex.recorder2021.corelink.page.fragment.device.setting;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.library.listener.OnRecyclerItemClickListener;
import com.google.gson.Gson;
import com.ixmenix.baselib.utils.SpUtil;
import com.ixbebex.recorder2021.R;
import com.ixbebex.recorder2021.corelink.entity.DvrDeviceEntity;
import com.ixbebex.recorder2021.corelink.page.fragment.BaseFragment;
import com.ixbebex.recorder2021.corelink.page.widget.adapter.TextAdapter;
import com.ixbebex.recorder2021.corelink.page.widget.dialog.BaseDialogBuilder;
import com.ixbebex.recorder2021.corelink.utils.DpPxUtils;
import com.ixbebex.recorder2021.corelink.utils.ItemDecorationUtil;
import com.ixbebex.recorder2021.corelink.utils.ToastUtil;
import com.ixbebex.recorder2021.corelink.utils.net.CameraCommand;
import com.ixbebex.recorder2021.corelink.utils.net.CameraMenuCommand;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.support.ShortTimeTaskPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

public class DeviceSettingFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Device-side GSensor values. Dialog rows 0, 1 and 2 send LOW, MIDDLE and HIGH, and
     * sensorLevelMap turns these values back into display text.
     */
    private static final String SENSOR_LEVEL_OFF = "OFF";
    private static final String SENSOR_LEVEL_LOW = "LEVEL0";
    private static final String SENSOR_LEVEL_MIDDLE = "LEVEL2";
    private static final String SENSOR_LEVEL_HIGH = "LEVEL4";

    private TextView setCollisionSensitivityTv;
    /**
     * Local copy of the switch state. onClick flips it before sending the command, and
     * setCameraMenuSetting overwrites it with the value the camera reports.
     */
    private boolean isParkingMonitorOpen;
    private FrameLayout parkingMonitorSwitchFl;
    private ImageView parkingMonitorSwitchSliderIv;
    /**
     * Maps a GSensor value from the camera to the localized label shown in
     * setCollisionSensitivityTv. It is filled in initView.
     */
    private HashMap<String, String> sensorLevelMap = new HashMap<>();
    private BaseDialogBuilder.BaseDialog dialog;
    private SeekBar sb_dvr_vol = null;
    /**
     * Last volume the device accepted, in device units. setDvrVol uses it to put the bar back when
     * a set fails. It starts at 6.
     */
    private int dvrVol = 6;
    /**
     * Offset between bar progress and device volume. At 0, progress is sent and shown unchanged
     * apart from the SG10 shift of 2.
     */
    private final int deviation = 0;
    private View v_dvr_device_vol = null;
    private View v_dvr_device_vol_line = null;
    /**
     * Default device parsed from preferences. It stays null when nothing is stored or the JSON
     * does not parse. Every SG10 check is then false and the volume row is hidden.
     */
    private DvrDeviceEntity currentDevice = null;

    @Override
    protected void findViews(View containerView) {
        super.findViews(containerView);
        setCollisionSensitivityTv = (TextView) containerView.findViewById(R.id.tv_set_collision_sensitivity);
        parkingMonitorSwitchFl = (FrameLayout) containerView.findViewById(R.id.fl_parking_monitor_switch);
        parkingMonitorSwitchSliderIv = (ImageView) containerView.findViewById(R.id.iv_parking_monitor_switch_slider);
        v_dvr_device_vol = containerView.findViewById(R.id.ll_dvr_device_vol);
        v_dvr_device_vol_line = containerView.findViewById(R.id.v_dvr_device_vol_line);

        // The default device is stored as JSON under default_dvr_device, and an empty string skips
        // parsing.
        String dvr_device = SpUtil.getInstance().getString("default_dvr_device", "");
        if (!"".equalsIgnoreCase(dvr_device)) {
            // A parse failure is swallowed, which leaves currentDevice null.
            try {
                currentDevice = new Gson().fromJson(dvr_device, DvrDeviceEntity.class);
            } catch (Exception e) {

            }
        }
        // Only the listed models show the volume row and its divider line. Any other model, or no
        // device at all, hides both, but the seek bar below is still configured.
        if (currentDevice != null &&
                (Type.DvrType.SG09.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.HIDVR.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.F6.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.HIDVR_PRO.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.HiDVR_F6.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.SG09_HLA.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.HZ_X1.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || (Type.DvrType.HS01.getVal().equalsIgnoreCase(currentDevice.getModel())) || (Type.DvrType.HS02.getVal().equalsIgnoreCase(currentDevice.getModel())) || (Type.DvrType.HS03.getVal().equalsIgnoreCase(currentDevice.getModel())) ||
                        Type.DvrType.wHIDVR.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wLIPSTICK.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.wSG09p.getVal().equalsIgnoreCase(currentDevice.getModel())||
                        Type.DvrType.SG09p.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.wF6.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.wAIWAYS.getVal().equalsIgnoreCase(currentDevice.getModel()) ||
                        Type.DvrType.wINFINITI.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || Type.DvrType.wEMOTION.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.HIDVR_PROU.getVal().equalsIgnoreCase(currentDevice.getModel()) ||
                        Type.DvrType.HIDVR_PROUE.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.HS02t.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.U5a.getVal().equalsIgnoreCase(currentDevice.getModel()) ||
                        Type.DvrType.SG09a.getVal().equalsIgnoreCase(currentDevice.getModel())
                        || (Type.DvrType.HS03t.getVal().equalsIgnoreCase(currentDevice.getModel())) || (Type.DvrType.F6a.getVal().equalsIgnoreCase(currentDevice.getModel())) || (Type.DvrType.HS03t.getVal().equalsIgnoreCase(currentDevice.getModel())) ||
                        Type.DvrType.W200.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.W200S.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.W200D.getVal().equalsIgnoreCase(currentDevice.getModel()) ||
                        Type.DvrType.EMOTION.getVal().equalsIgnoreCase(currentDevice.getModel()) || Type.DvrType.SG10.getVal().equalsIgnoreCase(currentDevice.getModel())
                )) {
            v_dvr_device_vol.setVisibility(View.VISIBLE);
            v_dvr_device_vol_line.setVisibility(View.VISIBLE);
        } else {
            v_dvr_device_vol.setVisibility(View.GONE);
            v_dvr_device_vol_line.setVisibility(View.GONE);
        }
        sb_dvr_vol = (SeekBar) containerView.findViewById(R.id.sb_dvr_vol);

        // SG10 gets a 0..10 bar that stands for device volume 2..12. Other models get 0..15, sent
        // as is.
        if (currentDevice != null && Type.DvrType.SG10.getVal().equalsIgnoreCase(currentDevice.getModel())) {
            sb_dvr_vol.setMax(10);
        } else {

            sb_dvr_vol.setMax(15);

        }

        sb_dvr_vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Volume is sent only when the thumb is released, not on every progress change. For
            // SG10, progress 3 is sent as "5"; for other models, progress 3 is sent as "3". The
            // outcome comes back through SET_DVR_VOL_RESULT.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (currentDevice != null && Type.DvrType.SG10.getVal().equalsIgnoreCase(currentDevice.getModel())) {
                    new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), CameraCommand.COMMAND_DVR_VOL, (sb_dvr_vol.getProgress() + 2 - deviation) + "");

                } else {
                    new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), CameraCommand.COMMAND_DVR_VOL, (sb_dvr_vol.getProgress() - deviation) + "");
                }
            }
        });

    }

    @Override
    protected void initView(View containerView) {
        super.initView(containerView);

        setCollisionSensitivityTv.setOnClickListener(this);
        parkingMonitorSwitchFl.setOnClickListener(this);
        // Builds the dialog now if the camera menu map already holds data. Otherwise initDialog
        // runs later as the ON_CAMERA_MENU_PARSE_FINISH subscriber.
        if (!CameraMenuCommand.map.isEmpty()) {
            initDialog("");
        }

        // Only these three levels get labels. setCameraMenuSetting looks up the camera's GSensor
        // value here.
        sensorLevelMap.put(SENSOR_LEVEL_HIGH, getString(R.string.high));
        sensorLevelMap.put(SENSOR_LEVEL_MIDDLE, getString(R.string.middle));
        sensorLevelMap.put(SENSOR_LEVEL_LOW, getString(R.string.low));
    }

    /**
     * Builds the sensitivity picker: a list of low, middle and high whose taps send the matching
     * GSensor value. As an event subscriber it can run more than once, and each run replaces
     * dialog with a new instance.
     */
    @Subscriber(tag = "ON_CAMERA_MENU_PARSE_FINISH")
    private void initDialog(String str) {
        BaseDialogBuilder builder = new BaseDialogBuilder(getActivityForNotNull());
        View innerView = LayoutInflater.from(getActivityForNotNull()).inflate(R.layout.hz_list_dialog, null);
        RecyclerView rvContent = (RecyclerView) innerView.findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivityForNotNull()));
        rvContent.addItemDecoration(ItemDecorationUtil.getHorDivider(Color.rgb(240, 240, 240), 1));

        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(
                getString(R.string.low),
                getString(R.string.middle),
                getString(R.string.high)
        ));

        TextAdapter adapter = new TextAdapter(getActivityForNotNull(), data);
        adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows 0, 1 and 2 map to LOW, MIDDLE and HIGH, and any other position keeps the
                // LOW default.
                String param = SENSOR_LEVEL_LOW;
                switch (position) {
                    case 0:
                        param = SENSOR_LEVEL_LOW;
                        break;
                    case 1:
                        param = SENSOR_LEVEL_MIDDLE;
                        break;
                    case 2:
                        param = SENSOR_LEVEL_HIGH;
                        break;
                }
                // An empty param would show a failure toast, clear the cached menu map and request
                // the camera menu again instead of sending.
                if (!TextUtils.isEmpty(param)) {
                    new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "GSensor", param);
                } else {
                    ToastUtil.toast(R.string.Command_Failed);
                    CameraMenuCommand.map.clear();
                    CameraMenuCommand.getCameraMenuXML();
                }
                // The dialog closes after every tap, whether or not a command was sent.
                dialog.dismiss();
            }
        });
        rvContent.setAdapter(adapter);
        builder.setContentView(innerView)
                .setWidth(DpPxUtils.dip2px(274));
        // dialog stays null until this runs, which is why onClick checks it before showing it.
        dialog = builder.build();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.hz_dvr_device_settting_fragment;
    }

    @Override
    public void onClick(View view) {
        String param = "";
        switch (view.getId()) {
            // The switch is redrawn before the command is sent. For example, open true sends
            // PARAM_DISABLE and shows the off state.
            case R.id.fl_parking_monitor_switch: {
                param = isParkingMonitorOpen ? CameraMenuCommand.PARAM_DISABLE : CameraMenuCommand.PARAM_ENABLE;
                isParkingMonitorOpen = !isParkingMonitorOpen;
                parkingMonitorToggle(isParkingMonitorOpen);
                new RealTimeViewSettingFragment.SetCameraDataAsyncTask().executeOnExecutor(ShortTimeTaskPool.getInstance().getPool(), "ParkingMonitor", param);
                break;
            }
            case R.id.tv_set_collision_sensitivity:
                // The picker opens only once it is built and the menu map has data. Otherwise a
                // loading hint is shown.
                if (dialog != null && !CameraMenuCommand.map.isEmpty()) {
                    dialog.show();
                } else {
                    ToastUtil.toast(getString(R.string.loading_data_hint));
                }

                break;
        }
    }

    /**
     * On uses the on background with the slider at the right, and off uses the off background with
     * it at the left. Setting the layout params again applies the changed gravity.
     */
    private void parkingMonitorToggle(boolean b) {
        int res;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) parkingMonitorSwitchSliderIv.getLayoutParams();
        if (b) {
            res = R.mipmap.hz_dvr_switch_on;
            lp.gravity = Gravity.RIGHT;
        } else {
            res = R.mipmap.hz_dvr_switch_off;
            lp.gravity = Gravity.LEFT;
        }
        parkingMonitorSwitchFl.setBackgroundResource(res);
        parkingMonitorSwitchSliderIv.setLayoutParams(lp);
    }

    /**
     * Applies the settings string reported by the camera. GSensor sets the sensitivity label, and
     * ParkingMonitor equal to PARAM_ENABLE turns the switch on. VolAdj sets the bar, falling back
     * to 6 when it is missing or not a number.
     */
    @Subscriber(tag = "ON_GET_CAMERA_MENU_SETTING_FINISH")
    private void setCameraMenuSetting(String result) {
        String gSensor = CameraCommand.normalParseResult(result, "GSensor=");
        setCollisionSensitivityTv.setText(sensorLevelMap.get(gSensor));
        String parkingMonitor = CameraCommand.normalParseResult(result, "ParkingMonitor=");
        isParkingMonitorOpen = CameraMenuCommand.PARAM_ENABLE.equals(parkingMonitor);
        parkingMonitorToggle(isParkingMonitorOpen);
        int vol = 6;
        String volStr = CameraCommand.normalParseResult(result, "VolAdj=");
        if (!TextUtils.isEmpty(volStr)) {
            try {
                vol = Integer.parseInt(volStr) + deviation;
            } catch (Exception e) {

            }
        }
        // For SG10, device volume is clamped to 2..12 and then shifted down by 2. For example, 7
        // gives progress 5, 1 gives 0 and 14 gives the maximum of 10.
        if (currentDevice != null && Type.DvrType.SG10.getVal().equalsIgnoreCase(currentDevice.getModel())) {
            if (vol >= 2 && vol <= 12) {
                sb_dvr_vol.setProgress(vol - 2);
            } else if (vol < 2) {
                sb_dvr_vol.setProgress(0);
            } else if (vol > 12) {
                sb_dvr_vol.setProgress(sb_dvr_vol.getMax());
            }
        } else {
            sb_dvr_vol.setProgress(vol);
        }
    }

    /**
     * Handles the device's answer to a volume set. On failure the bar returns to dvrVol, with the
     * same SG10 clamp and shift as setCameraMenuSetting. On success the bar position becomes the
     * new dvrVol, with 2 added back for SG10 so it stays in device units.
     */
    @Subscriber(tag = "SET_DVR_VOL_RESULT")
    private void setDvrVol(boolean str) {

        Log.e("hz-ii", "setDvrVol str=" + str);

        if (!str) {
            if (currentDevice != null && Type.DvrType.SG10.getVal().equalsIgnoreCase(currentDevice.getModel())) {
                if (dvrVol >= 2 && dvrVol <= 12) {
                    sb_dvr_vol.setProgress(dvrVol - 2);
                } else if (dvrVol < 2) {
                    sb_dvr_vol.setProgress(0);
                } else if (dvrVol > 12) {
                    sb_dvr_vol.setProgress(sb_dvr_vol.getMax());
                }
            } else {
                sb_dvr_vol.setProgress(dvrVol);
            }
        } else {
            if (currentDevice != null && Type.DvrType.SG10.getVal().equalsIgnoreCase(currentDevice.getModel())) {
                dvrVol = sb_dvr_vol.getProgress() + 2;
            } else {
                dvrVol = sb_dvr_vol.getProgress();
            }

        }
    }
}
