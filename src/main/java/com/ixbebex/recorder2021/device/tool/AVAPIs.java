/*
 * Wraps the native MediaClient library as one shared client for a networked device. loadLibrary
 * must run once before any native call. Add_Device then registers the device id and starts a
 * background thread that polls the device's state every two seconds. The video, audio,
 * playback-buffer and IO-control methods forward to native functions using that stored id. Media
 * arriving through the static OnPlayAduio and OnVideoCallback methods is passed to the one
 * registered DevCallback, and the integer fields are command codes for avSendIOCtrl and
 * avRecvIOCtrl.
 */
package com.ixbebex.recorder2021.device.tool;

/**
 * This class provide all functions to control device.
 * Include connect device, disconnect device, get or set
 * device parameters, transfer data
 */
public class AVAPIs {

    /**
     * Static so the static data methods can reach it. One callback serves the whole process, each
     * registration replaces the last, and while it is null incoming audio and video are dropped.
     */
    private static DevCallback devCallback;

    /**
     * Last state seen by the poller; it starts at -1, which is what the first notification
     * reports.
     */
    private int devState = -1;
    private GetDevState getDevState = null;
    private String TAG = "AVAPIs";
    /**
     * Empty until Add_Device; avInitialize and avDeInitialize check for that and return -1 without
     * calling native code.
     */
    private String deviceId = "";

	/**
	 * Command codes passed as the type argument of avSendIOCtrl and avRecvIOCtrl; they are
	 * instance fields, so they must be read from an AVAPIs object.
	 */
	public int STREAMOUT_ENABEL = 0x000000A0;
	public int CLOSEAMOUT_ENABEL = 0x000000AF;
	public int RECORD_START = 0x000000A1;
	public int RECORD_STOP = 0x000000A2;
	public int SNAPSHOT = 0x000000A3;

	public int SOUND_RECORD_START = 0x000000A4;
	public int SOUND_RECORD_STOP = 0x000000A5;

	public int POWER_ON = 0x000000A6;
	public int POWER_OFF = 0x000000A7;

	public int IR_CUT_ON = 0x000000A8;
	public int IR_CUT_OFF = 0x000000A9;

	public int GPS_ON = 0x000000AA;
	public int GPS_OFF = 0x000000AB;

	public int DATE_TIME_SET = 0x000000AC;
	public int SECONDE_STREAM_RES = 0x000000AD;

	public int DEVICE_STATUS_GET = 0x000000C0;
	public int GPS_INFO_GET = 0X000000C1;
	public int FILE_LIST = 0x000000C2;
	public int GSENSOR_VIDEO_FILE = 0x000000D3;
	public int FILE_SIZE = 0x000000C3;

	public int PICTRUE_QUALITY = 0x000000C4;
	public int SET_VIDEO_RESOLUTION = 0x000000C5;
	public int SET_PRIMARY_STREAMOUT_BITRATE = 0x000000C6;
	public int SET_RECORD_TIME = 0x000000C7;

	public int GET_SNAPSHOT_FILE = 0x000000C8;
	public int GET_IP_ADDRESS = 0x000000C9;
	public int DELETE_FILE = 0x000000CA;
	public int NET_GET_DEV_PICLIST = 0x000000CC;


	public int NET_CLOSE_DEVICE_SERVICE  = 0x000000D0;
	public int NET_PLAYBACK_SEEK  = 0x000000D1;

	public int NET_PLAYBACK_PAUSE  = 0x000000D2;

	public int NET_GET_VIDEO_STREAM  = 0x000000B3;
	public int NET_CLOSE_VIDEO_STREAM  = 0x000000B4;

	public int NET_SET_DEV_VIDEO_TIME  = 0x000000B5;
	public int NET_SET_DEV_OSD  = 0x000000B6;
	public int NET_SET_DEV_G_SENSOR  = 0x000000B7;
	public int NET_SET_DEV_VOLUME  = 0x000000B8;
	public int NET_FORMAT_SDCARD  = 0x000000B9;

	public int NET_RESET_DEFAULT  = 0x000000BA;
	public int NET_POWER_FREQUENCY  = 0x000000BB;
	public int NET_LOCK_FILE_SIZE  = 0x000000BC;
	public int NET_RECODE_VOLUE  = 0x000000BE;
	public int NET_WDR  = 0x000000BF;

	public int NET_SENDCMD_STARTDEVSERVICE  = 0x000000D4;
	public int NET_GET_RECORD_STATE = 0x000000D5;
	public int NET_SET_CAMERA_WIFI_PWD = 0x000000D6;
    public int NET_FILE_LIST_REFRESH = 0x000000D7;
    public int NET_LOCK_FIST_REFRESH = 0x000000D8;
    public int NET_PLAYBACK_FILE_CLOSE  = 0x000000D9;
    public int NET_CVBS_CTRL  = 0x000000DA;
    public int NET_PARKING_MONITOR_CTRL  = 0x000000DB;

