/*
 * Persists device settings and status in the app's default SharedPreferences, with one key per
 * setting. Each getter reads its key with a fixed fallback: 0, an empty string, or true for the
 * MAC abnormal flag. Each setter stages its value on the single shared editor and commits at once,
 * so the value is written before the setter returns. Default preferences belong to the whole
 * application, so every instance built from any of the app's Contexts reads and writes the same
 * store. restoreDefaultValue stages many resets and writes them in one commit.
 */
package com.ixbebex.recorder2021.device.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DVConfig {

	/**
	 * Key names for the preference store; changing a string here orphans any value already saved
	 * under the old key.
	 */
	private String DV_RESOLUTION = "DV_RESOLUTION";
	private String DV_VIDEO = "DV_VIDEO";
	private String DV_VIDEO_TIME = "DV_VIDEO_TIME";
	private String DV_OSD = "DV_OSD";
	private String DV_RECORDING = "DV_RECORDING";
	private String DV_GSENSOR = "DV_GSENSOR";
	private String DV_VOLUME = "DV_VOLUME";
	private String DV_SDCARD_SPACE = "DV_SDCARD_SPACE";
	private String DV_SDCARD_FREE = "DV_SDCARD_FREE";
	private String DV_SDCARD_WRITE = "DV_SDCARD_WRITE";
	private String DV_SDCARD_LIFETIME = "DV_SDCARD_LIFETIME";
	private String DV_SETTIME = "DV_SETTIME";
	private String DV_VERSION = "DV_VERSION";
	private String DV_DEV_IP = "DV_DEV_IP"; // DEV IP地址
	private String DV_DEV_FREQUENCY = "DV_DEV_FREQUENCY"; // 频率值
	private String DV_DEV_CVBS = "DV_DEV_CVBS"; // 视频输出
	private String DV_DEV_SPACE_DISTRIBUTION = "DV_DEV_SPACE_DISTRIBUTION"; // SD卡分布
	private String DV_DEV_MAC_ADDRESS = "DV_DEV_MAC_ADDRESS"; // 物理地址
	private String DV_DEV_MAC_ABNORMAL = "DV_DEV_MAC_ABNORMAL"; // Mac异常设置标识
	/**
	 * These two keys use lowercase strings, unlike the rest; DV_DOWNLOAD_NEW_DIV_FILE holds the
	 * vid key and is used by the video file getter and setter.
	 */
	private String DV_DOWNLOAD_NEW_PIC_FILE = "download_new_pic_file"; //新下载图片文件保存
	private String DV_DOWNLOAD_NEW_DIV_FILE = "download_new_vid_file"; //新下载视频文件保存
	private String DV_WIFI_PWD = "DV_WIFI_PWD"; //Wi-Fi密码
	private String DV_PARKING_MONITOR = "DV_PARKING_MONITOR"; // 停车监控
	
	/**
	 * Every getter reads from this store and every setter writes through the editor built from it.
	 */
	private SharedPreferences mPreference;
	/**
	 * A single editor is created once and reused by every setter; puts stay pending on it until
	 * the next commit, which writes them all.
	 */
	private SharedPreferences.Editor mEditor;
	
	public DVConfig(Context context){
		// Default preferences are shared by the whole app, so separate DVConfig instances see each
		// other's writes.
		mPreference = PreferenceManager.getDefaultSharedPreferences(context);
		mEditor = mPreference.edit();
	}
	
	public int getVideoResolution(){
		return mPreference.getInt(DV_RESOLUTION, 0);
	}
	
	public void setVideoResolution(int resolution){
		mEditor.putInt(DV_RESOLUTION, resolution);
		// commit writes synchronously and returns a success flag that is not checked here or in
		// the other setters.
		mEditor.commit();
	}
	
	public int getVideoState(){
		return mPreference.getInt(DV_VIDEO, 0);
	}
	
	public void setVideoState(int video){
		mEditor.putInt(DV_VIDEO, video);
		mEditor.commit();
	}
	
	public int getVideoTime(){
		return mPreference.getInt(DV_VIDEO_TIME, 0);
	}
	
	public void setVideoTime(int video_time){
		mEditor.putInt(DV_VIDEO_TIME, video_time);
		mEditor.commit();
	}
	
	public int getOSDState(){
		return mPreference.getInt(DV_OSD, 0);
	}
	
	public void setOSDState(int osd){
		mEditor.putInt(DV_OSD, osd);
		mEditor.commit();
	}
	
	public int getRecordState(){
		return mPreference.getInt(DV_RECORDING, 0);
	}
	
	public void setRecordState(int recording){
		mEditor.putInt(DV_RECORDING, recording);
		mEditor.commit();
	}
	
	public int getG_sensorState(){
		return mPreference.getInt(DV_GSENSOR, 0);
	}
	
	public void setG_sensorState(int g_sensor){
		mEditor.putInt(DV_GSENSOR, g_sensor);
		mEditor.commit();
	}
	
	public int getVolume(){
		return mPreference.getInt(DV_VOLUME, 0);
	}
	
	public void setVolume(int volume){
		// Out-of-range volume is replaced by 5 rather than clamped: 12 and -1 both store 5, while
		// 0 and 10 are kept as given.
		if (volume > 10 || volume < 0){
			volume = 5;
		}
		mEditor.putInt(DV_VOLUME, volume);
		mEditor.commit();
	}
	
	public int getSDCardSpace(){
		return mPreference.getInt(DV_SDCARD_SPACE, 0);
	}
	
	public void setSDCardSpace(String nSpace){
		// Integer.parseInt throws NumberFormatException for null, blank or non-numeric text such
		// as "12GB", and then nothing is stored; "1024" stores 1024. The three setters below parse
		// the same way.
		int space = Integer.parseInt(nSpace);
		mEditor.putInt(DV_SDCARD_SPACE, space);
		mEditor.commit();
	}
	
	public int getSDCardFree(){
		return mPreference.getInt(DV_SDCARD_FREE, 0);
	}
	
	public void setSDCardFree(String nSpace){
		int free = Integer.parseInt(nSpace);
		mEditor.putInt(DV_SDCARD_FREE, free);
		mEditor.commit();
	}
	
	public int getSDCardWrite(){
		return mPreference.getInt(DV_SDCARD_WRITE, 0);
	}
	
	public void setSDCardWrite(String nSpace){
		int write = Integer.parseInt(nSpace);
		mEditor.putInt(DV_SDCARD_WRITE, write);
		mEditor.commit();
	}
	
	public int getSDCardLifeTime(){
		return mPreference.getInt(DV_SDCARD_LIFETIME, 0);
	}
	
	public void setSDCardLifeTime(String nSpace){
		int lifetime = Integer.parseInt(nSpace);
		mEditor.putInt(DV_SDCARD_LIFETIME, lifetime);
		mEditor.commit();
	}
	
	public String getSetTime(){
		return mPreference.getString(DV_SETTIME, "");
	}
	
	public void setSetTime(String setTime){
		mEditor.putString(DV_SETTIME, setTime);
		mEditor.commit();
	}
	
	public String getVersion(){
		return mPreference.getString(DV_VERSION, "");
	}
	
	public void setVersion(String version){
		mEditor.putString(DV_VERSION, version);
		mEditor.commit();
	}
	
	public String getDevIp(){
		return mPreference.getString(DV_DEV_IP, "");
	}
	
	public void setDevIp(String devIp){
		mEditor.putString(DV_DEV_IP, devIp);
		mEditor.commit();
	}

	public String getDownLoadNewPicFile(){
		return mPreference.getString(DV_DOWNLOAD_NEW_PIC_FILE,"");
	}

	public void setDownLoadNewPicFile(String filename){
		mEditor.putString(DV_DOWNLOAD_NEW_PIC_FILE,filename);
		mEditor.commit();
	}

	
	public String getDownLoadNewVidFile(){
		return mPreference.getString(DV_DOWNLOAD_NEW_DIV_FILE,"");
	}

	public void setDownLoadNewVidFile(String filename){
		mEditor.putString(DV_DOWNLOAD_NEW_DIV_FILE,filename);
		mEditor.commit();
	}
	
	public int getCVBSState(){
		return mPreference.getInt(DV_DEV_CVBS, 0);
	}
	
	public void setCVBSState(int cvbsState){
		mEditor.putInt(DV_DEV_CVBS, cvbsState);
		mEditor.commit();
	}
	
	public int getDevFrequency(){
		return mPreference.getInt(DV_DEV_FREQUENCY, 0);
	}
	
	public void setDevFrequency(int frequency){
		mEditor.putInt(DV_DEV_FREQUENCY, frequency);
		mEditor.commit();
	}
	
	public void setMacAddress(String macAdd){
		mEditor.putString(DV_DEV_MAC_ADDRESS, macAdd);
		mEditor.commit();
	}
	
	public String getMacAddress(){
		return mPreference.getString(DV_DEV_MAC_ADDRESS, "");
	}
	
	/**
	 * Passing a null Boolean makes putBoolean unbox it and throw NullPointerException.
	 */
	public void setMacAbnormal(Boolean flag){
		mEditor.putBoolean(DV_DEV_MAC_ABNORMAL, flag);
		mEditor.commit();
	}
	
	public boolean getMacAbnormal(){
		// Falls back to true when the flag was never written, the same value restoreDefaultValue
		// writes.
		return mPreference.getBoolean(DV_DEV_MAC_ABNORMAL, true);
	}
	
	public String getSDCardDistribution(){
		return mPreference.getString(DV_DEV_SPACE_DISTRIBUTION, "");
	}
	
	public void setSDCardDistribution(String spaceDistribution){
		mEditor.putString(DV_DEV_SPACE_DISTRIBUTION, spaceDistribution);
		mEditor.commit();
	}
	
	//Wi-Fi密码
	public String getWiFiPwd(){
		return mPreference.getString(DV_WIFI_PWD, "");
	}
	public void setWiFiPwd(String wiFiPwd){
		mEditor.putString(DV_WIFI_PWD, wiFiPwd);
		mEditor.commit();
	}

	public void setParkingMonitor(int val){
		mEditor.putInt(DV_PARKING_MONITOR,val);
		mEditor.commit();
	}

	public int getParkingMonitor(){return mPreference.getInt(DV_PARKING_MONITOR,0);}
	
	/**
	 * Stages every reset on the shared editor and commits once at the end. The version, CVBS,
	 * Wi-Fi password and parking monitor keys are left untouched and keep their stored values.
	 */
	public void restoreDefaultValue(){
		mEditor.putInt(DV_RESOLUTION, 0);
		mEditor.putInt(DV_VIDEO, 0);
		mEditor.putInt(DV_VIDEO_TIME, 0);
		mEditor.putInt(DV_OSD, 0);
		mEditor.putInt(DV_RECORDING, 0);
		mEditor.putInt(DV_GSENSOR, 0);
		// Volume resets to 0, a value setVolume also keeps because it lies within 0 to 10.
		mEditor.putInt(DV_VOLUME, 0);
		mEditor.putInt(DV_SDCARD_SPACE, 0);
		mEditor.putInt(DV_SDCARD_FREE, 0);
		mEditor.putInt(DV_SDCARD_WRITE, 0);
		mEditor.putInt(DV_SDCARD_LIFETIME, 0);
		mEditor.putString(DV_SETTIME, "");
		mEditor.putString(DV_DEV_IP, "");
		mEditor.putString(DV_DOWNLOAD_NEW_PIC_FILE, "");
		mEditor.putString(DV_DOWNLOAD_NEW_DIV_FILE, "");
		mEditor.putInt(DV_DEV_FREQUENCY, 0);
		mEditor.putString(DV_DEV_MAC_ADDRESS, "");
		// The MAC abnormal flag resets to true rather than false, matching its getter default.
		mEditor.putBoolean(DV_DEV_MAC_ABNORMAL, true);
		mEditor.putString(DV_DEV_SPACE_DISTRIBUTION, "");
		
		mEditor.commit();
	}
	
	
}
