/*
 * Polls the connection state of the device whose ID is in Config.A50_DEVICE_ID and reports the
 * result once through the supplied Handler. startDeviceStateThread must be called before start(),
 * because run() loops only while isRunning is true. Each pass adds the device, reads its state and
 * sleeps one second. A state of 1 sends message 21 and ends the thread; otherwise, after six
 * unsuccessful polls, message 109 is sent.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.component;

import android.os.Handler;

import com.ixbebex.recorder2021.device.tool.AVAPIs;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Config;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.LogUtil;

public class DeviceStateThread extends Thread {

    private AVAPIs mAvapIs;

    private final String TAG = getClass().getSimpleName();

    boolean isRunning = false;

    private  Handler mHandler = null;

    public DeviceStateThread(Handler mHandler){
        this.mHandler = mHandler;
    }

    public void startDeviceStateThread(){
        isRunning = true;
    }

    public void stopDeviceStateThread(){
        isRunning = false;
    }

    @Override
    public void run() {
        // Counts failed polls. The check for 5 comes before the increment, so the sixth state
        // other than 1 ends the loop, about six seconds in.
        int index = 0;
        while(isRunning){

            if(mAvapIs==null){
                mAvapIs = AVAPIs.IOCTL_Initialize();
            }

            LogUtil.E(TAG,"mApplication.DEVICE_ID=="+Config.A50_DEVICE_ID);
            mAvapIs.Add_Device(Config.A50_DEVICE_ID);
            int linkState = mAvapIs.GetDeviceState(Config.A50_DEVICE_ID);

            //再睡眠1秒
            try{
                Thread.sleep(1000);
            }catch(Exception ex){}

            LogUtil.E(TAG,"linkSte:"+linkState);

            if(linkState == 1){
                mHandler.sendEmptyMessage(21);
                break;
            }else{
                if(index == 5){
                    mHandler.sendEmptyMessage(109);
                    break;
                }
                index++;
            }
        }

    }
}
