/*
 * Static relay for a single device-state listener: registering replaces the previous listener, and
 * states are dropped when none is registered.
 */
package com.ixbebex.recorder2021.device.tool;

public class DeviceStateAction {

	private static DeviceStateListener mListener;

	public static void SetDeviceStateActionListener(DeviceStateListener lis){
		mListener = lis;
	}

	public static void ActionDeviceStateCallback(int state){
		if(mListener == null)
			return ;//listener未注册

		mListener.OnDeviceStateCallback(state);

	}

	public interface DeviceStateListener{

		public void OnDeviceStateCallback(int state);

	}
	
}