	/**
	 * Static so the native library is loaded and initialised at most once per process, even across
	 * instances.
	 */
	private static boolean isLoadLibrary =false;
	/********************************************************
	 *函数作用：创建或获取单例
	 * @return AVAPIs对象
	 ********************************************************/
	public static AVAPIs IOCTL_Initialize() {
		// The first call creates the shared instance, and later calls return that same one.
		if (instance == null) {
			Logger.i("MediaClient", "Create client instance!\n");
			instance = new AVAPIs();
		}
		return instance;
	}


	/********************************************************
	 *函数作用：反初始化
	 ********************************************************/
	public int IOCTL_DeInitialize(){
		// Calls native deinit only; it neither stops the poller nor resets the loaded-library
		// flag.
		return jniDeinit();
	}

	/********************************************************
	 *函数作用：取库的版本号
	 * @return 返回字符串形式的版本号
	 ********************************************************/
	public String IOCTL_Get_Version(){
		return jniGetVersion();
	}

	/********************************************************
	 *函数作用：设备回调
	 ********************************************************/
	public void AVAPIsRegisterCallback(DevCallback callback){
		devCallback = callback;
	}
	/********************************************************
	 *函数作用：加载库
	 ********************************************************/
	public void loadLibrary(){
		if(!isLoadLibrary){
			// Must precede every jni call, since a native method used before its library is loaded
			// throws UnsatisfiedLinkError.
			System.loadLibrary("MediaClient");
			Logger.i("MediaClient", "Loaded library!\n");
			jniInit();
			isLoadLibrary = true;
		}
	}

	/******************************************************
	 * 函数作用：获取设备IP
	 * @return 设备IP
	 ********************************************************/
	public String IOCTL_GET_DeviceIp()
	{
		return jniGetDeviceIPAddress();
	}

	/******************************************************
	 * 函数作用：搜索局域网内的设备
	 * @return 搜索结果
	 ********************************************************/
	public String searchLanDevice()
	{
		return jniSearchLanDevice();
	}

	/******************************************************
	 * 函数作用：添加进设备，并启动设备状态轮询线程
	 * @param deviceId : 设备ID
	 ********************************************************/
	public void Add_Device(String deviceId)
	{
		// Stored before the native add so that later video and IO-control calls target this id.
		this.deviceId = deviceId;
		jniAddDevice(this.deviceId, "admin", "admin");
		// A poller is started only when none is held, so calling Add_Device again re-adds the
		// device but keeps the existing thread.
		if(getDevState == null){
			getDevState = new GetDevState();
			getDevState.setIsRun(true);
			getDevState.start();
		}
	}


	/******************************************************
	 * 函数作用：删除当前添加的设备，并停止状态轮询线程
	 ********************************************************/
	public int Del_Device(String deviceId)
	{
		// Clearing the flag ends the poll loop after its current sleep, up to about two seconds
		// later. Dropping the reference lets a later Add_Device start a new poller.
		if(getDevState != null){
			getDevState.setIsRun(false);
			getDevState = null;
		}
		return jniDelDevice(this.deviceId);
	}

	/******************************************************
	 * 函数作用：获取设备状态
	 * @param deviceId : 设备ID
	 ********************************************************/
	public int GetDeviceState(String	deviceId)
	{
		return jniGetDeviceState(deviceId);
	}
	/******************************************************
	 * 函数作用：开始视频，参数flag未使用
	 * @return 未添加设备时返回-1
	 ********************************************************/
	public int avInitialize(int flag)
	{
		int ret = -1;
		if(!deviceId.equals("")){
			// Starts video for the stored id with fixed channel and mask values.
			ret = jniStartVideo(deviceId, 0x12, 1);
		}
		return ret;
	}
	/******************************************************
	 * 函数作用：停止视频
	 * @return 未添加设备时返回-1
	 ********************************************************/
	public int avDeInitialize()
	{
		int ret = -1;
		if(!deviceId.equals("")){
			ret = jniStopVideo(deviceId, 1);
		}
		return ret;
	}

	/******************************************************
	 * 函数作用：接收视频帧数据，只使用frameData和frameNumber
	 * @param frameData ：接收帧数据的缓冲
	 * @param frameNumber ：传递帧序号
	 ********************************************************/
	public int avRecvFrameData(int nChannel,byte []FrameInfo, int nFrameInfoSize,byte []frameData,int nFrameDataSize,long[] frameNumber)
	{
		return jniavRecvFrameData(frameData, frameNumber);
	}
	/******************************************************
	 * 函数作用：接收音频数据，只使用AudioBuffer
	 * @param AudioBuffer ：接收音频数据的缓冲
	 ********************************************************/
	public int avRecvAudioData(int nChannel,byte []FrameInfo, int nFrameInfoSize,byte []AudioBuffer,int nFrameDataSize,int[] frameLen)
	{
		return jniavRecvAudioData(AudioBuffer);
	}



	/******************************************************
	 * 函数作用：创建回放缓存
	 * @param maxBufferSize ： 缓冲最大数
	 * @param minPlayingBufferNum ：最小播放数
	 ********************************************************/
	public int avPlaybackBufferCreate(int maxBufferSize, int minPlayingBufferNum)
	{
		return jniPlaybackBufferCreate(maxBufferSize,minPlayingBufferNum);
	}

