/*
 * Polls a dashcam over HTTP to detect which device model is connected and reports the outcome to
 * the UI as Handler messages. One shared instance, created by getInstance, owns a worker thread.
 * Each time it is woken, the worker sends one Retrofit request to the URL built by obtainWifi and
 * then clears it, so each URL is requested once. The worker then posts message 4098 unless paused
 * and blocks on objlock until stop() or onPause() calls notifyAll. The callback maps the response
 * body to one message for the matched model, or to a fixed set of messages otherwise.
 */
package com.ixbebex.recorder2021.corelink.service;

import android.os.Handler;
import android.util.Log;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.api.ConnectApi;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.common.Type;
import com.ixbebex.recorder2021.haizhen.hzsmartapp.util.RetrofitUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class DeviceConnectThread {
	String Tag = this.getClass().getSimpleName();
	private String Device_HTTP = "";
	private WorkThread deviceThread = null;
	private URL url = null;
	private HttpURLConnection connection = null;
	private int code = 0;
	private boolean alive = true;
	private Object objlock = null;
	private Handler mainHandler = null;
	public static DeviceConnectThread instance;
	private boolean DefaultIP = false;
	private Calendar mCalendar = null;
	private InputStream inputStream = null;
	private BufferedReader reader = null;
	private boolean isPause = false;
	private Callback<String> callback = null;
	/**
	 * The handler matters only on first creation; later calls return the existing instance and
	 * ignore their argument.
	 */
	public static DeviceConnectThread getInstance(Handler handler) {
		if (instance == null) {
			instance = new DeviceConnectThread(handler);
		}
		return instance;
	}

	private DeviceConnectThread(Handler handler) {
		alive = true;
		objlock = new Object();
		mainHandler = handler;
		deviceThread = new WorkThread();
		deviceThread.start();
		callback = new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				Log.e(Tag,"code=" + response.code());
				// Only an HTTP 200 whose body contains "camera.preview", compared
				// case-insensitively, counts as a device reply; every other outcome sends the same
				// nine messages as onFailure.
				if(response.code() == 200){
					String body = response.body().toString();
					Log.e(Tag,"body=" + body);
					if (body.toLowerCase().indexOf(
							"Camera.Preview".toLowerCase()) > -1) {
						// Modes are tested in this order and the first substring match wins, so a
						// body matching several mode strings is reported as the earlier one; no
						// match sends 4096.
						if (body.toLowerCase().indexOf(("mode="+Type.DvrType.SG09.getVal()).toLowerCase()) > -1) { //连接SG09时，做界面更新
							mainHandler.sendEmptyMessage(4099);
						}
						else if (body.toLowerCase().indexOf(("mode="+Type.DvrType.F5.getVal()).toLowerCase()) > -1) {	// 连接F5时，做界面更新
							mainHandler.sendEmptyMessage(4103);
						}else if(body.toLowerCase().indexOf(("mode="+Type.DvrType.W200S.getVal()).toLowerCase()) > -1) { //连接W200S时，做界面更新
							mainHandler.sendEmptyMessage(4107);
						}else if(body.toLowerCase().indexOf(("mode="+Type.DvrType.W200D.getVal()).toLowerCase()) > -1) { //连接W200D时，做界面更新
							mainHandler.sendEmptyMessage(4109);
						}else if(body.toLowerCase().indexOf(("mode="+Type.DvrType.W200.getVal()).toLowerCase()) > -1) { //连接W200时，做界面更新
							mainHandler.sendEmptyMessage(4105);
						}
						else if (body.toLowerCase().indexOf(("mode="+Type.DvrType.F6.getVal()).toLowerCase()) > -1) {	 //连接F6时，做界面更新
							mainHandler.sendEmptyMessage(4112);
						} else if (body.toLowerCase().indexOf(("mode="+Type.DvrType.EMOTION.getVal()).toLowerCase()) > -1) {	 //连接情绪时，做界面更新
							mainHandler.sendEmptyMessage(4114);
						}else if(body.toLowerCase().indexOf(("mode="+Type.DvrType.HZ_X1.getVal()).toLowerCase()) > -1){ //连接HZ_X1时，做界面更新
							mainHandler.sendEmptyMessage(4116);
						}else
							mainHandler.sendEmptyMessage(4096);
					} else {
						mainHandler.sendEmptyMessage(4100);
						mainHandler.sendEmptyMessage(4097);
						mainHandler.sendEmptyMessage(4104);
						mainHandler.sendEmptyMessage(4106);
						mainHandler.sendEmptyMessage(4108);
						mainHandler.sendEmptyMessage(4110);
						mainHandler.sendEmptyMessage(4113);
						mainHandler.sendEmptyMessage(4115);
						mainHandler.sendEmptyMessage(4117);
					}
				}
				else {
					mainHandler.sendEmptyMessage(4100);
					mainHandler.sendEmptyMessage(4097);
					mainHandler.sendEmptyMessage(4104);
					mainHandler.sendEmptyMessage(4106);
					mainHandler.sendEmptyMessage(4108);
					mainHandler.sendEmptyMessage(4110);
					mainHandler.sendEmptyMessage(4113);
					mainHandler.sendEmptyMessage(4115);
					mainHandler.sendEmptyMessage(4117);
				}

			}

			@Override
			public void onFailure(Call<String> call, Throwable throwable) {
				mainHandler.sendEmptyMessage(4100);
				mainHandler.sendEmptyMessage(4097);
				mainHandler.sendEmptyMessage(4104);
				mainHandler.sendEmptyMessage(4106);
				mainHandler.sendEmptyMessage(4108);
				mainHandler.sendEmptyMessage(4110);
				mainHandler.sendEmptyMessage(4113);
				mainHandler.sendEmptyMessage(4115);
				mainHandler.sendEmptyMessage(4117);
			}
		};
	}
	/**
	 * 断开wifi
	 */
	public void lostWifi() {
		Device_HTTP = "";
	}

	/**
	 * 连接wifi
	 */
	public void obtainWifi(String ip, int port) {
		// Port 80 is the HTTP default, so it is left out of the URL and any other port is appended
		// as host:port. The URL is only stored here; the worker sends it the next time it is
		// woken.
		if (port == 80)
			Device_HTTP = "http://" + ip
					+ "/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.TimeStamp.*";
		else
			Device_HTTP = "http://" + ip + ":" + port
					+ "/cgi-bin/Config.cgi?action=get&property=Camera.Preview.MJPEG.TimeStamp.*";
	}

	/**
	 * 开始线程
	 */
	public void start() {
		// A running worker is left alone; after stop() a fresh thread is created, because a
		// finished Thread cannot be started again.
		if (!alive) {
			alive = true;
			deviceThread = new WorkThread();
			deviceThread.start();
		}
	}

	/**
	 * 关闭线程
	 */
	public void stop() {
		// Clearing alive before notifying lets the woken worker leave its loop instead of waiting
		// again.
		alive = false;
		synchronized (objlock) {
			objlock.notifyAll();
		}
	}

	public void onPause(boolean pause) {
		// While paused the worker neither sends requests nor posts 4098, but a stored URL is kept
		// and sent on a later wake-up after resuming.
		isPause = pause;
		synchronized (objlock) {
			objlock.notifyAll();
		}
	}
	/**
	 * 执行的线程 连接设备的线程
	 */
	class WorkThread extends Thread {

		@Override
		public void run() {
			super.run();
			while (alive) {
				if (!Device_HTTP.equals("") && mainHandler != null && !isPause) {
					RetrofitUtil.getInstance().getRetrofit().create(ConnectApi.class).connectDevice(Device_HTTP).enqueue(callback);
					// Cleared right after enqueuing so later wake-ups do not repeat the request;
					// obtainWifi must be called again to retry.
					Device_HTTP = "";
				}
				if (mainHandler != null && !isPause)
					mainHandler.sendEmptyMessage(4098);
				// Rechecked so that if stop() ran during this pass the thread exits without
				// waiting.
				if (alive) {
					synchronized (objlock) {
						try {
							objlock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

}