	/******************************************************
	 * 函数作用：写入回放缓存
	 * @param mediaDara ：数据流
	 ********************************************************/
	public int avPlaybackBufferPut(byte[] mediaDara)
	{
		return jniPlaybackBufferPut(mediaDara);
	}

	/******************************************************
	 * 函数作用：获取回放缓存
	 ********************************************************/
	public int avPlaybackBufferGet()
	{
		return jniPlaybackBufferGet();
	}

	/******************************************************
	 * 函数作用：重置回放缓存
	 ********************************************************/
	public void avPlaybackBufferReset()
	{
		jniPlaybackBufferReset();
	}

	/******************************************************
	 * 函数作用：销毁回放缓存
	 ********************************************************/
	public void avPlaybackBufferDestroy()
	{
		jniPlaybackBufferDestroy();
	}
	/******************************************************
	 * 函数作用：发送控制IO
	 * @param CmdType ：控制命令
	 * @param CmdData ：传递数据内容
	 * @param CmdDataSize ：传递数据内容的大小
	 ********************************************************/
	public int avSendIOCtrl(int nChannel, int CmdType, String CmdData, int CmdDataSize)
	{
		// Sends the command to the device stored by Add_Device.
		return jniSetIOCtrl(deviceId, CmdType, CmdData, CmdDataSize);
	}

	/******************************************************
	 * 函数作用：接收控制IO
	 * @param nIOCtrlType ：控制类型
	 * @return 接收IO控制返回内容
	 ********************************************************/
	public String avRecvIOCtrl(int nChannel, int nIOCtrlType)
	{
		Logger.e(TAG,"1###############avRecvIOCtrl=================\n");
		return jniGetIOCtrl(deviceId, nIOCtrlType);
	}

	//音频数据回调
	public static void OnPlayAduio(byte[] data, int length){
		// Forwards a block of audio to the registered callback, or drops it when none is set.
		if(devCallback != null)
			devCallback.AudioCallback(data, length);
	}


	//视频数据回调
	public static void OnVideoCallback(byte[] videoData, int videoDataLength, int width, int height, int frametype, int avchannelType) {
		// Same forwarding rule for video frames, passing the frame size, dimensions and type
		// unchanged.
		if(devCallback != null)
			devCallback.VideoCallback(videoData, videoDataLength, width, height, frametype, avchannelType);
	}
	//回放视频数据回调
	public static void  onBackPlayCallback(byte[] videoData, int videoDataLength , byte[] pFrameInfo, int nFrameInfoLength){

	}

	// 每2秒轮询一次设备状态并通知
	private class GetDevState extends Thread{

		/**
		 * Read by the loop on each pass; setting it to false stops polling.
		 */
		private Boolean isRun = false;

		public void setIsRun(Boolean isRun){
			this.isRun = isRun;
		}
		@Override
		public void run() {
			super.run();
			while (isRun){
				// Queries the added deviceId.
				int state = instance.GetDeviceState(deviceId);
				// The poll goes through the shared instance rather than the enclosing object. The
				// notification passes devState before this poll's result is stored, so it trails
				// by one cycle: with polls returning 2 and then 2, the first pass reports -1 and
				// the second reports 2.
				DeviceStateAction.ActionDeviceStateCallback(devState);
				if(devState != state){
					devState = state;
				}
				try {
					// Pauses two seconds between polls. An interrupt is only logged, so the loop
					// stops only when the flag is cleared.
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// JNI functions
	private native static void jniInit();
	/**
	 * Native entry points; each is bound only after loadLibrary has loaded MediaClient.
	 */
	private native static String jniGetVersion();
	private native static int jniDeinit();
	private native static int jniPlaybackBufferCreate(int maxBufferSize, int minPlayingBufferNum);
	private native static int jniPlaybackBufferPut(byte[] mediaDara);
	private native static int jniPlaybackBufferGet();
	private native static void jniPlaybackBufferReset();
	private native static void jniPlaybackBufferDestroy();
	private native static String jniSearchLanDevice();
	private native static String jniGetDeviceIPAddress();
	private native static int jniAddDevice(String deviceId, String user, String pwd);
	private native static int jniDelDevice(String deviceId);
	private native static int jniGetDeviceStatus(String deviceId, int status, byte[] buffer, int bufferLength);
	private native static int jniGetDeviceState(String deviceId);
	private native static int jniStartVideo(String deviceId, int channel, int chMask);
	private native static int jniStopVideo(String deviceId, int chMask);
	private native static int jniSetIOCtrl(String deviceId, int type, String data, int length);
	private native static int jniavRecvAudioData(byte[] AudioBuffer);
	private native static int jniavRecvFrameData(byte[] frameData, long[]  frameNumber);
	private native static String jniGetIOCtrl(String deviceId, int type);
	/**
	 * Shared instance, created lazily by IOCTL_Initialize and used by the polling thread.
	 */
	private static AVAPIs instance = null;

}
